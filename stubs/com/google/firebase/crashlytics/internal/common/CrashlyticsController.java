// Stand-in for Crashlytics' crash controller: owns the worker that records reports.
package com.google.firebase.crashlytics.internal.common;

public final class CrashlyticsController {
    public final CrashlyticsBackgroundWorker backgroundWorker = new CrashlyticsBackgroundWorker();
}
