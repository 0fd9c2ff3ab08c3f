/*
 * Wraps a KClass as a Key whose identity is the name TypeNames.nameOf gives it, computed once at
 * construction. equals and hashCode use only that name, so different classes that yield the same
 * name compare equal.
 */
package app.typekey

import kotlin.reflect.KClass

/**
 * A [Key] whose value is the name derived from [type].
 */
public class TypeKey public constructor(private val type: KClass<*>) : Key {

    private val name: String = TypeNames.nameOf(type)

    override val value: String get() = name

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as TypeKey
        if (this.value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return "q:'$value'"
    }
}
