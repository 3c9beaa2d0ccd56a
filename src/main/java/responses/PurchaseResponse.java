package responses;

import api.ApiResponse;

/**
 * API response whose result carries a single long value.
 */
public class PurchaseResponse extends ApiResponse<PurchaseResponse.Result> {
    public static class Result {
        public long value;
    }
}
