package requests;

import java.util.Map;

/**
 * Request body that carries an event name, a type and string parameters.
 */
public class SendRequest {
    public int type;
    public Map<String, String> params;
    public String eventName;
}
