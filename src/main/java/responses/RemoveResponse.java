package responses;

import com.google.gson.JsonElement;

import api.ApiResponse;

/**
 * API response whose result is left as an untyped Gson JSON element.
 */
public class RemoveResponse extends ApiResponse<JsonElement> {
}
