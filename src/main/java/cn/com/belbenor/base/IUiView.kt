/*
 * Lifecycle-aware UI host that can show and hide a loading indicator.
 */
package cn.com.belbenor.base

import androidx.lifecycle.LifecycleOwner

interface IUiView : LifecycleOwner {
    fun showLoading()
    fun dismissLoading()
}
