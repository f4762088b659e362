// Stand-in for Crashlytics' background worker: runs each work item on its own thread.
package iv2YWN5WUpdXNe;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class a4mCm42zWbDVxuSA_2 {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void VPfKdZ9A2oFWJ0YEEO(Runnable work) {
        executor.execute(work);
    }
}
