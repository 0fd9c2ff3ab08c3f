/*
 * Represents a JVM member as a name plus a descriptor, in a method form and a field form. toString
 * is final and calls describe(), so each subclass sets its printed form only through describe().
 */
package app.util2

sealed class JvmMemberSignature {

    abstract fun getName(): String

    abstract fun getDesc(): String

    final override fun toString(): String = describe()

    abstract fun describe(): String

    data class Method2(private val name: String, private val desc: String) : JvmMemberSignature() {

        override fun getDesc(): String = desc

        override fun getName(): String = name

        /**
         * The descriptor is appended directly: name "foo" with desc "(I)V" gives "foo(I)V".
         */
        override fun describe(): String = name + desc
    }

    class Field(private val name: String, private val desc: String) : JvmMemberSignature() {

        override fun getDesc(): String = desc

        override fun getName(): String = name

        /**
         * A colon separates the parts: "x" with "I" gives "x:I".
         */
        override fun describe(): String = name + ":" + desc

        fun getFieldName() = name

        fun getFieldDesc() = desc

        /**
         * Equality compares name and desc, the same two values hashCode combines.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Field) return false

            if (name != other.name) return false
            if (desc != other.desc) return false

            return true
        }

        override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + desc.hashCode()
            return result
        }
    }
}
