@file:JvmName("Names")

package app.typekey

/**
 * Creates a [Name] holding the given [name].
 */
fun create(name: String): Name = Name(name)
