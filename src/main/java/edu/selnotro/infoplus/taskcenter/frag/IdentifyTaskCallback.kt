/*
 * Runs identity verification in two network rounds around the BJCA SDK. The first response
 * supplies name, ID number, transId and auth info, which feed actionCtidIdentify. On status 0x0000
 * the SDK value and transId go to IdentityResultTask; its result is finalized with the SDK, passed
 * to the page's identifyCallback, and the flow ends on the finish page with RESULT_OK. Failures
 * show a hint dialog or a toast, or load the error page. Each network callback first dismisses the
 * loading dialog, which is shown again before the second task.
 */
package edu.selnotro.infoplus.taskcenter.frag

import android.app.Activity
import android.webkit.WebView
import cn.org.bjca.identifycore.callback.IdentifyCallBack
import cn.org.bjca.identifycore.enums.CtidActionType
import cn.org.bjca.identifycore.enums.CtidModelEnum
import cn.org.bjca.identifycore.impl.BJCAIdentifyAPI
import cn.org.bjca.identifycore.params.BJCAAuthModel
import cn.org.bjca.identifycore.params.CtidReturnParams
import com.android.volley.VolleyError
import edu.selnotro.infoplus.taskcenter.act.BaseActivity
import edu.selnotro.infoplus.taskcenter.net.entity.Identities.IdentityResponse
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback
import edu.selnotro.infoplus.taskcenter.net.task.impl.identities.IdentityResultTask
import es.dmoral.toasty.Toasty

class IdentifyTaskCallback(
    private val hostActivity: BaseActivity,
    private val fragment: WebViewFragment,
    private val web: WebView
) : TaskCallback<IdentityResponse> {

    override fun deliverResponse(response: IdentityResponse) {
        hostActivity.dismissLoadingDialog()

        // A missing extra or data ends the flow with the same hint dialog.
        val input = response.extra ?: run {
            fragment.showHintDialog("失败", "身份认证信息无效"); return
        }

        val result = response.data ?: run {
            fragment.showHintDialog("失败", "身份认证信息无效"); return
        }

        val model = BJCAAuthModel().apply {
            name = input.name
            idNumber = input.idCard
        }

        val transId = input.transId

        BJCAIdentifyAPI.actionCtidIdentify(
            hostActivity, result.authResultInfo, CtidModelEnum.MODEL_0X42, CtidActionType.AUTH_ACTION, model, true,
            object : IdentifyCallBack(hostActivity) {
                override fun onPreExecute() {}

                override fun onIdentifyCallBack(ret: CtidReturnParams) {
                    if ("0x0000" != ret.status) {
                        // A non-success status shows the SDK message 500 ms later, posted through
                        // the WebView; a null message gives an empty body.
                        web.postDelayed({ fragment.showHintDialog("失败", ret.message ?: "") }, 500)
                    } else {
                        hostActivity.showLoadingDialog()
                        IdentityResultTask(IdentityResultTask.IdResultRequest(ret.value, transId)).execute(object : TaskCallback<IdentityResponse> {
                            override fun deliverResponse(resultResponse: IdentityResponse) {
                                hostActivity.dismissLoadingDialog()

                                // Missing data in the result response sends the WebView to the
                                // error page instead of finishing.
                                val resp = resultResponse.data ?: run { web.loadUrl("https://stu-verify.selnotro.edu.cn/p/error"); return }

                                BJCAIdentifyAPI.finalizeCtidIdentify(hostActivity, resp.authResultInfo)

                                // identifyCallback gets transId, or an empty string when it is
                                // null.
                                fragment.evaluateJavascript("identifyCallback", resp.transId ?: "")

                                web.loadUrl("https://stu-verify.selnotro.edu.cn/p/finish")

                                hostActivity.setResult(Activity.RESULT_OK)
                            }

                            override fun deliverError(error: VolleyError) {
                                hostActivity.dismissLoadingDialog()
                                web.loadUrl("https://stu-verify.selnotro.edu.cn/p/error")
                            }
                        })
                    }
                }
            })
    }

    override fun deliverError(error: VolleyError?) {
        hostActivity.dismissLoadingDialog()
        Toasty.normal(hostActivity, "失败\n" + (error?.message ?: "")).show()
    }
}
