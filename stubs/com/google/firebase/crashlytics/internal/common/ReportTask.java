// Stand-in for Crashlytics' work item that writes one report on the worker's thread.
package com.google.firebase.crashlytics.internal.common;

public final class ReportTask implements Runnable {
    public final NonFatalReport report;

    public ReportTask(CrashlyticsBackgroundWorker worker, int kind, NonFatalReport report) {
        this.report = report;
    }

    @Override
    public void run() {
        report.record();
    }
}
