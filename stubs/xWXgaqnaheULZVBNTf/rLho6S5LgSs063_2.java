// Stand-in for grpc OkHttp's HTTP/2 frame writer, which is not public: writes DATA frames, each a 9-byte
// header (length, type 0, flags with END_STREAM 1, stream id) and its bytes, to an output stream.
package xWXgaqnaheULZVBNTf;

import java.io.IOException;
import java.io.OutputStream;

import okio.Buffer;

public final class rLho6S5LgSs063_2 implements srtn0GFXQHcyx4.m9Gxqrx3EBN6t_2 {
    private final OutputStream out;

    public rLho6S5LgSs063_2(OutputStream out) {
        this.out = out;
    }

    @Override
    public void data(boolean endOfStream, int streamId, Buffer source, int byteCount) throws IOException {
        out.write(new byte[]{(byte) (byteCount >>> 16), (byte) (byteCount >>> 8), (byte) byteCount, 0,
                (byte) (endOfStream ? 1 : 0), (byte) (streamId >>> 24), (byte) (streamId >>> 16),
                (byte) (streamId >>> 8), (byte) streamId});
        out.write(source.readByteArray(byteCount));
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }
}
