package edu.selnotro.infoplus.taskcenter.widget

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView

import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.bean.UniMsg
import edu.selnotro.infoplus.taskcenter.util.AppDataStore
import edu.selnotro.infoplus.taskcenter.util.Global

class UniMessagePopup(context: Context, val uniMsg: UniMsg) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.pop_unicode_message

    override fun onCreate() {
        super.onCreate()

        // 加载弹窗内容
        val webView = findViewById<WebView>(R.id.webview)
        // JavaScript is needed for evaluateJavascript to measure the page once it loads.
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object: WebViewClient(){
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                //监听html内容高度　而不是webview的高度
                webView.evaluateJavascript("document.body.getBoundingClientRect().height") {
                    // A null result leaves the WebView height unchanged.
                    if (it != null) {
                        val bodyHeightPx = (it.toFloat()+50) * webView.resources.displayMetrics.density  //比网页内容高出50px
                        webView.layoutParams = webView.layoutParams.apply {
                            height = bodyHeightPx.toInt() //用webview内容高度重设webview高度
                        }
                    }
                }
            }
        }
        // popupMessage must be non-null; `!!` throws otherwise. The about:blank base means
        // relative links in the HTML have no real origin.
        webView.loadDataWithBaseURL(
            "about:blank", uniMsg.popupMessage!!, "text/html", "utf-8", "about:blank"
        )

        // 设置按钮
        val actionView = findViewById<TextView>(R.id.tvAction)
        actionView.text = uniMsg.popupAction!!
        actionView.setOnClickListener {
            // The stored time is written before jumping, so the action button counts as a
            // dismissal just as "ignore" does. The whole object replaces UNI_MSG_CACHE.
            uniMsg.popupLastIgnoreTime = System.currentTimeMillis()  //记得更新uniMsg对象
            AppDataStore.putData("UNI_MSG_CACHE", Global.gson.toJson(uniMsg))
            Global.jumpUrl(actionView.context, uniMsg.popupActionUrl!!,"")
            dismiss()
        }

        // 设置关闭按钮
        findViewById<TextView>(R.id.tvIgnore).setOnClickListener {
            uniMsg.popupLastIgnoreTime = System.currentTimeMillis()
            AppDataStore.putData("UNI_MSG_CACHE", Global.gson.toJson(uniMsg))
            dismiss()
        }
    }
}
