package edu.selnotro.infoplus.taskcenter.util

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.permissionx.guolindev.PermissionX

object SpeechPermissionHelper {

    /**
     * Runs block at once when the microphone may be used, otherwise asks for it first and runs
     * block only if the user allows it.
     */
    @JvmStatic
    fun runWithRecordAudioPermission(fragment: Fragment, block: () -> Unit) {
        val context = fragment.context ?: return
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            block()
            return
        }
        PermissionX.init(fragment).permissions(Manifest.permission.RECORD_AUDIO)
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(deniedList, "麦克风权限\n用于语音识别", "去设置", "取消")
            }
            .request { allGranted, _, _ -> if (allGranted) block() }
    }
}
