// Stand-in for the Firebase app instance, which runs only with the project's Firebase options: hands out
// its crash-reporting component.
package com.google.firebase;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class FirebaseApp {
    private static final FirebaseApp INSTANCE = new FirebaseApp();
    private final FirebaseCrashlytics crashlytics = new FirebaseCrashlytics();

    /**
     * Always returns this instance; Firebase's getInstance throws IllegalStateException when
     * uninitialized.
     */
    public static FirebaseApp getInstance() {
        return INSTANCE;
    }

    public <T> T get(Class<T> type) {
        return type.isInstance(crashlytics) ? type.cast(crashlytics) : null;
    }
}
