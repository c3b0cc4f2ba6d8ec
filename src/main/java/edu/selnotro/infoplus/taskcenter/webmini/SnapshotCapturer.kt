/*
 * Captures a quarter-scale bitmap of a WebView and hands it, or null, to the callback once. On API
 * 26+, with an activity and an attached view, it asks PixelCopy for the window region under the
 * view and falls back to drawing the view on a Canvas. A main-looper timeout races this and draws
 * its own bitmap. The pending flag decides which path delivers, and the losing path recycles its
 * bitmap.
 */
package edu.selnotro.infoplus.taskcenter.webmini

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.WindowManager
import android.webkit.WebView
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Each side is scaled by a quarter, so a 1080×1920 view gives a 270×480 bitmap.
 */
private const val SNAPSHOT_SCALE = 0.25f

object SnapshotCapturer {

    @SuppressLint("NewApi")
    fun capture(webView: WebView, activity: Activity?, timeoutMs: Long, callback: (Bitmap?) -> Unit) {
        val captureWidth = webView.width
        val captureHeight = webView.height
        // A view that has not been laid out has nothing to copy.
        if (captureWidth <= 0 || captureHeight <= 0) {
            callback(null)
            return
        }

        // 安全窗口不允许截图
        if (activity?.window?.attributes?.flags?.and(WindowManager.LayoutParams.FLAG_SECURE) ==
            WindowManager.LayoutParams.FLAG_SECURE
        ) {
            callback(null)
            return
        }

        // Tiny views still get a bitmap: a 3 px side scales to 0.75, truncates to 0 and is raised
        // to 1.
        val scaledWidth = (captureWidth * SNAPSHOT_SCALE).toInt().coerceAtLeast(1)
        val scaledHeight = (captureHeight * SNAPSHOT_SCALE).toInt().coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(
            scaledWidth,
            scaledHeight,
            Bitmap.Config.ARGB_8888,
        )
        // Set by whichever path claims delivery first; every later path sees it set and backs off.
        val pending = AtomicBoolean(false)
        val handler = Handler(Looper.getMainLooper())
        lateinit var timeoutRunnable: Runnable

        timeoutRunnable = Runnable {
            if (!pending.compareAndSet(false, true)) return@Runnable
            val canvasBitmap = try {
                // Draws into a fresh bitmap because the PixelCopy bitmap may still be in use by
                // the pending copy.
                Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)
            } catch (_: Throwable) {
                null
            } ?: run {
                deliver(timeoutRunnable, handler, callback, null)
                return@Runnable
            }

            val result = drawWebView(webView, canvasBitmap)
            if (result == null) {
                recycleSafely(canvasBitmap)
            }
            deliver(timeoutRunnable, handler, callback, result)
        }
        handler.postDelayed(timeoutRunnable, timeoutMs)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity != null && webView.isAttachedToWindow) {
            try {
                val locationInWindow = IntArray(2)
                // PixelCopy works in window coordinates, so the source rect is the view's bounds
                // offset by its window position; the copy is scaled into the smaller bitmap.
                webView.getLocationInWindow(locationInWindow)
                PixelCopy.request(
                    activity.window,
                    Rect(
                        locationInWindow[0],
                        locationInWindow[1],
                        locationInWindow[0] + captureWidth,
                        locationInWindow[1] + captureHeight,
                    ),
                    bitmap,
                    { result ->
                        if (pending.compareAndSet(false, true)) {
                            if (result == PixelCopy.SUCCESS) {
                                deliver(timeoutRunnable, handler, callback, bitmap)
                            } else {
                                // A failed copy reuses the same bitmap for the Canvas fallback.
                                val canvasBitmap = drawWebView(webView, bitmap)
                                if (canvasBitmap == null) {
                                    recycleSafely(bitmap)
                                }
                                deliver(timeoutRunnable, handler, callback, canvasBitmap)
                            }
                        } else {
                            // The timeout has already delivered its own bitmap, so this one goes
                            // unused.
                            recycleSafely(bitmap)
                        }
                    },
                    handler,
                )
                // From here the PixelCopy callback owns both the bitmap and the delivery.
                return
            } catch (_: Throwable) {
                // 退回到 Canvas 绘制。
            }
        }

        // Reached when PixelCopy is unavailable or threw.
        if (pending.compareAndSet(false, true)) {
            val canvasBitmap = drawWebView(webView, bitmap)
            if (canvasBitmap == null) {
                recycleSafely(bitmap)
            }
            deliver(timeoutRunnable, handler, callback, canvasBitmap)
        } else {
            recycleSafely(bitmap)
        }
    }

    private fun drawWebView(webView: WebView, bitmap: Bitmap): Bitmap? {
        return try {
            Canvas(bitmap).apply {
                drawColor(Color.WHITE)
                // Scaling the canvas lets the full-size view draw into the quarter-size bitmap;
                // white fills any transparent areas.
                scale(SNAPSHOT_SCALE, SNAPSHOT_SCALE)
                webView.draw(this)
            }
            bitmap
        } catch (_: Throwable) {
            null
        }
    }

    private fun deliver(
        timeoutRunnable: Runnable,
        handler: Handler,
        callback: (Bitmap?) -> Unit,
        bitmap: Bitmap?,
    ) {
        // Cancels the timeout so that it cannot run after a result has gone out.
        handler.removeCallbacks(timeoutRunnable)
        callback(bitmap)
    }
}

private fun recycleSafely(bitmap: Bitmap) {
    if (!bitmap.isRecycled) bitmap.recycle()
}
