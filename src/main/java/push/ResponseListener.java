/*
 * Callback receiving a decoded reply, matched by sequence number or route topic.
 */
package push;

import app.codec.PacketCodec;

public interface ResponseListener {
    void onResponse(final PacketCodec.EncodedPacket packet);
}
