/*
 * Runs a websocket session with a push gateway over TLV-framed binary messages. onOpen sends a
 * type-1 handshake carrying client info. handleAuthResponse checks the gateway's type-1 reply,
 * loads heartbeat timings, route name maps and schemas, sends a type-2 packet, starts the
 * heartbeat loop and marks the client logged in. request gives each call a rising sequence number,
 * stores its route and callback under that number, and sends a type-4 packet. Type-4 replies are
 * decoded and matched back through those maps. Type-3 frames go to the data listener, and type-5
 * frames end the session.
 */
package push;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.codec.PacketCodec;
import app.codec.TlvCodec;
import app.codec2.XorDecoder;
import websocket.SocketClient;

/**
 * 推送接口消息处理类
 * 功能包括：
 * 1、与推送网关建立连接
 * 2、客户端登录认证
 * 3、为用户每个请求进行编码及返回结果及校验
 *
 */
public class PushClient extends SocketClient {
    /**
     * 认证结果码的key
     */
    public static String resultKey;
    public static final String defaultText;
    public static final String defaultLabel;
    private final String logTag = XorDecoder.decodeString(new byte[]{}, "");
    /**
     * 心跳发送间隔
     */
    private long heartbeatInterval = 0L;
    /**
     * Length of the liveness window in ms. applyConfig sets it to twice the heartbeat interval, to
     * 15000 by default, or to 0, and 0 stops binary frames from moving timeoutDeadline.
     */
    private long timeoutMillis = 0L;
    /**
     * 连接活性的超时截止时间
     */
    private long timeoutDeadline = 0L;
    /**
     * 请求名称，用于匹配返回结果
     */
    private Map<Integer, String> requestNames = Collections.synchronizedMap(new HashMap<>());
    /**
     * 消息的回调事件
     */
    private Map<Integer, ResponseListener> pendingCallbacks = Collections.synchronizedMap(new HashMap<>());
    /**
     * 服务器主动推送数据的回调事件
     */
    private Map<String, ResponseListener> topicHandlers = new HashMap<>();
    /**
     * 登录验证成功后的接口回调
     */
    private AuthListener readyListener;
    /**
     * Pre-incremented in request, so the first request gets 1; encodeRequest treats any sequence
     * above 0 as a request that expects a reply.
     */
    private int requestCounter = 0;
    private boolean debugEnabled = false;
    /**
     * Heartbeats are posted to the main looper, so the heartbeat task runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * scheduleHeartbeat posts this task again and again; disconnect, onFailure and handleClose
     * remove it when the session ends.
     */
    private Runnable heartbeatTask = new HeartbeatTask(this);
    /**
     * 服务器主动推送 消息接口
     */
    private DataListener dataListener;
    /**
     * 是否已登录
     */
    private boolean loggedIn;
    /**
     * 推送文本消息接口
     */
    private TextListener textListener;
    /**
     * 推送异常接口
     */
    private ErrorListener errorListener;
    /**
     * Reply schemas keyed by route. Listed routes are decoded through schemas in decodePayload,
     * and all others are parsed as UTF-8 JSON. Stays null until applySettings finds the object.
     */
    private JSONObject serverSchemas;
    private JSONObject serverConfig;
    /**
     * message schemas
     */
    private wire.MessageSchemas schemas;
    /**
     * 服务器配置信息版本号
     */
    private int serverVersion;
    /**
     * map name Json对象
     */
    private JSONObject nameMap;
    /**
     * reverse name map
     */
    private JSONObject reverseNameMap;

    /**
     * Request schemas keyed by route. encodeRequest encodes listed routes through schemas and
     * sends all others as UTF-8 JSON.
     */
    private JSONObject clientSchemas;

    private CloseListener closeListener;

    static {
        resultKey = "";
        defaultText = XorDecoder.decodeString(new byte[]{}, "");
        defaultLabel = XorDecoder.decodeString(new byte[]{}, "");
        // This second assignment is the value kept; handleAuthResponse reads the result code under
        // this key.
        resultKey = XorDecoder.decodeString(new byte[]{}, "");
    }

    public PushClient(String url) {
        super(url);
    }

    public void reset() {
    }

    @Override
    public void connect() {
        super.connect();
    }

    /**
     * WSS 连接断开
     */
    @Override
    public void disconnect() {
        // Removing the pending heartbeat before closing keeps it from running against a closed
        // socket.
        loggedIn = false;
        mainHandler.removeCallbacks(heartbeatTask);
        super.disconnect();
    }

    /**
     * WSS 异常
     */
    @Override
    public void onFailure(int code, String reason) {
        System.out.println(XorDecoder.decodeString(new byte[]{}, ""));
        loggedIn = false;
        mainHandler.removeCallbacks(heartbeatTask);
        if (errorListener != null) {
            // The listener gets the socket's code and reason unchanged.
            errorListener.onError(code, reason);
        }
    }
    /**
     * WSS 过程中收到服务器发送的Text消息
     */
    @Override
    public void onTextMessage(final String frame) {
        if (textListener != null) {
            textListener.onText(frame);
        }
    }

    /**
     * WSS 过程中收到服务器发送的Binary消息
     */
    @Override
    public void onBinaryMessage(final ByteBuffer buffer) {
        // One binary message can carry several TLV packets, handled in order. Types other than 1,
        // 3, 4 and 5 are skipped, and an exception in one handler is printed while the loop goes
        // on to the next packet.
        for (TlvCodec.Tlv tlvPacket : TlvCodec.decode(buffer.array())) {
            // 按TLV类型分发
            switch (tlvPacket.getType()) {
                case 1:
                    try {
                        handleAuthResponse(tlvPacket);
                    } catch (JSONException | InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        handleData(tlvPacket);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                        handleResponse(tlvPacket);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    handleClose(tlvPacket);
                    break;
            }
        }
        //刷新超时截止时间
        if (timeoutMillis > 0) {
            // Any binary message counts as activity: with a 30000 ms window, a frame at time t
            // moves the deadline to t + 30000.
            timeoutDeadline = new Date().getTime() + timeoutMillis;
        }
    }

    /**
     * 连接打开事件
     */
    @Override
    public void onOpen() {
        System.out.println(XorDecoder.decodeString(new byte[]{}, ""));

        // Created once and kept across reconnects, so applySettings has an object to configure
        // when the auth reply arrives.
        if (schemas == null) {
            schemas = new wire.MessageSchemas();
        }
        try {
            // Handshake: a type-1 TLV whose payload is the client info JSON as UTF-8 text.
            sendPacket(TlvCodec.encode(1, TlvCodec.encodeUtf8(ClientInfo.build().toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理关闭事件
     */
    private void handleClose(TlvCodec.Tlv tlv) {
        // The payload is not read. The session is marked logged out and the heartbeat stops, but
        // the socket is not closed here.
        System.out.println(XorDecoder.decodeString(new byte[]{}, ""));
        loggedIn = false;
        mainHandler.removeCallbacks(heartbeatTask);
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    /**
     * 处理请求答复
     *
     * @param tlvPacket
     */
    private void handleResponse(TlvCodec.Tlv tlvPacket) throws Exception {
        // parsePacket puts the route stored for this sequence on the packet and decodes its
        // payload before the callback sees it.
        final PacketCodec.EncodedPacket response = parsePacket(tlvPacket.getPayload());
        int sn = response.getSequence();
        final int msgType = response.getType();
        ResponseListener callbackListener = pendingCallbacks.get(sn);
        if (callbackListener != null) {
            callbackListener.onResponse(response);
        } else {
            log(XorDecoder.decodeString(new byte[]{}, ""));
        }
        // Removing both entries after the callback means each sequence number is answered once; a
        // later reply with the same number finds no callback.
        pendingCallbacks.remove(sn);
        requestNames.remove(sn);
        //类型3的消息交由对应topic的处理器处理
        if (msgType == 3) {
            // A type-3 reply also goes to the topic handler for its route, after any sequence
            // callback.
            dispatchResponse(response);
        }
    }

    /**
     * 处理主动推送消息
     *
     * @param tlvPacket
     * @throws InterruptedException
     */
    private void handleData(TlvCodec.Tlv tlvPacket) throws InterruptedException {
        // When heartbeats are off (interval 0), pushed data is dropped, and that includes the time
        // before login, since the interval starts at 0.
        if (heartbeatInterval == 0L) {
            return;
        }
        timeoutDeadline = new Date().getTime() + timeoutMillis;
        try {
            String data = TlvCodec.decodeUtf8(tlvPacket.getPayload());
            if (dataListener != null) {
                dataListener.onData(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调度心跳调度
     */
    final void scheduleHeartbeat() {
        // Sends a type-3 packet with no payload, then replaces any pending post with one
        // heartbeatInterval ms later; removing first keeps at most one post pending. If the send
        // throws, nothing is rescheduled.
        if (heartbeatInterval <= 0) {
            return;
        }
        try {
            sendPacket(TlvCodec.encode(3, null));
            mainHandler.removeCallbacks(heartbeatTask);
            mainHandler.postDelayed(heartbeatTask, heartbeatInterval);
        } catch (Exception e) {
        }
    }

    /**
     * 装载数据包
     */
    private PacketCodec.EncodedPacket parsePacket(byte[] encoded) throws Exception {
        // Sequence 0 carries no pending request. For a sequence above 0 that request recorded, the
        // stored route is attached, and a null stored route raises an exception.
        PacketCodec.EncodedPacket packet = PacketCodec.decode(encoded);
        if (packet.getSequence() > 0) {
            Integer sn = packet.getSequence();
            if (requestNames != null && requestNames.containsKey(sn)) {
                packet.setRoute(requestNames.get(sn));
                if (packet.getRoute() == null) {
                    throw new Exception(XorDecoder.decodeString(new byte[]{}, ""));
                }
            }
        }
        // The payload is decoded only after the route is set, because decodePayload picks schema
        // or plain JSON by route.
        packet.setJson(decodePayload(packet));
        return packet;
    }

    /**
     * 装载配置信息
     *
     * @param authReply
     * @throws JSONException
     */
    private void applyConfig(JSONObject authReply) throws JSONException {
        // There are three outcomes. With no heartbeat object, both heartbeat and timeout are 15000
        // ms. With the object and its interval field, the interval in seconds is multiplied by
        // 1000 and the timeout is double that: 20 gives 20000 and 40000. With the object but no
        // field, both are 0, which turns off heartbeats and handleData.
        if (!authReply.isNull(XorDecoder.decodeString(new byte[]{}, ""))) {
            //服务器有心跳包设置
            JSONObject config = authReply.getJSONObject(XorDecoder.decodeString(new byte[]{}, ""));

            if (!config.isNull(XorDecoder.decodeString(new byte[]{}, ""))) {
                heartbeatInterval = config.getLong(XorDecoder.decodeString(new byte[]{}, "")) * 1000L;
                timeoutMillis = 2L * heartbeatInterval;
            } else {
                //读超时为0，屏蔽心跳包
                heartbeatInterval = 0L;
                timeoutMillis = 0L;
            }
        } else {
            //使用默认的心跳包设置
            heartbeatInterval = 15 * 1000L;
            timeoutMillis = 15 * 1000L;
        }

        applySettings(authReply);
    }

    /**
     * 装载名称映射及服务器配置
     */
    private void applySettings(JSONObject authReply) throws JSONException {
        // With a null reply or no settings object, the method returns and the earlier maps and
        // schemas stay as they were.
        if (authReply == null || authReply.isNull(XorDecoder.decodeString(new byte[]{}, ""))) {
            XorDecoder.decodeString(new byte[]{}, "");
            return;
        }

        JSONObject settings = authReply.getJSONObject(XorDecoder.decodeString(new byte[]{}, ""));
        if (!settings.isNull(XorDecoder.decodeString(new byte[]{}, ""))) {
            nameMap = settings.getJSONObject(XorDecoder.decodeString(new byte[]{}, ""));
            log(XorDecoder.decodeString(new byte[]{}, "") + nameMap.toString());
            //reverse name map
            reverseNameMap = new JSONObject();
            Iterator<String> keys = nameMap.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = nameMap.get(key).toString();
                reverseNameMap.put(value, key);
            }
        }
        if (!settings.isNull(XorDecoder.decodeString(new byte[]{}, ""))) {
            XorDecoder.decodeString(new byte[]{}, "");
            serverConfig = settings.getJSONObject(XorDecoder.decodeString(new byte[]{}, ""));

            // The version defaults to 0. A missing schema object leaves null, and then every route
            // is coded as plain UTF-8 JSON.
            serverVersion = serverConfig.has(XorDecoder.decodeString(new byte[]{}, "")) ? serverConfig.getInt(XorDecoder.decodeString(new byte[]{}, "")) : 0;
            serverSchemas = serverConfig.has(XorDecoder.decodeString(new byte[]{}, "")) ? serverConfig.getJSONObject(XorDecoder.decodeString(new byte[]{}, "")) : null;
            clientSchemas = serverConfig.has(XorDecoder.decodeString(new byte[]{}, "")) ? serverConfig.getJSONObject(XorDecoder.decodeString(new byte[]{}, "")) : null;

            String versionText = XorDecoder.decodeString(new byte[]{}, "") + serverVersion;
            String serverSchemasText = XorDecoder.decodeString(new byte[]{}, "") + serverSchemas;
            String clientSchemasText = XorDecoder.decodeString(new byte[]{}, "") + clientSchemas;
            if (schemas != null) {
                // Either schema argument may be null here.
                schemas.configure(clientSchemas, serverSchemas);
            }
        }
    }
    /**
     * 确认客户端身份认证
     */
    private void handleAuthResponse(TlvCodec.Tlv tlv) throws JSONException, InterruptedException {
        String decoded = TlvCodec.decodeUtf8(tlv.getPayload());
        JSONObject data =  new JSONObject(decoded);
        log(XorDecoder.decodeString(new byte[]{},"") + decoded);
        // A reply without the result field is reported as code -1, with the raw reply text as the
        // reason.
        if (data.isNull(resultKey)) {
            System.out.println(XorDecoder.decodeString(new byte[]{}, ""));
            if (errorListener != null) {
                errorListener.onError(-1, decoded);
            }
            return;
        }
        final int resultCode = data.getInt(resultKey);
        // Only 500 and 501 are treated as rejections; any other code, for example 200, falls
        // through to login.
        if (501 != resultCode) {
            if(500 == resultCode) {
                System.out.println(XorDecoder.decodeString(new byte[]{}, ""));
                if (errorListener != null) {
                    errorListener.onError(resultCode, decoded);
                }
                return;
            }
        } else {
            System.out.println(XorDecoder.decodeString(new byte[]{}, ""));
            if (errorListener != null) {
                errorListener.onError(resultCode, decoded);
            }
            return;
        }
        // Config must load first, because scheduleHeartbeat returns at once unless
        // heartbeatInterval is above 0.
        applyConfig(data);

        // A type-2 packet with no payload answers the accepted handshake before heartbeats begin.
        sendPacket(TlvCodec.encode(2, null));
        scheduleHeartbeat();

        loggedIn = true;
        //WSS连接成功
        if (readyListener != null) {
            // The listener gets the full reply JSON, including the settings applied above.
            readyListener.onAuthenticated(this, data);
        }
    }

    /**
     * 发送请求
     */
    public void sendRequest(final int sequenceNumber, final String route, final String json) throws Exception {
        // Wraps the encoded request in a type-4 TLV. A sequence of 0 or less sends without any
        // callback tracking.
        sendPacket(TlvCodec.encode(4, encodeRequest(sequenceNumber, route, json)));
    }

    /**
     * 发送请求的参数编码
     */
    private byte[] encodeRequest(int seq, final String route, final String json) throws Exception {
        // Message type 0 marks a request that expects a reply (sequence above 0); type 1 marks one
        // that does not.
        int msgType = seq > 0 ? 0 : 1;
        byte[] payloadBytes;
        if (clientSchemas != null && clientSchemas.has(route)) {
            payloadBytes = schemas.encode(route, json);
        } else {
            payloadBytes = TlvCodec.encodeUtf8(json);
        }
        //check if need use map name, flag to record it
        int mapNameFlag = 0;
        String sentRoute = route;
        // Route compression: with nameMap {"chat.send": 7}, the route is sent as "7" with flag 1,
        // and without a mapping it is sent as is with flag 0.
        if (nameMap != null && nameMap.has(route)) {
            mapNameFlag = 1;
            sentRoute = nameMap.get(route).toString();
        }
        return PacketCodec.encode(seq, msgType, mapNameFlag, sentRoute, payloadBytes);
    }

    /**
     * 返回数据解码
     */
    private JSONObject decodePayload(PacketCodec.EncodedPacket response) throws Exception {
        String route = response.getRoute();
        // A compressed route unknown to reverseNameMap yields an empty JSON object, and the
        // payload is not decoded.
        if (response.getCompressRouteFlag() > 0) {
            if (reverseNameMap.isNull(route)) {
                return new JSONObject();
            }
            if (reverseNameMap.has(route)) {
                route = reverseNameMap.getString(route);
            } else {
                route = null;
            }
            response.setRoute(route);
        }
        JSONObject datagramJson;
        // A payload that is not a JSON object throws JSONException up to handleResponse, which
        // prints it.
        if (serverSchemas != null && serverSchemas.has(route)) {
            String jsonString = schemas.decode(route, response.getPayload());
            datagramJson = new JSONObject(jsonString);
        } else {
            String jsonString = TlvCodec.decodeUtf8(response.getPayload());
            datagramJson = new JSONObject(jsonString);
        }
        return datagramJson;
    }

    /**
     * 请求数据
     */
    public void request(String route, String json, ResponseListener callbackListener) {
        // Route and callback are stored before sending, so a fast reply always finds its entry. If
        // the send fails, the error goes out as code -1 with the exception message, or "null" when
        // there is none.
        int seq = ++requestCounter;
        requestNames.put(seq, route);
        pendingCallbacks.put(seq, callbackListener);
        try {
            sendRequest(seq, route, json);
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError(-1, String.valueOf(e.getMessage()));
            }
        }
    }

    public void log(String msg) {
        if (!debugEnabled) {
        }
    }

    public void registerHandler(String route, ResponseListener callbackListener) {
        try {
            // dispatchResponse looks handlers up by route for type-3 replies; registering a route
            // again replaces its handler.
            topicHandlers.put(route, callbackListener);
        } catch (Exception e) {
        }
    }

    private void dispatchResponse(PacketCodec.EncodedPacket response) {
        final String topic = response.getRoute();
        // A null or empty route is logged as an error and no handler is called.
        if (!TextUtils.isEmpty(topic)) {
            ResponseListener callbackListener = topicHandlers.get(topic);
            if (callbackListener != null) {
                callbackListener.onResponse(response);
            } else {
                log(XorDecoder.decodeString(new byte[]{}, ""));
            }
        } else {
            Log.e(logTag, XorDecoder.decodeString(new byte[]{}, ""));
        }
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }


    /**
     * True from an accepted auth reply until disconnect, onFailure or a type-5 packet.
     */
    public boolean isLoggedIn() {
        return loggedIn;
    }

    public TextListener getTextListener() {
        return textListener;
    }

    public void setTextListener(TextListener textListener) {
        this.textListener = textListener;
    }

    public AuthListener getReadyListener() {
        return readyListener;
    }

    public void setReadyListener(AuthListener authCallback) {
        readyListener = authCallback;
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    public ErrorListener getErrorListener() {
        return errorListener;
    }

    public void setErrorListener(ErrorListener errorCallback) {
        errorListener = errorCallback;
    }

    public CloseListener getCloseListener() {
        return closeListener;
    }

    public void setCloseListener(CloseListener closeCallback) {
        closeListener = closeCallback;
    }
}
