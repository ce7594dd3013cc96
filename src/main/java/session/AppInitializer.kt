package session

import com.cynelix.core.dagger.appComponent

/**
 * State that lives for one visit to the app.
 */
object AppInitializer {
    /**
     * A new start forgets the category selected in the previous visit, so the main screen loads
     * the categories again.
     */
    fun resetSessionState() {
        // Call this at each start, before the main screen reads the current category.
        appComponent.categoriesProvider.clearCurrent()
    }
}
