/*
 * Builds the request by appending the code as the last path segment of a fixed ws address.
 */
package app.socket.controller;

import okhttp3.Request;

public class QrCodeSocketController extends BaseSocketController {

    public QrCodeSocketController(String code) {
        super(code);
    }

    @Override
    public Request buildRequest(String code) {
        String address = "ws://ykt.campus.example/websocket/mobile_service_platform/qrcode_ykt";

        // For example, code "abc" gives ".../qrcode_ykt/abc"; the code is not escaped.
        String qrUrl = address + "/" + code;
        return new Request.Builder().url(qrUrl).build();
    }
}
