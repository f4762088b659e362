// Stand-in for Crashlytics' core: owns the crash controller.
package com.google.firebase.crashlytics.internal.common;

public final class CrashlyticsCore {
    public final CrashlyticsController controller = new CrashlyticsController();
}
