/*
 * Holds one consent row: title and description resource ids, current state, switch callback and
 * kind.
 */
package com.peldeto.support.features.settings.model

import android.widget.CompoundButton

data class Consent(
    val name: Int,
    val description: Int,
    val value: Boolean,
    val listener: (compoundButton: CompoundButton, isChecked: Boolean) -> Unit,
    val type: ConsentType
)
