/*
 * Hands StringTableBase the strings, the local-name indices as a set, and the records expanded to
 * one entry per string.
 */
package app.util2

import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf

class JvmStringTable(
    private val stringTable: JvmProtoBuf.StringTableTypes,
    strings: Array<String>
) : StringTableBase(
    strings,
    stringTable.localNameList.let { list ->
        if (list.isEmpty()) {
            emptySet()
        } else list.toSet()
    },
    stringTable.recordList.expandRecords()
)
