package com.cynelix.phone_wallpapers

import com.cynelix.core.dagger.appComponent
import com.cynelix.core.models.CategoryItem
import com.cynelix.core.models.Categories
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApplicationGraphTest {
    // each test's Application starts Koin again
    @org.junit.After
    fun stopKoin() = org.koin.core.context.stopKoin()


    @Test
    fun applicationBuildsTheGraphThatTheAppReads() {
        val graph = appComponent
        assertSame(graph.categoriesProvider, graph.categoriesProvider)
        assertSame(graph.fileManager, graph.fileManager)
        assertEquals(graph.uniqueAppId, graph.uniqueAppId)
        assertTrue(graph.retrofitBuilder.defaultServer.baseUrl().host.isNotEmpty())

        // promoted categories come first, in the config's order
        graph.categoriesProvider.setCategories(
            Categories(listOf("1", "2", "3").map { CategoryItem(it, it, "c$it", "") })
        )
        assertEquals(listOf("1", "2", "3"), graph.categoriesProvider.categories.map { it.id })
    }
}
