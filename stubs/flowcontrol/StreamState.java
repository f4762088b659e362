// Stand-in for a stream's outbound flow state in grpc's OkHttp transport, whose classes are not public.
// Stream id 0 is the connection's own state, the client's queue.
package flowcontrol;

import io.grpc.okhttp.internal.framed.FrameWriter;

import java.io.IOException;

import messenger.MessengerIpcClient;

import okio.Buffer;

public final class StreamState {
    public final MessengerIpcClient client;
    public final int streamId;
    public int window;
    public final Buffer pendingWriteBuffer = new Buffer();
    public int allocatedBytes;
    public boolean pendingBufferHasEndOfStream;

    public StreamState(MessengerIpcClient client, int streamId, int window, Object stream) {
        this.client = client;
        this.streamId = streamId;
        this.window = window;
    }

    private StreamState connection() {
        return (StreamState) client.queue;
    }

    public int writableWindow() {
        return Math.min(window, connection().window);
    }

    public boolean hasPendingData() {
        return pendingWriteBuffer.size() > 0;
    }

    /**
     * Sends all the bytes as one DATA frame, whereas grpc's splits them at the writer's maximum
     * data length.
     */
    public void write(int bytes, Buffer source, boolean endOfStream) {
        window -= bytes;
        connection().window -= bytes;
        try {
            ((FrameWriter) client.executor).data(endOfStream, streamId, source, bytes);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void writeBytes(int bytes, WriteStatus writeStatus) {
        int n = (int) Math.min(Math.min(bytes, writableWindow()), pendingWriteBuffer.size());
        if (n > 0) {
            write(n, pendingWriteBuffer, pendingBufferHasEndOfStream && n == pendingWriteBuffer.size());
            writeStatus.numWrites++;
        }
    }

    public int incrementStreamWindow(int delta) {
        return window += delta;
    }
}
