/*
 * Labels each search result as either a user guide entry or an FAQ entry.
 */
package com.peldeto.support.features.search.model

enum class ResultType {
    UserGuide,
    FAQ
}
