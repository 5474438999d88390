// Stand-in for the permission request library's callback (library not served): granted or denied permissions.
package e.h.a;

import java.util.List;

public interface j_2 {
    /** The granted permissions; all is true when every requested permission was granted. */
    void a(List<String> permissions, boolean all);

    /** The denied permissions; doNotAsk is true when the system will not ask again for one of them. */
    void b(List<String> permissions, boolean doNotAsk);
}
