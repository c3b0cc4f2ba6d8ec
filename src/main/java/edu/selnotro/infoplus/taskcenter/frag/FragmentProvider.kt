/*
 * Wraps one fragment as a no-argument producer that returns that same instance every call.
 */
package edu.selnotro.infoplus.taskcenter.frag

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
