/*
 * Drives MainComposeActivity's view model and reads its Compose drawer through the semantics tree
 * instead of a Compose test rule. root finds the RootForTest in the view hierarchy, clickables
 * collects every node that has a click action, and label names a node by its first text, or else
 * its first content description. The test checks that selections are ignored while loading, that
 * the loaded state starts on the New tab and category "0", and that tapping a tab and a category
 * row changes the selection.
 */
package com.cynelix.phone_wallpapers.compose

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import com.cynelix.core.models.CategoryItem
import com.cynelix.phone_wallpapers.compose.MainScreenViewModel.DrawerCategory
import com.cynelix.phone_wallpapers.compose.MainScreenViewModel.UiState
import com.cynelix.standin.StandInServer
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class MainComposeActivityTest {
    /**
     * The server is started and reset once per instance, before the activity is built; this class
     * has no after-test reset.
     */
    init {
        StandInServer.start().reset()
    }

    /**
     * Advances the main looper clock by millis, 200 ms by default, running whatever work falls due
     * in that time.
     */
    private fun settle(millis: Long = 200) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Depth-first search that returns the first view that is itself a RootForTest, or null if
     * there is none.
     */
    private fun root(view: View): RootForTest? =
        view as? RootForTest ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull { root(it) }

    /**
     * A node comes before its children's results, so the list follows the tree's pre-order.
     */
    private fun clickables(node: SemanticsNode): List<SemanticsNode> =
        listOfNotNull(node.takeIf { SemanticsActions.OnClick in it.config }) + node.children.flatMap { clickables(it) }

    /**
     * Returns null when a node has neither text nor a content description.
     */
    private fun label(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text
        ?: node.config.getOrNull(SemanticsProperties.ContentDescription)?.firstOrNull()

    @Test
    fun drawerShowsTabsAndCategoriesAndTapsChangeTheSelection() {
        val activity = Robolectric.buildActivity(MainComposeActivity::class.java).setup().get()
        val viewModel = activity.viewModel
        val drawer = {
            val compose = root(activity.window.decorView)!!
            compose.measureAndLayoutForTest() // Compose lays out on draw, which Robolectric doesn't run
            clickables(compose.semanticsOwner.rootSemanticsNode)
        }

        // while the categories load, the drawer is empty and changes are dropped
        viewModel.onDrawerCategorySelected(DrawerCategory.Top)
        viewModel.onCategoryChanged(CategoryItem("1", "1", "Nature", "nature"))
        settle()
        assertSame(UiState.Loading, viewModel.uiState.value)
        assertEquals(emptyList<String>(), drawer().map(::label).filter { it == "New" })

        settle(2000) // the view model waits two seconds, then asks the stand-in server
        // An extra 200 ms lets the server's answer be applied after the two-second wait.
        settle()
        val loaded = viewModel.uiState.value as UiState.Loaded
        // Seven categories are expected, in the order the server returns them.
        assertEquals(listOf("0", "1", "2", "3", "4", "143", "1001"), loaded.categories.items.map { it.id })
        assertEquals(DrawerCategory.New, loaded.selectedDrawerCategory)
        assertEquals("0", loaded.selectedCategory.id)

        // the four tabs (each described "New") and the category rows; a tapped tab and a tapped row become the selection
        val tabs = drawer().filter { label(it) == "New" && it.config.getOrNull(SemanticsProperties.Role) != null }
        // The Role check keeps only the tab nodes among the clickables labelled "New".
        assertEquals(4, tabs.size)
        // Only the names of the first five categories are required among the drawer labels.
        assertTrue(drawer().map(::label).containsAll(loaded.categories.items.take(5).map { it.nazwa }))
        // Tab index 2 must select Favorites. The row tapped next is found by the name of the
        // category at index 2.
        tabs[2].config[SemanticsActions.OnClick].action!!()
        drawer().first { label(it) == loaded.categories.items[2].nazwa }.config[SemanticsActions.OnClick].action!!()
        settle()
        val picked = viewModel.uiState.value as UiState.Loaded
        assertEquals(DrawerCategory.Favorites, picked.selectedDrawerCategory)
        assertEquals(loaded.categories.items[2], picked.selectedCategory)
    }
}
