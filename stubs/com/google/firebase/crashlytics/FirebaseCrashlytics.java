// Stand-in for Firebase Crashlytics, which runs only with the project's Firebase options and build id:
// holds the crash controller.
package com.google.firebase.crashlytics;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

public final class FirebaseCrashlytics {
    public final CrashlyticsCore core = new CrashlyticsCore();
}
