/*
 * A bottom-sheet action menu in which each row reports a fixed integer code through one callback,
 * and the cancel row only dismisses the popup. The suspend row and its divider can be hidden by
 * hideSuspend. It works whether it is called before or after onCreate, because the flag is
 * recorded and also applied to any views already found.
 */
package edu.selnotro.infoplus.taskcenter.widget

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.TextView

import com.lxj.xpopup.core.BottomPopupView

import edu.selnotro.infoplus.taskcenter.R

class UnicodeBottomPopup(context: Context) : BottomPopupView(context) {

    /**
     * Codes passed: 5 NFC, 1 shortcut, 2 record, 3 suspend, 4 skin; while unset, row clicks do
     * nothing.
     */
    private var mCallback: ((Int) -> Unit)? = null

    private var hasSuspend: Boolean = true

    override fun getImplLayoutId(): Int {
        return R.layout.pop_bottom_unicode
    }

    override fun onCreate() {
        super.onCreate()

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Android 8.0 以下暂无 shortcut 功能
            findViewById<TextView>(R.id.tvShortCut).visibility = View.GONE
            findViewById<View>(R.id.view1).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tvNFC).setOnClickListener {
            mCallback?.invoke(5)
        }

        findViewById<TextView>(R.id.tvShortCut).setOnClickListener {
            mCallback?.invoke(1)
        }

        findViewById<TextView>(R.id.tvRecord).setOnClickListener {
            mCallback?.invoke(2)
        }

        findViewById<TextView>(R.id.tvSuspend).setOnClickListener {
            mCallback?.invoke(3)
        }

        findViewById<TextView>(R.id.tvSkin).setOnClickListener {
            mCallback?.invoke(4)
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

        // Reapplies the flag so that a hideSuspend call made before the layout was built still
        // takes effect.
        findViewById<TextView>(R.id.tvSuspend).visibility = if(hasSuspend) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view3).visibility = if(hasSuspend) View.VISIBLE else View.GONE
    }

    fun hideSuspend(){
        hasSuspend = false
        // Null-checked lookups let this run before onCreate; the flag set above covers that case.
        findViewById<TextView>(R.id.tvSuspend)?.visibility = View.GONE
        findViewById<View>(R.id.view3)?.visibility = View.GONE
    }

    fun setClickListener(callback: ((Int) -> Unit)) {
        mCallback = callback
    }

}
