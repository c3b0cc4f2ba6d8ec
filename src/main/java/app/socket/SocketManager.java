/*
 * Process-wide holder for socket controllers, a list of code strings and a shared payment message
 * listener. A single instance is created lazily with double-checked locking. The collections are
 * plain HashMap and LinkedList with no locking of their own.
 */
package app.socket;

import com.synjones.mobilegroup.libofflinecodesdk.listeners.OnReceivePaySocketMessageListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import app.socket.controller.BaseSocketController;

public class SocketManager {
    /**
     * Volatile is what lets the unsynchronized first null check in getInstance see a fully
     * constructed instance.
     */
    public static volatile SocketManager instance;

    public static SocketManager getInstance() {
        if (instance == null) {
            synchronized (SocketManager.class) {
                if (instance == null) {
                    instance = new SocketManager();
                }
            }
        }
        return instance;
    }

    public Map<String, BaseSocketController> controllers = new HashMap<>();
    public LinkedList<String> codes = new LinkedList<>();
    public OnReceivePaySocketMessageListener listener;

    public final void logState(String msg) {
        String.format("SocketManager[%s]:socketControllerMap count:%s socketCodeList count:%s",
                msg, controllers.size(), codes.size());
    }

}
