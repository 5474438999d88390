// Stand-in for the image picker library's callback (picker not served): the picked images, or an error message.
package e.k.a.a.e;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.List;

public interface b_2 {
    void d(List<ChosenImage> list);

    void b(String message);
}
