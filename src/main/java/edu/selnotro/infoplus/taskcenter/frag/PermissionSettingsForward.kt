/*
 * Builds the text for PermissionX's go-to-settings dialog from the denied permissions and shows it
 * with a settings button and a cancel button.
 */
package edu.selnotro.infoplus.taskcenter.frag

import android.Manifest
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ForwardScope
import edu.selnotro.infoplus.taskcenter.R
import edu.selnotro.infoplus.taskcenter.widget.PermissionDialog

internal class PermissionSettingsForward(
    private val fragment: WebViewFragment
) : ForwardToSettingsCallback {

    override fun onForwardToSettings(scope: ForwardScope, deniedList: List<String>) {
        val builder = StringBuilder()
        // Either audio permission adds the microphone line only once, and camera adds its own
        // line, so the text holds zero to two entries; it is empty when only other permissions
        // were denied.
        if (deniedList.contains(Manifest.permission.RECORD_AUDIO) ||
            deniedList.contains(Manifest.permission.MODIFY_AUDIO_SETTINGS)
        ) {
            builder.append("麦克风\n用于录音功能\n")
        }
        if (deniedList.contains(Manifest.permission.CAMERA)) {
            builder.append("相机\n用于扫码、拍照、录像等功能\n")
        }

        scope.showForwardToSettingsDialog(
            PermissionDialog(
                fragment.requireContext(),
                deniedList,
                fragment.getString(R.string.permission_need_open),
                builder.toString(),
                "去设置",
                "取消"
            )
        )
    }
}
