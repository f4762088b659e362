// Stand-in for Crashlytics' background worker: runs each work item on its own thread.
package com.google.firebase.crashlytics.internal.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CrashlyticsBackgroundWorker {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void submit(Runnable work) {
        executor.execute(work);
    }
}
