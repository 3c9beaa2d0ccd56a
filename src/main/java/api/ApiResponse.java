package api;

/** The item API's answer envelope; errorCode 0 means success. */
public class ApiResponse<T> {
    public long errorCode;
    public String errorMessage;
    public T result;
}
