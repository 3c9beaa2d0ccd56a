package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PacketCodecTest {

    @Test
    public void packagesRoundTripWithThreeByteLength() {
        byte[] body = new byte[70000];
        body[69999] = 7;
        TlvCodec.Tlv tlv = TlvCodec.decode(TlvCodec.encode(4, body));
        assertEquals(4, tlv.getType());
        assertArrayEquals(body, tlv.getPayload());
        assertEquals(0, TlvCodec.decode(TlvCodec.encode(3, null)).getPayload().length);
    }

    @Test
    public void messagesRoundTripWithVarintIdsAndRoutes() throws Exception {
        byte[] body = {1, 2};
        PacketCodec.EncodedPacket request = PacketCodec.decode(PacketCodec.encode(300, 0, 0, "area.h.m", body));
        assertEquals(0, request.getType());
        assertEquals(300, request.getSequence());
        assertEquals("area.h.m", request.getText());
        assertArrayEquals(body, request.getPayload());

        // a compressed route travels as its two-byte dictionary code
        PacketCodec.EncodedPacket push = PacketCodec.decode(PacketCodec.encode(0, 3, 1, "513", body));
        assertEquals(3, push.getType());
        assertEquals(1, push.getWide());
        assertEquals("513", push.getText());
        assertArrayEquals(body, push.getPayload());

        // a response carries no route
        PacketCodec.EncodedPacket response = PacketCodec.decode(PacketCodec.encode(5, 2, 0, null, body));
        assertEquals(5, response.getSequence());
        assertNull(response.getText());
    }
}
