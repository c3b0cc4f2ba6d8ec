package edu.selnotro.infoplus.taskcenter.frag

import com.android.volley.VolleyError
import edu.selnotro.infoplus.taskcenter.bean.CertInfo
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback
import edu.selnotro.json.Response

internal class CertInfoCallback(
    private val id: String,
    private val fragment: WebViewFragment
) : TaskCallback<Response<CertInfo>> {

    override fun deliverResponse(response: Response<CertInfo>) {
        // Only the first entity is used. A null or empty list leaves fragment.certInfo unchanged.
        val certInfo = response.entities?.firstOrNull() ?: return
        // id is set before validation, so the check sees it.
        certInfo.certId = id

        if (fragment.isValidFeedbackInfo(certInfo)) {
            fragment.certInfo = certInfo
        }
    }

    override fun deliverError(error: VolleyError?) {
        // 忽略错误
    }
}
