/*
 * Application subclass that stores itself in a companion field during onCreate so any code can
 * reach it through instance, registers a process-wide lifecycle observer, and gives Coil its
 * app-wide ImageLoader with SVG decoding added.
 */
package cn.com.belbenor.base

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.decode.SvgDecoder

open class BaseApp : Application(), ImageLoaderFactory {
    companion object {
        /**
         * Null until onCreate assigns it, then kept for the life of the process.
         */
        private var app: BaseApp? = null

        // Kotlin reads BaseApp.instance or calls BaseApp.getInstance(); Java calls getInstance().
        @get:JvmName("instanceValue")
        val instance: BaseApp
            get() = app!!

        @JvmStatic
        fun getInstance(): BaseApp = instance
    }

    override fun onCreate() {
        super.onCreate()
        // Set before anything else runs; reading instance earlier throws NullPointerException.
        app = this
        //初始化ProcessLifecycleOwner并添加观察者
        ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationLifecycleObserver())

    }
    /**
     * Coil calls this lazily to build its singleton ImageLoader; SvgDecoder.Factory lets it decode
     * SVG sources besides the built-in bitmap formats.
     */
    override fun newImageLoader() = ImageLoader.Builder(this)
        .components {
            add(SvgDecoder.Factory())
        }
        .build()
    //实现一个观察者 实现ProcessLifecycleOwner的监听
    private inner class ApplicationLifecycleObserver : DefaultLifecycleObserver {

        // ProcessLifecycleOwner calls onStart when the first activity starts and onStop shortly
        // after the last one stops.
        override fun onStart(owner: LifecycleOwner) {
            // 可以处理应用启动的情况。
        }

        override fun onStop(owner: LifecycleOwner) {
            // 可以处理在应用程序处于后台时的情况。
        }
    }
}
