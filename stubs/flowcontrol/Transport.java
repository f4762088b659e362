// Stand-in for grpc OkHttp's flow-control transport type, which is not public: hands out its active streams.
package flowcontrol;

public interface Transport {
    StreamState[] getActiveStreams();
}
