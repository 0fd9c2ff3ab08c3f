package com.peldeto.support.utils

/**
 * Base for a companion object that holds one lazily created instance of its class. Callers reach
 * the instance as getInstance(), get(), instance() or instance.
 */
open class SingletonHolder<T>(creator: () -> T) {
    private val holder: T by lazy(creator)

    fun getInstance(): T = holder

    fun get(): T = holder

    fun instance(): T = holder

    @get:JvmName("instanceValue")
    val instance: T get() = holder
}
