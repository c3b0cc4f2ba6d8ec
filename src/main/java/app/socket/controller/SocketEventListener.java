/*
 * Turns WebSocket lifecycle events into JSON results for the controller's listener and drops
 * incoming text and binary messages. Opening reports status 100 with a fixed text, closing reports
 * 201 with the close reason, and failure reports 202 with the response and the error message. Each
 * result carries the controller's code, and the listener is read from the controller at every
 * event, so one set after the socket opens still gets later results. When no listener is set,
 * events are ignored.
 */
package app.socket.controller;

import java.util.Objects;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;
import util.JsonUtils;

public class SocketEventListener extends WebSocketListener {
    public final BaseSocketController controller;

    public SocketEventListener(BaseSocketController controller) {
        this.controller = controller;
    }

    //socket连接成功
    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        Objects.toString(controller.request.url());
        if (controller.listener != null) {
            controller.listener.onMessage(JsonUtils.buildResultJson(
                    100, "Socket连接成功", "", controller.code
            ));
        }
    }

    //接收到消息
    @Override
    public void onMessage(WebSocket webSocket, String s) {
       //do nothing
    }

    //接收到消息
    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        //do nothing
    }

    //socket正在关闭
    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
    }

    //socket关闭了
    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        String.format("BaseSocketController：onClosed! 【%d-%s】", code, reason);
        if (controller.listener != null) {
            controller.listener.onMessage(JsonUtils.buildResultJson(
                    201, reason, "", controller.code
            ));
        }
    }

    //socket连接失败
    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response r) {
        Objects.toString(r);
        t.getMessage();
        // The response may be null on failure, and concatenation then prints "null", e.g. "null/
        // timeout".
        String msg = r + "/ " + t.getMessage();
        if (controller.listener != null) {
            controller.listener.onMessage(JsonUtils.buildResultJson(
                    202, msg, "", controller.code
            ));
        }
    }

}
