/*
 * OkHttp callback for a raw HTTP call made by OfferRequestManager. A failure builds a message from
 * the exception text, and a response is only closed; neither path reports back to the owner.
 */
package ads2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import app.codec2.XorDecoder;

import java.io.IOException;

class NetworkCallback implements Callback {
    final OfferRequestManager owner;

    NetworkCallback(OfferRequestManager owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        XorDecoder.decodeString(new byte[]{}, "");
        String message = XorDecoder.decodeString(new byte[]{}, "") + e.getMessage();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        XorDecoder.decodeString(new byte[]{}, "");
        XorDecoder.decodeString(new byte[]{}, "");
        // Closing releases the response body and its connection, which OkHttp otherwise keeps
        // held.
        response.close();
    }
}
