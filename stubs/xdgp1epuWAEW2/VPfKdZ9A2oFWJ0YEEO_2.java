// Stand-in for Crashlytics' crash controller: owns the worker that records reports.
package xdgp1epuWAEW2;

public final class VPfKdZ9A2oFWJ0YEEO_2 {
    public final iv2YWN5WUpdXNe.a4mCm42zWbDVxuSA_2 rLho6S5LgSs063 = new iv2YWN5WUpdXNe.a4mCm42zWbDVxuSA_2();
}
