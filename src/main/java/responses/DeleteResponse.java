package responses;

import com.google.gson.JsonElement;

import api.ApiResponse;

/**
 * API response whose result stays untyped Gson JSON.
 */
public class DeleteResponse extends ApiResponse<JsonElement> {
}
