/*
 * Checks the search field on the main screen against StandInServer. Typed text brings suggestions,
 * and completing one loads its phrase as a category with related suggestion rows. A suggestion row
 * searches its own tag. No match, or an API host that is down, shows the no-result text. The
 * search button opens and closes the field. searches keeps only the server's recorded requests to
 * the suggestion endpoint, so the test can see which tags were asked for and that closing the
 * field asks for nothing.
 */
package com.cynelix.phone_wallpapers

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cynelix.core.dagger.appComponent
import com.cynelix.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private val server = StandInServer.start().apply { reset() }

    @After
    fun resetServer() = server.reset()

    private fun searches() = server.requests().filter { "/android/search_suggestion.php" in it }

    @Test
    fun typingSuggests_aPhraseWithMatchesShowsTheirWallpapersAndSuggestions_aSuggestionSearchesItsCategory() {
        val main = MainScreen.open()
        val field = main.view<AutoCompleteTextView>(R.id.search_phraze_text)
        tap(main.view(R.id.search_phraze_btn))
        assertEquals(View.VISIBLE, field.visibility)

        // Four letters are typed, and the only suggestion expected for them is river.
        field.setText("rive")
        waitFor { field.adapter.count > 0 }
        assertEquals(listOf("river"), (0 until field.adapter.count).map { field.adapter.getItem(it) })
        field.showDropDown()
        field.listSelection = 0
        // performCompletion takes the selected row as if the user had picked it; the field then
        // hides and the phrase becomes the current category.
        field.performCompletion()
        waitFor { appComponent.categoriesProvider.currentCategory?.id == "river" && main.listCount > 0 }
        assertEquals(View.GONE, field.visibility)

        val suggestions = main.view<RecyclerView>(R.id.search_propositions)
        waitFor { suggestions.childCount > 0 }
        val rows = (0 until suggestions.childCount).map { suggestions.getChildAt(it) }
        // The related suggestion rows must come in this order.
        assertEquals(listOf("bridge", "city", "nature", "water", "waterfall"),
            rows.map { it.findViewById<TextView>(R.id.proposition)!!.text.toString() })

        tap(rows[0])
        waitFor { appComponent.categoriesProvider.currentCategory?.id == "bridge" && main.listCount == 1 }
        // The last suggestion request carried tag=bridge, so the row searched its own phrase.
        assertTrue(searches().last().contains("?tag=bridge&"))
    }

    @Test
    fun noMatchShowsTheNoResultText_aFailingServerKeepsTheList_anEmptyPhraseClosesTheField() {
        val main = MainScreen.open()
        main.pick("2")
        val field = main.view<AutoCompleteTextView>(R.id.search_phraze_text)
        val button = main.view<View>(R.id.search_phraze_btn)
        val noResult = main.view<View>(R.id.no_search_result_text)

        // With the API host down, the search clears the field, shows the no-result text and leaves
        // category 2 current.
        server.hostDown("api.wallpapers.example", true)
        tap(button)
        field.setText("city")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { noResult.visibility == View.VISIBLE }
        assertEquals("", field.text.toString())
        assertEquals(View.VISIBLE, button.visibility)
        assertEquals("2", appComponent.categoriesProvider.currentCategory?.id)

        server.hostDown("api.wallpapers.example", false)
        // zebra matches nothing: the category switches to it, but its list stays empty.
        field.setText("zebra")
        tap(button)
        waitFor { appComponent.categoriesProvider.currentCategory?.id == "zebra" }
        waitFor { noResult.visibility == View.VISIBLE }
        assertEquals(0, main.listCount)

        // Counted here so the taps below can be shown to send no request.
        val asked = searches().size
        // With empty text, the first tap opens the field and the second closes it.
        tap(button)
        assertEquals(View.VISIBLE, field.visibility)
        tap(button)
        assertEquals(View.GONE, field.visibility)
        assertEquals(asked, searches().size)

        // Losing focus also closes an open field.
        tap(button)
        field.clearFocus()
        assertEquals(View.GONE, field.visibility)
    }
}
