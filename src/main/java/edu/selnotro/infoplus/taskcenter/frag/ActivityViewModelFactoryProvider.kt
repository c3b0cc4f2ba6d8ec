/*
 * Supplies the hosting activity's default ViewModel factory on demand, for building
 * activity-scoped ViewModels from a fragment.
 */
package edu.selnotro.infoplus.taskcenter.frag

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
