package requests;

import java.util.List;

/**
 * Request body that carries a list of setting keys.
 */
public class SettingsRequest {
    public List<String> keys;
}
