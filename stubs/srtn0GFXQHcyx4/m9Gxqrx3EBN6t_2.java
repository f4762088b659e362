// Stand-in for grpc OkHttp's frame writer type, which is not public.
package srtn0GFXQHcyx4;

import java.io.IOException;

import okio.Buffer;

public interface m9Gxqrx3EBN6t_2 {
    void data(boolean endOfStream, int streamId, Buffer source, int byteCount) throws IOException;

    void flush() throws IOException;
}
