// Stand-in for a stream's outbound flow state in grpc's OkHttp transport, whose classes are not public.
// Stream id 0 is the connection's own state, the client's queue.
package androidx.emoji2.text;

import java.io.IOException;

import messenger.MessengerIpcClient;

import okio.Buffer;

public final class EFJVPsXdWrMq_2 {
    public final MessengerIpcClient client;
    public final int streamId;
    public final Object stream;
    // The window, the queued data, the bytes allotted this round and whether the end of stream is queued.
    public int m9Gxqrx3EBN6t;
    public final Buffer rLho6S5LgSs063 = new Buffer();
    public int r5TJM2ZNaFEO3dgf6;
    public boolean htu8ZovdV4OT6hYW2xUf;

    public EFJVPsXdWrMq_2(MessengerIpcClient client, int streamId, int window, Object stream) {
        this.client = client;
        this.streamId = streamId;
        this.m9Gxqrx3EBN6t = window;
        this.stream = stream;
    }

    private EFJVPsXdWrMq_2 connection() {
        return (EFJVPsXdWrMq_2) client.queue;
    }

    public int P7HhjGJKq6qlPeR() {
        return Math.min(m9Gxqrx3EBN6t, connection().m9Gxqrx3EBN6t);
    }

    public boolean m9Gxqrx3EBN6t() {
        return rLho6S5LgSs063.size() > 0;
    }

    public void cAZQn9vOUM7OBflpKO(int bytes, Buffer source, boolean endOfStream) {
        m9Gxqrx3EBN6t -= bytes;
        connection().m9Gxqrx3EBN6t -= bytes;
        try {
            ((srtn0GFXQHcyx4.m9Gxqrx3EBN6t_2) client.executor).data(endOfStream, streamId, source, bytes);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void D2XrRNZABOgXv(int bytes, lkaBvctdSENb3XkN8wYm.uM51XHWZCSybUkI_2 writeStatus) {
        int n = (int) Math.min(Math.min(bytes, P7HhjGJKq6qlPeR()), rLho6S5LgSs063.size());
        if (n > 0) {
            cAZQn9vOUM7OBflpKO(n, rLho6S5LgSs063, htu8ZovdV4OT6hYW2xUf && n == rLho6S5LgSs063.size());
            writeStatus.P7HhjGJKq6qlPeR++;
        }
    }

    public int r5TJM2ZNaFEO3dgf6(int delta) {
        return m9Gxqrx3EBN6t += delta;
    }
}
