package com.peldeto.support.koin

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** Every definition of the application's 27 modules, as SupportApplication starts them, resolves. */
@RunWith(RobolectricTestRunner::class)
class KoinModulesTest {
    @Test
    fun everyDefinitionResolves() {
        val koin = GlobalContext.get()
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
        val failures = definitions.mapNotNull { definition ->
            runCatching { koin.get<Any>(definition.primaryType, definition.qualifier) }
                .exceptionOrNull()?.let { "${definition.primaryType.simpleName}: $it" }
        }
        assertTrue("${definitions.size} definitions", definitions.size > 100)
        assertEquals(emptyList<String>(), failures)
    }
}
