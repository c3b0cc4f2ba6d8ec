/*
 * Lazily yields the host activity's ViewModelStore, so view models are shared across that
 * activity's fragments.
 */
package edu.selnotro.infoplus.taskcenter.frag

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreProvider(
    private val thisActivityViewModels: Fragment
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        // Fails if called before the fragment is attached.
        val activity = thisActivityViewModels.requireActivity()
        return activity.viewModelStore
    }
}
