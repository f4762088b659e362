// Stand-in for grpc OkHttp's client transport, which is not public: holds its active streams.
package xWXgaqnaheULZVBNTf;

import androidx.emoji2.text.EFJVPsXdWrMq_2;

import java.util.ArrayList;
import java.util.List;

public final class x8LF4xzW9luXmEy4_2 implements SCjBzVC822hp4pZLdd_2 {
    public final List<EFJVPsXdWrMq_2> streams = new ArrayList<>();

    public EFJVPsXdWrMq_2[] uM51XHWZCSybUkI() {
        return streams.toArray(new EFJVPsXdWrMq_2[0]);
    }
}
