/*
 * Takes the first cert info entity, stamps it with the cert id and, by its type, the flow and step
 * ids, then stores it on the fragment only if the fragment judges it valid, else clears it; errors
 * are ignored.
 */
package edu.selnotro.infoplus.taskcenter.frag

import com.android.volley.VolleyError
import edu.selnotro.infoplus.taskcenter.bean.CertInfo
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback
import edu.selnotro.json.Response

internal class CertInfoCallback(
    private val id: String, private val flowId: String?, private val stepId: String?,
    private val fragment: WebViewFragment
) : TaskCallback<Response<CertInfo>> {

    override fun deliverResponse(response: Response<CertInfo>) {
        val info = response.entities?.firstOrNull() ?: return
        info.certId = id
        if (info.certType == "NIC") {
            info.flowId = flowId
            info.stepId = stepId
        } else if (info.certType == "OTHERS") {
            if (!flowId.isNullOrBlank()) {
                info.flowId = flowId
            }
        }
        fragment.certInfo = if (fragment.isValidFeedbackInfo(info)) info else null
    }

    override fun deliverError(error: VolleyError?) {
        // 忽略错误
    }
}
