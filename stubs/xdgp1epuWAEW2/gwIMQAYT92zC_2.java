// Stand-in for Crashlytics' non-fatal report: records its time, thread and message in the log.
package xdgp1epuWAEW2;

import android.util.Log;

public final class gwIMQAYT92zC_2 {
    public final VPfKdZ9A2oFWJ0YEEO_2 controller;
    public final long time;
    public final Throwable throwable;
    public final Thread thread;

    public gwIMQAYT92zC_2(VPfKdZ9A2oFWJ0YEEO_2 controller, long time, Throwable throwable, Thread thread) {
        this.controller = controller;
        this.time = time;
        this.throwable = throwable;
        this.thread = thread;
    }

    public void record() {
        Log.e("FirebaseCrashlytics", "Non-fatal at " + time + " on thread " + thread.getName() + ": "
                + throwable.getMessage());
    }
}
