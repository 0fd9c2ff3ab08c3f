package com.peldeto.support.features.login.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class RegistrationFragmentDeviceStoreProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
): () -> ViewModelStore {
    /**
     * Produces the owner on every call and returns that owner's store.
     */
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore

}
