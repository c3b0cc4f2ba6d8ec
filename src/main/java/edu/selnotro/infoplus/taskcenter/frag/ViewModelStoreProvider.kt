/*
 * Resolves a ViewModelStore from whatever the producer returns, which must be a
 * ViewModelStoreOwner.
 */
package edu.selnotro.infoplus.taskcenter.frag

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(
    private val ownerProducer: () -> Any
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        // Unchecked cast: any other object throws ClassCastException.
        val owner = ownerProducer() as ViewModelStoreOwner
        return owner.viewModelStore
    }
}
