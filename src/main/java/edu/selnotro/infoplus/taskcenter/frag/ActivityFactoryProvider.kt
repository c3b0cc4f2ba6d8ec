/*
 * Lazily yields the host activity's default ViewModel factory, for building activity-scoped view
 * models.
 */
package edu.selnotro.infoplus.taskcenter.frag

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProvider(
    private val thisActivityViewModels: Fragment
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // Throws if the fragment is not yet attached to an activity.
        val activity = thisActivityViewModels.requireActivity()
        return activity.defaultViewModelProviderFactory
    }
}
