/*
 * Orders Country values by name using natural String ordering, which is case-sensitive.
 */
package com.peldeto.support.utils

import com.peldeto.support.features.warranty.model.Country

class CountryNameComparator : Comparator<Country> {
    override fun compare(first: Country, second: Country): Int = compareValues(first.name, second.name)
}
