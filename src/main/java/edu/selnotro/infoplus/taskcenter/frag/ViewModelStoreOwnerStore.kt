package edu.selnotro.infoplus.taskcenter.frag

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Calls the producer on every invoke, so the owner is looked up at that moment rather than fixed
 * when this object is built.
 */
class ViewModelStoreOwnerStore(private val ownerProducer: () -> ViewModelStoreOwner) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
