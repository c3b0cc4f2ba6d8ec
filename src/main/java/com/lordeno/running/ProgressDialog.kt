/*
 * Shows a non-cancelable dialog whose image spins continuously while it is visible. onStart
 * rebuilds the rotation animator each time, onDestroy cancels it, and show commits the add
 * transaction while tolerating state loss.
 */
package com.lordeno.running

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager

class ProgressDialog : AppCompatDialogFragment() {
    private var animator: ObjectAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_progress, container)
    }

    override fun onStart() {
        super.onStart()
        // Back presses and outside touches cannot dismiss it, so code must dismiss it explicitly.
        isCancelable = false
        val progressView = view!!.findViewById<ImageView>(R.id.ivProgress)
        // onStart can run more than once, so any previous animator is cancelled before a new one
        // replaces it.
        animator?.cancel()
        animator = ObjectAnimator.ofFloat(progressView, "rotation", 0F, 360F).apply {
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            // One full linear turn every 2000 ms, repeating without end.
            duration = 2000L
            start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the endless animation so it does not keep running after the fragment is destroyed.
        animator?.cancel()
    }

    // Commits allowing state loss so showing after onSaveInstanceState does not throw
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }
}
