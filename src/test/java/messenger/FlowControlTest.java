/*
 * Exercises MessengerIpcClient's outbound HTTP/2 flow control against the flowcontrol stubs.
 * Streams made by stream() are the ones the transport reports as active, and the client's frames
 * go through an OkHttp Http2 writer into out. frames() parses them back into pairs and clears out,
 * so each check sees only the frames written since the last call.
 */
package messenger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import flowcontrol.StreamState;
import flowcontrol.Transport;

import io.grpc.okhttp.internal.framed.Http2;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import okio.Buffer;
import okio.Okio;

import org.junit.Test;

public class FlowControlTest {
    private final List<StreamState> streams = new ArrayList<>();
    /**
     * Copies the list on each call, so streams added later are reported too.
     */
    private final Transport transport = () -> streams.toArray(new StreamState[0]);
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final MessengerIpcClient client = new MessengerIpcClient(transport, new Http2().newWriter(Okio.buffer(Okio.sink(out)), true));

    private StreamState stream(int id, int window) {
        // The stub ignores the last argument.
        StreamState stream = new StreamState(client, id, window, null);
        streams.add(stream);
        return stream;
    }

    private static Buffer bytes(int n) {
        return new Buffer().write(new byte[n]);
    }

    /** The DATA frames flushed so far, each as {length, END_STREAM flag}. */
    private List<int[]> frames() {
        ByteBuffer written = ByteBuffer.wrap(out.toByteArray());
        List<int[]> frames = new ArrayList<>();
        while (written.hasRemaining()) {
            // An HTTP/2 frame header is 9 bytes: a 24-bit length, a type byte, a flags byte and a
            // 4-byte stream id; length bytes 00 00 0A read as 10.
            int length = (written.getShort() & 0xffff) << 8 | written.get() & 0xff;
            written.get();
            int flags = written.get();
            written.getInt();
            written.position(written.position() + length);
            frames.add(new int[]{length, flags});
        }
        out.reset();
        return frames;
    }

    @Test
    public void dataWithinTheWindowGoesOutWithTheEndFlagAndTheRestWaitsForAWindowUpdate() {
        client.writeData(true, stream(1, 100), bytes(5), true);
        assertArrayEquals(new int[]{5, 1}, frames().get(0));

        StreamState small = stream(3, 10);
        // 15 bytes against a window of 10: a 10-byte frame without the end flag goes out, and the
        // other 5 bytes wait.
        client.writeData(true, small, bytes(15), true);
        List<int[]> frames = frames();
        assertEquals(1, frames.size());
        assertArrayEquals(new int[]{10, 0}, frames.get(0));
        client.onWindowUpdate(small, 10);
        assertArrayEquals(new int[]{5, 1}, frames().get(0));
    }

    @Test
    public void aConnectionWindowUpdateIsSharedAmongTheStreams() {
        for (int id = 1; id <= 5; id += 2) {
            StreamState stream = stream(id, 1000);
            stream.pendingWriteBuffer.write(new byte[100]);
        }
        ((StreamState) client.queue).window = 0;
        client.onWindowUpdate(null, 10);
        List<Integer> lengths = new ArrayList<>();
        for (int[] frame : frames()) {
            lengths.add(frame[0]);
        }
        // Sorting drops which stream got which share; the 10 bytes over three streams must come
        // out as 2, 4 and 4.
        lengths.sort(null);
        assertEquals(List.of(2, 4, 4), lengths);
    }

    @Test
    public void theInitialWindowSizeMovesEveryStreamsWindow() {
        StreamState stream = stream(1, 65535);
        assertTrue(client.setInitialWindowSize(100000));
        // The window moves by the change in initial size: 100000 minus 65535, which is 34465.
        assertEquals(65535 + 34465, stream.window);
        assertThrows(IllegalArgumentException.class, () -> client.setInitialWindowSize(-1));
    }
}
