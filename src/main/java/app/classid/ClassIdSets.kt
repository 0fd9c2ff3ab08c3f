/*
 * Holds fixed ClassId values built from members of t_2 and checks whether a compiled Kotlin class
 * carries a particular annotation. hasTargetClassId passes a MarkerVisitor into the class's
 * annotation walk, then reads back the flag the visitor sets through a shared BooleanRef.
 */
package app.classid

import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.load.java.t_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.load.java.s_2

object ClassIdSets {
    /**
     * Each name becomes a top-level ClassId; equal results collapse into one entry in the set.
     */
    val classIds = setOf(t_2.a, t_2.l, t_2.m, t_2.d_3, t_2.f_3, t_2.i).mapTo(mutableSetOf(), ClassId::topLevel)

    val topLevelClassId = ClassId.topLevel(t_2.j)

    // True when one of the class annotations of [klass] has the class id given by s_2.
    fun hasTargetClassId(klass: KotlinJvmBinaryClass): Boolean {
        val ref = Ref.BooleanRef()
        klass.loadClassAnnotations(MarkerVisitor(ref), null)
        return ref.element
    }

    class MarkerVisitor(private val ref: Ref.BooleanRef) : KotlinJvmBinaryClass.AnnotationVisitor {
        override fun visitEnd() {

        }

        override fun visitAnnotation(classId: ClassId, source: SourceElement): KotlinJvmBinaryClass.AnnotationArgumentVisitor? {
            if (classId == s_2.a.a()) {
                ref.element = true
            }
            // Returning null skips the annotation's arguments, because only its class id matters
            // here.
            return null
        }
    }
}
