/*
 * Shows a queue of push messages one at a time in a card; the queue arrives as a serializable list
 * under the "MSG" extra. initMsg fills the card for the head of msgList, builds its buttons from
 * urlList and sends a read receipt. Each dismissing action calls finishOneMsg, which drops the
 * head and then either shows the next message or finishes. onNewIntent appends to the same list.
 */
package edu.selnotro.infoplus.taskcenter.act

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.com.belbenor.utils.ktx.application
import com.android.volley.Request
import com.android.volley.VolleyError
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.net.entity.MessageResponse
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback
import edu.selnotro.infoplus.taskcenter.net.task.impl.APIJsonTask
import edu.selnotro.infoplus.taskcenter.net.task.impl.ReadAlertMsgTask
import edu.selnotro.infoplus.taskcenter.push.PushManager
import edu.selnotro.infoplus.taskcenter.util.Global
import edu.selnotro.infoplus.taskcenter.util.SizeUtils
import edu.selnotro.json.Response
import org.json.JSONException
import org.json.JSONObject

class PushAlertAct : BaseActivity() {

    private var readMsgTask: ReadAlertMsgTask? = null
    /**
     * This is the work queue: index 0 is the message on screen, and it is removed only when that
     * message is dismissed.
     */
    private var msgList: ArrayList<MessageResponse.EntityBean.ContentBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_alert)

        msgList = intent.getSerializableExtra("MSG") as ArrayList<MessageResponse.EntityBean.ContentBean>

        findViewById<ConstraintLayout>(R.id.clContent).apply {
            val layoutParams = layoutParams
            // The card is the screen width minus 60 dp; if dp2px(60f) returns 180, a 1080-px
            // screen gives a 900-px card.
            layoutParams.width = application.resources.displayMetrics.widthPixels - SizeUtils.dp2px(60f)
            this.layoutParams = layoutParams
            // The card stays hidden until initMsg has filled it, since making it visible is
            // initMsg's last step.
            visibility = View.INVISIBLE
        }

        msgList?.let {
            if (it.isNotEmpty()) {
                initMsg(it.first())
            } else {
                finish()
            }
        } ?: finish()

        findViewById<ImageView>(R.id.ivClose).setOnClickListener { finishOneMsg() }

    }

    /**
     * 初始化消息
     */
    private fun initMsg(bean: MessageResponse.EntityBean.ContentBean) {
        /*彈框標題*/
        val title = bean.description
        if (title.isNullOrBlank()) {
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_title).text = title
        }

        /*彈框內容*/
        val context = bean.context
        if (context == null || context.isEmpty()) {
            findViewById<LinearLayout>(R.id.flContent).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.flContent).visibility = View.VISIBLE
            val webview = findViewById<WebView>(R.id.contentWebview)
            // Only the first content entry is shown; its value is loaded as HTML with about:blank
            // as both base and history URL.
            val msg: String = context.first().value
            webview.loadDataWithBaseURL("about:blank", msg, "text/html", "utf-8", "about:blank")
        }

        // The same views serve every message, so these defaults undo what the previous message
        // set; the urlList handling below may override them.
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener { finishOneMsg() }
        findViewById<TextView>(R.id.tv_confirm).text = getString(R.string.ok)
        findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE

        /*彈框按鈕*/
        bean.urlList?.let { urlList ->
            val btnList = ArrayList<MessageResponse.EntityBean.ContentBean.UrlListBean>()

            var hasBtn = true

            // Entries of type "button" are gathered until the first entry of any other type. That
            // entry takes over the confirm button as a link and stops the loop, so any buttons
            // gathered before it go unused.
            for (url in urlList) {
                if ("button" == url.urlType) {
                    btnList.add(url)
                } else {
                    val bean: MessageResponse.EntityBean.ContentBean.UrlListBean = url
                    findViewById<TextView>(R.id.tv_confirm).text = bean.urlName
                    findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
                        // A "cordova" link opens CordovaViewAct and any other type opens
                        // WebViewAct, each with the address in the "URI" extra.
                        val `is`: Intent? = if ("cordova" == bean.urlType) {
                            Intent(this@PushAlertAct, CordovaViewAct::class.java).putExtra("URI", bean.url)
                        } else {
                            Intent(this@PushAlertAct, WebViewAct::class.java).putExtra("URI", bean.url)
                        }
                        startActivity(`is`)
                        finishOneMsg()
                    }

                    findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE

                    hasBtn = false
                    break
                }
            }

            /*已有非按鈕的Url時不再設置按鈕*/
            if (!hasBtn) return@let

            // With no buttons the OK default stays. One button becomes confirm. With two or more,
            // the first becomes cancel and the second confirm, and any further ones are ignored.
            if (btnList.isEmpty()) {
                findViewById<TextView>(R.id.tv_confirm).text = getString(R.string.ok)
                findViewById<TextView>(R.id.tv_confirm).setOnClickListener { finishOneMsg() }
                findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
            } else if (btnList.size == 1) {
                val btnBean = btnList[0]
                findViewById<TextView>(R.id.tv_confirm).text = btnBean.urlName
                findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
                    if (!btnBean.url.isNullOrBlank()) {
                        // Here bean is the message being shown, so its notificationId identifies
                        // the action; a blank url still dismisses without posting.
                        postCustomUrl(btnBean.url ?: "", bean.notificationId)
                    }
                    finishOneMsg()
                }
                findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
            } else {
                val canBean = btnList[0]
                findViewById<TextView>(R.id.tv_cancel).text = canBean.urlName
                findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
                    if (!canBean.url.isNullOrBlank()) {
                        postCustomUrl(canBean.url ?: "", bean.notificationId)
                    }
                    finishOneMsg()
                }
                findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE

                val yesBean = btnList[1]
                findViewById<TextView>(R.id.tv_confirm).text = yesBean.urlName
                findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
                    if (!yesBean.url.isNullOrBlank()) {
                        postCustomUrl(yesBean.url ?: "", bean.notificationId)
                    }
                    finishOneMsg()
                }
            }
        }

        /*設置已讀*/
        val messageId = bean.notificationId
        if (!messageId.isNullOrBlank()) {
            setMsgRead(messageId)
        }

        findViewById<ConstraintLayout>(R.id.clContent).visibility = View.VISIBLE
    }

    private fun finishOneMsg() {
        if (msgList.isNullOrEmpty()) {
            finish()
            return
        }
        msgList?.removeAt(0)

        msgList?.let {
            if (it.isNotEmpty()) {
                findViewById<ConstraintLayout>(R.id.clContent).visibility = View.INVISIBLE
                // The card stays hidden for 200 ms before the next message fills it. The lambda
                // reads the live list, so messages appended meanwhile by onNewIntent are kept. For
                // example, with three queued, the first dismissal leaves two and then shows the
                // next one.
                findViewById<ConstraintLayout>(R.id.clContent).postDelayed({
                    initMsg(it.first())
                }, 200)

            } else {
                finish()
            }
        }
    }

    /**
     * 設置已讀
     */
    private fun setMsgRead(messageId: String) {
        // Only one receipt request is kept: a pending one is cancelled before the next starts, and
        // both callbacks ignore the outcome.
        if (readMsgTask != null) {
            readMsgTask!!.cancel()
        }

        readMsgTask = ReadAlertMsgTask(messageId)
        readMsgTask!!.execute(object : TaskCallback<Response<Any>> {
            override fun deliverResponse(response: Response<Any>?) {}

            override fun deliverError(error: VolleyError?) {}

        })
    }

    /**
     * 向伺服器提交Message裏自定義的按鈕
     */
    private fun postCustomUrl(url: String, messageId: String) {
        // The body carries the account access token, the message id and the chosen url. A
        // JSONException while building it is printed, and the request is sent anyway.
        val json = JSONObject()
        try {
            json.put("access_token", Global.getAccessTokenJAccount());
            json.put("id", messageId)
            json.put("url", url)
        } catch (e: JSONException) {
            e.printStackTrace();
        }
        val task = APIJsonTask<Any>(Request.Method.POST, Global.getMsgActionUrl(), json.toString(),
                object : TypeToken<Response<Any>>() {}.type, true);
        task.execute(object : TaskCallback<Any> {
            override fun deliverResponse(response: Any) {
            }

            override fun deliverError(error: VolleyError?) {
            }

        })

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // New messages queue behind the one on screen and are shown after it in order; an empty
        // list changes nothing.
        val list = intent?.getSerializableExtra("MSG") as ArrayList<MessageResponse.EntityBean.ContentBean>
        if (list.isNotEmpty()) {
            msgList?.addAll(list)
        }
    }

    /**
     * Left empty so the back key cannot dismiss the card; only the close icon and the buttons can.
     */
    override fun onBackPressed() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs on every destroy, whatever is left in the queue.
        PushManager.setCanShowAlert()
    }
}
