// Stand-in for grpc OkHttp's write status, which is not public: counts the writes of one pass.
package lkaBvctdSENb3XkN8wYm;

public final class uM51XHWZCSybUkI_2 {
    public int P7HhjGJKq6qlPeR;
}
