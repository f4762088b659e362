package messenger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.emoji2.text.EFJVPsXdWrMq_2;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import okio.Buffer;

import org.junit.Test;

import xWXgaqnaheULZVBNTf.rLho6S5LgSs063_2;
import xWXgaqnaheULZVBNTf.x8LF4xzW9luXmEy4_2;

public class FlowControlTest {
    private final x8LF4xzW9luXmEy4_2 transport = new x8LF4xzW9luXmEy4_2();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final MessengerIpcClient client = new MessengerIpcClient(transport, new rLho6S5LgSs063_2(new BufferedOutputStream(out)));

    private EFJVPsXdWrMq_2 stream(int id, int window) {
        EFJVPsXdWrMq_2 stream = new EFJVPsXdWrMq_2(client, id, window, null);
        transport.streams.add(stream);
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

        EFJVPsXdWrMq_2 small = stream(3, 10);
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
            EFJVPsXdWrMq_2 stream = stream(id, 1000);
            stream.rLho6S5LgSs063.write(new byte[100]);
        }
        ((EFJVPsXdWrMq_2) client.queue).m9Gxqrx3EBN6t = 0;
        client.onWindowUpdate(null, 10);
        List<Integer> lengths = new ArrayList<>();
        for (int[] frame : frames()) {
            lengths.add(frame[0]);
        }
        lengths.sort(null);
        assertEquals(List.of(2, 4, 4), lengths);
    }

    @Test
    public void theInitialWindowSizeMovesEveryStreamsWindow() {
        EFJVPsXdWrMq_2 stream = stream(1, 65535);
        assertTrue(client.setInitialWindowSize(100000));
        assertEquals(65535 + 34465, stream.m9Gxqrx3EBN6t);
        assertThrows(IllegalArgumentException.class, () -> client.setInitialWindowSize(-1));
    }
}
