/*
 * A static holder for the Application: init stores it, and each of the four getters returns that
 * same reference, which stays null until init runs.
 */
package app.base2.util;

import android.app.Application;

/**
 * Holds the Application, set once by the Application's onCreate.
 */
public class AppContext {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getContext() {
        return application;
    }

    public static Application get() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }

    public static Application getInstance() {
        return application;
    }
}
