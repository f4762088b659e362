package messenger;

import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

/** A request to Google Play services: its id, what and data, and the task that its reply completes. */
public final class Request {
    public final int id;
    public final int what;
    public final Bundle data;
    public final TaskCompletionSource<Bundle> taskCompletionSource = new TaskCompletionSource<>();

    public Request(MessengerIpcClient client, int what, Bundle data) {
        synchronized (client) {
            this.id = client.serverHandler++;
        }
        this.what = what;
        this.data = data;
    }

    @Override
    public String toString() {
        return "Request { what=" + what + " id=" + id + " }";
    }
}
