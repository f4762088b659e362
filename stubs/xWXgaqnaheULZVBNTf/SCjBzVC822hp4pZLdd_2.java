// Stand-in for grpc OkHttp's transport type, which is not public.
package xWXgaqnaheULZVBNTf;

public interface SCjBzVC822hp4pZLdd_2 {
}
