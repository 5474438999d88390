// Stand-in for the Firebase app (app initialisation; no Firebase project here): keeps the app context.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp app;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    /** Initialises the default app with this context's application (anew when the application changed). */
    public static FirebaseApp initializeApp(Context context) {
        // No options are read: the SDK returns null when the resources hold none, which never
        // happens here.
        Context appContext = context.getApplicationContext();
        if (app == null || app.context != appContext) {
            app = new FirebaseApp(appContext);
        }
        return app;
    }

    /** The default app; initializeApp(context) must have run first. */
    public static FirebaseApp getInstance() {
        if (app == null) {
            throw new IllegalStateException("Default app is not initialized: call FirebaseApp.initializeApp(context) first");
        }
        return app;
    }

    public Context getApplicationContext() {
        return context;
    }
}
