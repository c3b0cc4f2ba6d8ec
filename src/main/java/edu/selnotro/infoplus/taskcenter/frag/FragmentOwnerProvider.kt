/*
 * Returns the wrapped fragment itself, as the owner for fragment-scoped view models.
 */
package edu.selnotro.infoplus.taskcenter.frag

import androidx.fragment.app.Fragment

class FragmentOwnerProvider(
    private val thisViewModels: Fragment
) : () -> Fragment {

    override fun invoke(): Fragment {
        return thisViewModels
    }
}
