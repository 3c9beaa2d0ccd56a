package responses;

import com.google.gson.JsonElement;

import api.ApiResponse;

/**
 * API response whose result is kept as raw Gson JSON.
 */
public class ReportResponse extends ApiResponse<JsonElement> {
}
