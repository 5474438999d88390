// Stand-in for the Firebase app (app initialisation; no Firebase project here): keeps the app context.
package e.g.d;

import android.content.Context;

public class g_2 {
    private static g_2 app;
    private final Context context;

    private g_2(Context context) {
        this.context = context;
    }

    /** Initialises the default app with this context's application (anew when the application changed). */
    public static g_2 m(Context context) {
        Context appContext = context.getApplicationContext();
        if (app == null || app.context != appContext) {
            app = new g_2(appContext);
        }
        return app;
    }

    /** The default app; m(context) must have run first. */
    public static g_2 i() {
        if (app == null) {
            throw new IllegalStateException("Default app is not initialized: call g_2.m(context) first");
        }
        return app;
    }

    public Context h() {
        return context;
    }
}
