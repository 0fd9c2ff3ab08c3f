/*
 * Name and value pair sent as an analytics user property.
 */
package com.peldeto.support.features.analytics

data class UserProperty(
    val name : String,
    val value : String
){
    companion object
}
