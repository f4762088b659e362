// Stand-in for grpc OkHttp's write status, which is not public: counts the writes of one pass.
package flowcontrol;

public final class WriteStatus {
    public int numWrites;
}
