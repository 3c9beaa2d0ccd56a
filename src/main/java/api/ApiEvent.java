package api;

/** One answer of the item API: the response body. */
public class ApiEvent {
    public String data;

    public ApiEvent(String data) {
        this.data = data;
    }
}
