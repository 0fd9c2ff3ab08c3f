/*
 * Pairs a button's integer ids and tag with its click callback.
 */
package com.peldeto.support.model

class SupportItem(
        val buttonid: Int,
        val remoteConfigTag: String,
        val icon: Int,
        val title: Int,
        val subtitle: Int,
        val clickHandler: () -> Unit
)
