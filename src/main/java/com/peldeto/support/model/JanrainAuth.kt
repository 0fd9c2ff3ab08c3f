/*
 * Extension that drops null-valued entries, leaving a map typed with non-null values.
 */
package com.peldeto.support.model

fun Map<String, String?>.filterNotNullValues(): Map<String, String> { return filterValues { it != null }.mapValues { it.value as String } }
