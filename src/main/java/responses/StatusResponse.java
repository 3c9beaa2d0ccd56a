package responses;

import com.google.gson.JsonElement;

import api.ApiResponse;

/**
 * API response whose result remains an untyped Gson JSON element.
 */
public class StatusResponse extends ApiResponse<JsonElement> {
}
