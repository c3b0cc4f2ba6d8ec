/*
 * WebSocket client that identifies itself with a User-Agent built from the app version and the
 * device brand, model and OS levels. It parses each incoming text frame as a WSMsg and hands it to
 * the one callback registered for its type. Open, close and error events are ignored; callbacks
 * are added and removed by type.
 */
package edu.selnotro.infoplus.taskcenter.unicode

import android.os.Build
import edu.selnotro.infoplus.taskcenter.bean.WSMsg
import edu.selnotro.infoplus.taskcenter.util.Global
import java.net.URI
import javax.net.ssl.SSLParameters
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake

// the version is cut off before the first "_"
class WSClient(uri:URI) :WebSocketClient(uri, mapOf("User-Agent" to "TaskCenterApp/" + "${Global.getVersion()?.let { if (it.contains("_")) it.substring(0, it.indexOf("_")) else it } ?: ""} (Android; ${Build.BRAND}_${Build.MODEL},${Build.VERSION.SDK_INT}_${Build.VERSION.RELEASE})")) {

    /**
     * One callback per message type; registering the same type again replaces the earlier
     * callback.
     */
    private val callbackMap by lazy { mutableMapOf<String,((WSMsg) -> Unit)>()}
    override fun onOpen(handshakedata: ServerHandshake?) {
    }

    override fun onMessage(message: String?) {
        // Blank frames, frames that fail to parse and messages whose type has no callback are all
        // dropped without notice.
        if(message.isNullOrBlank()){
            return
        }
        try {
            val msg = Global.gson.fromJson(message, WSMsg::class.java)
            if(msg != null){
                callbackMap[msg.type]?.let { it(msg) }
            }
        }catch (ex:Exception){
        }
    }

    override fun onClose(code: Int, reason: String?, remote: Boolean) {
    }

    override fun onError(ex: java.lang.Exception?) {
    }

    override fun onSetSSLParameters(sslParameters: SSLParameters) {
        // hostname verification; the API is only there from Android 7.0 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sslParameters.endpointIdentificationAlgorithm = "HTTPS"
        }
    }

    fun addOnMsgCallback(type:String,callback:(WSMsg)-> Unit){
        callbackMap[type] = callback
    }

    fun removeMsgCallback(type:String){
        callbackMap.remove(type)
    }

    fun clearCallback(){
        callbackMap.clear()
    }
}
