// Stand-in for Crashlytics' non-fatal report: records its time, thread and message in the log.
package com.google.firebase.crashlytics.internal.common;

import android.util.Log;

public final class NonFatalReport {
    public final long time;
    public final Throwable throwable;
    public final Thread thread;

    public NonFatalReport(CrashlyticsController controller, long time, Throwable throwable, Thread thread) {
        this.time = time;
        this.throwable = throwable;
        this.thread = thread;
    }

    public void record() {
        Log.e("FirebaseCrashlytics", "Non-fatal at " + time + " on thread " + thread.getName() + ": "
                + throwable.getMessage());
    }
}
