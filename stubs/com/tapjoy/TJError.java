/* Stand-in for the Tapjoy SDK 12.x error type (the SDK can't be had here). */
package com.tapjoy;

public class TJError {
    public final int code;
    public final String message;

    public TJError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
