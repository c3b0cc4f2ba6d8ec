/*
 * PermissionX rationale for the location request: before the system prompt it shows a
 * PermissionDialog for the denied permissions, with the ask-hint title, a location explanation and
 * a single confirm button.
 */
package edu.selnotro.infoplus.taskcenter.frag

import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam
import com.permissionx.guolindev.request.ExplainScope
import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.widget.PermissionDialog

internal class GeoPermissionRationale(
    private val fragment: WebViewFragment
) : ExplainReasonCallbackWithBeforeParam {

    override fun onExplainReason(
        scope: ExplainScope, deniedList: List<String>, beforeRequest: Boolean
    ) {
        // When beforeRequest is false, nothing is shown here.
        if (beforeRequest) {
            scope.showRequestReasonDialog(
                PermissionDialog(
                    fragment.requireContext(),
                    deniedList,
                    fragment.getString(R.string.permission_ask_hint),
                    "定位权限\n用于获取您当前的位置信息\n",
                    "好的",
                    null
                )
            )
        }
    }
}
