// Stand-in for Crashlytics' work item that writes one report on the worker's thread.
package xdgp1epuWAEW2;

public final class glicaxV4HQfr4MCPPyLD_2 implements Runnable {
    public final iv2YWN5WUpdXNe.a4mCm42zWbDVxuSA_2 worker;
    public final int kind;
    public final gwIMQAYT92zC_2 report;

    public glicaxV4HQfr4MCPPyLD_2(iv2YWN5WUpdXNe.a4mCm42zWbDVxuSA_2 worker, int kind, gwIMQAYT92zC_2 report) {
        this.worker = worker;
        this.kind = kind;
        this.report = report;
    }

    @Override
    public void run() {
        report.record();
    }
}
