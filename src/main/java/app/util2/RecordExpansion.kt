/*
 * Repeats each record range times, so position i of the result is the record that covers string i.
 * A record with range 0 adds nothing.
 */
package app.util2

import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf

internal fun List<JvmProtoBuf.StringTableTypes.Record>.expandRecords(): List<JvmProtoBuf.StringTableTypes.Record> {
    val result = ArrayList<JvmProtoBuf.StringTableTypes.Record>()
    result.ensureCapacity(size)

    for (record in this) {
        val range = record.range
        repeat(range) { result.add(record) }
    }
    result.trimToSize()
    return result
}
