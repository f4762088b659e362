/*
 * Requests share one state field that moves from NEW to BINDING, then CONNECTED, then CLOSED. Each
 * request enters both queued and pending. Queued empties as messages are sent. Pending empties
 * when a reply arrives, a timeout fires or the connection closes. Replies are matched by arg1, the
 * request id. Every change to state, queued or pending happens under this object's lock.
 */
package messenger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.SparseArray;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A connection to Google Play services' messaging service. It binds on first use, sends the queued
 * requests once connected and completes each with the reply of its id. A failed bind or a lost
 * service fails what is pending and closes it, and a closed connection refuses new requests.
 */
public final class Connection implements ServiceConnection, Handler.Callback {
    static final int NEW = 0, BINDING = 1, CONNECTED = 2, CLOSED = 3;
    public final MessengerIpcClient client;
    /**
     * Replies arrive through a Handler on the main looper, so handleMessage runs on the main
     * thread.
     */
    public final Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper(), this));
    public final ArrayDeque<Request> queued = new ArrayDeque<>();
    // Every request not yet answered or failed, by id.
    public final SparseArray<Request> pending = new SparseArray<>();
    public int state = NEW;
    public Messenger service;

    public Connection(MessengerIpcClient client) {
        this.client = client;
    }

    public synchronized boolean sendRequest(Request request) {
        // False means the request was not taken; a closed connection accepts nothing.
        if (state == CLOSED) {
            return false;
        }
        queued.add(request);
        pending.put(request.id, request);
        ((ScheduledExecutorService) client.executor).schedule(
                () -> fail(request.id), 30, TimeUnit.SECONDS);
        if (state == NEW) {
            state = BINDING;
            Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER").setPackage("com.google.android.gms");
            // When bindService returns false, close fails this request at once, yet the method
            // still returns true.
            if (!((Context) client.context).bindService(intent, this, Context.BIND_AUTO_CREATE)) {
                close("Unable to bind to service");
            }
        } else if (state == CONNECTED) {
            // While BINDING, the request waits in queued for onServiceConnected, which sends
            // everything that arrived during the bind.
            sendQueued();
        }
        return true;
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder binder) {
        service = new Messenger(binder);
        state = CONNECTED;
        sendQueued();
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        close("Service disconnected");
    }

    private void sendQueued() {
        // State is checked on each pass because a failed send closes the connection and clears
        // queued.
        while (state == CONNECTED && !queued.isEmpty()) {
            Request request = queued.poll();
            Message message = Message.obtain(null, request.what);
            // The id rides in arg1 so handleMessage can find the request from the reply.
            message.arg1 = request.id;
            message.setData(request.data);
            message.replyTo = replyTo;
            try {
                service.send(message);
            } catch (RemoteException e) {
                close(e.getMessage());
            }
        }
    }

    private void close(String reason) {
        // Unbinds only when connected. A close during BINDING just marks the state.
        if (state == CONNECTED) {
            ((Context) client.context).unbindService(this);
        }
        state = CLOSED;
        for (int i = 0; i < pending.size(); i++) {
            // trySetException does not throw on a task that is already complete.
            pending.valueAt(i).taskCompletionSource.trySetException(new IOException(reason));
        }
        pending.clear();
        queued.clear();
    }

    /**
     * Runs on the client's executor after the timeout. A request already answered or closed is
     * gone from pending and is skipped.
     */
    private synchronized void fail(int id) {
        Request request = pending.get(id);
        if (request != null) {
            pending.remove(id);
            queued.remove(request);
            request.taskCompletionSource.trySetException(new IOException("Timed out waiting for response"));
        }
    }

    @Override
    public boolean handleMessage(Message reply) {
        Request request;
        synchronized (this) {
            // The entry is removed under the lock and its task completed outside it. A reply for
            // an unknown or timed-out id is dropped.
            request = pending.get(reply.arg1);
            pending.remove(reply.arg1);
        }
        if (request != null) {
            request.taskCompletionSource.trySetResult(reply.getData());
        }
        return true;
    }
}
