/*
 * Keeps one WSClient for a URI built from the access token, plus a callback map that outlives each
 * client. init builds a client only when none exists or the URI changes, copies the stored
 * callbacks into it and connects on a new thread, where the handshake is awaited and the
 * certificate host checked. reconnect and sendMsg revive a closed client, disconnect closes the
 * client but keeps it, and destroy drops it. init(uri), reconnect, sendMsg and destroy share one
 * lock.
 */
package edu.selnotro.infoplus.taskcenter.unicode

import android.text.TextUtils
import android.util.Log
import edu.selnotro.infoplus.taskcenter.bean.WSMsg
import edu.selnotro.infoplus.taskcenter.util.Global
import java.net.URI
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLSocket
import org.java_websocket.enums.ReadyState
import org.java_websocket.exceptions.WebsocketNotConnectedException

object WSManager {
   /**
    * Survives destroy, so callbacks registered once are reapplied to every client that init later
    * creates.
    */
   private val callbacks = mutableMapOf<String,((WSMsg) -> Unit)>()
    private var client: WSClient? = null
    private var uri:URI? = null
    private val lock = Any()
    fun init(){
        if(TextUtils.isEmpty(Global.getAccessTokenJAccount())){
            log("jaccount token is empty!")
            return
        }
        val uri = URI.create("wss://gateway.example/v1/unicode/sub/${Global.getAccessTokenJAccount()}")
        this.init(uri)
        log("init")
    }

    fun init(uri: URI){
        // An existing client for the same URI is left as is. A new URI or a missing client first
        // tears down whatever is there; destroy re-enters this lock, which reentrant monitors
        // allow.
        synchronized(lock){
            //skip same uri
            if(this.client == null || uri != this.uri)
            {
                destroy()
            }else{
                log("Already initialized with URI: $uri")
                return
            }
            this.uri = uri
            val temp = WSClient(uri)
            // Callbacks are copied before connecting, so frames that arrive right after the
            // handshake already find their handler.
            callbacks.forEach { temp.addOnMsgCallback(it.key, it.value) }
            this.client =temp
            // connect() waits for the handshake, so it runs off the calling (main) thread
            Thread { connect() }.start()
        }
    }

    fun addCallback(type:String,callback:(WSMsg)-> Unit){
        callbacks[type] = callback
        // Also forwarded to the live client, so the change takes effect without rebuilding it.
        client?.addOnMsgCallback(type,callback)
    }

    fun removeCallback(type: String){
        callbacks.remove(type)
        client?.removeMsgCallback(type)
    }

    fun connect(){
        try{
            this.client?.connectBlocking()
            log("Connecting...")
            // 验证证书
            val hv = HttpsURLConnection.getDefaultHostnameVerifier()
            // Runs after connectBlocking returns. A certificate not issued for the gateway host
            // raises SSLHandshakeException, which the catch below turns into closing the client.
            if (!hv.verify(
                    "gateway.example",
                    (this.client?.socket as SSLSocket).session
                )
            ) {
                Log.e(
                    "Client verify",
                    "Expected gateway.example, found " + (this.client?.socket as SSLSocket).session
                        .peerPrincipal
                )
                throw SSLHandshakeException(
                    "Expected gateway.example, found " + (
                        this.client?.socket as SSLSocket
                    ).session.peerPrincipal
                )
            } else {
                Log.i("Client verify", "Success")
            }
        }catch (sex:SSLHandshakeException){
            this.client?.close()
        } catch (ex:Exception){
            // Other failures, such as a socket that is not an SSLSocket, are only logged and leave
            // the client as it is.
            log("Connection error: ${ex.message}")
        }
    }

    fun reconnect(){
        // init() takes the same lock again, which Java monitors allow because they are reentrant.
        // Open, connecting or closing clients are left alone, and only a CLOSED one is
        // reconnected.
        synchronized(lock){
            if(this.client == null){
                init()
            }
            else if (this.client?.readyState != ReadyState.CLOSED){
                return
            }else {
                this.client?.reconnect()
            }
            log("Reconnecting...")
        }
    }

    fun sendMsg(msg: String){
        synchronized(lock){
            if(this.client == null || this.client?.readyState == ReadyState.CLOSED){
                reconnect()
            }
            this.client?.let {
                // A client that reconnect() has only started connecting is not open yet
                try {
                    it.send(msg)
                    log("Message sent: $msg")
                } catch (ex: WebsocketNotConnectedException) {
                    log("Not connected, message not sent: $msg")
                }
            }
        }
    }

    fun disconnect(){
        try {
            // The client and URI are kept, so a later reconnect or sendMsg can reopen this same
            // client.
            this.client?.close()
            log("Disconnected")
        }catch (ex:Exception){
            ex.printStackTrace()
        }
    }

    fun destroy(){
        synchronized(lock){
            try {
                this.client?.let { 
                    it.close()
                    it.clearCallback()
                }
                this.client = null
                this.uri = null
                log("Destroyed")
            }catch (ex:Exception){
                ex.printStackTrace()
            }
        }
    }

    fun log(s: String){
    }
}
