package preview

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynelix.core.dagger.appComponent
import com.cynelix.core.models.CategoryItem
import com.cynelix.phone_wallpapers.CategoryListAdapter
import com.cynelix.phone_wallpapers.LoadCategoryContent
import com.cynelix.phone_wallpapers.R
import com.cynelix.phone_wallpapers.WallPaperPreviewActivityViewModel
import com.cynelix.phone_wallpapers.WallpaperPreviewActivity
import com.cynelix.phone_wallpapers.interfaces.CategoriesVisibilityProvider
import com.cynelix.phone_wallpapers.single.mapCategoryIcon
import com.obsavo.operators.actions.Action
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.operators.modernEventBus.EventObserver
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The category panel: lists the server's categories with their icons; a tap asks for the category,
 * whose content is loaded (once, then cached) before it becomes the current one and the main
 * screen shows its list. The tabs of the main screen ask through the same request bus.
 */
class CategoryListFragment : Fragment() {
    private val categoriesProvider = appComponent.categoriesProvider
    private val activityViewModel: WallPaperPreviewActivityViewModel by activityViewModel()

    private val adapter = CategoryListAdapter<CategoryItem>(R.layout.category_list_item) { view ->
        ParametrizedAction { item -> bindItem(view, item) }
    }

    /** The category asked for last, and the one before it (where closing My animations returns). */
    private var requestedCategory: String? = null
    private var previousCategory: String? = null

    /**
     * A single loader serves every request; its callbacks read requestedCategory when they run, so
     * the latest request decides which category becomes current.
     */
    private val loader = LoadCategoryContent(Action { onContentLoaded() }, Action { onContentFailed() })

    private val categoriesObserver = EventObserver<List<CategoryItem>> { onCategoriesSet(it) }
    private val requestObserver = EventObserver<String> { load(it) }

    /**
     * The panel is part of the main screen's layout (categoryContainer); this fragment has no view
     * of its own and fills the panel's list once the activity is created: a fragment restored on
     * recreation is created before the activity's layout is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the activity is already created, adding the observer dispatches onCreate at once, so
        // both orders work.
        requireActivity().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // The observer is removed on its first call, so the list is set up only once.
                owner.lifecycle.removeObserver(this)
                // This throws if the activity's layout has no recyclerViewCategories.
                val list = requireActivity().requireViewById<RecyclerView>(R.id.recyclerViewCategories)
                list.layoutManager = LinearLayoutManager(requireContext())
                list.adapter = adapter
            }
        })
        categoriesProvider.categorySetObservers.register(categoriesObserver)
        categoriesProvider.categoryChangeRequestObserver.register(requestObserver)
        // Shows what the provider already holds; later sets arrive through categoriesObserver.
        adapter.replaceItems(categoriesProvider.categories)
    }

    override fun onDestroy() {
        // The provider outlives this fragment, so both observers are removed here.
        categoriesProvider.categorySetObservers.unregister(categoriesObserver)
        categoriesProvider.categoryChangeRequestObserver.unregister(requestObserver)
        super.onDestroy()
    }

    /** Asks for a category by id, as a tap on its row does. */
    fun categoryClickAction(): ParametrizedAction<String> =
        ParametrizedAction { categoryId -> categoriesProvider.requestCategoryChange(categoryId) }

    /** Loads the category asked for last again (after a failed load); the root list when none. */
    fun reload() {
        // Falls back from the last request to the current category, then to the root.
        load(requestedCategory ?: categoriesProvider.currentCategory?.id ?: ROOT)
    }

    /**
     * Shows the categories again; a current category with nothing in it gives way to the root list.
     */
    fun refresh() {
        adapter.replaceItems(categoriesProvider.categories)
        // An empty current category triggers a root request, which returns here through
        // requestObserver.
        if (categoriesProvider.getCurrentCategoryContent().isEmpty()) {
            categoriesProvider.requestCategoryChange(ROOT)
        }
    }

    /** My animations was closed: the category shown before it comes back. */
    fun onOwnWallpapersClosed() {
        categoriesProvider.requestCategoryChange(previousCategory ?: ROOT)
    }

    /** The first list of a visit is the root category's. */
    private fun onCategoriesSet(categories: List<CategoryItem>) {
        adapter.replaceItems(categories)
        // Loads the root only when no category is current yet; a new set of categories keeps the
        // one already shown.
        if (categoriesProvider.currentCategory == null) {
            load(ROOT)
        }
    }

    private fun load(categoryId: String) {
        // Asking for the same id again keeps previousCategory, so repeated taps don't lose the way
        // back.
        if (requestedCategory != categoryId) {
            previousCategory = requestedCategory
        }
        requestedCategory = categoryId
        // My animations does not go through the loader; it is made current directly.
        if (categoryId == MY_ANIMATIONS) {
            categoriesProvider.changeCurrentCategory(categoryId)
            (activity as? WallpaperPreviewActivity)?.showPreviewFragment(null)
        } else {
            loader.execute(categoryId)
        }
    }

    private fun onContentLoaded() {
        // If nothing was requested, the result is ignored.
        val categoryId = requestedCategory ?: return
        categoriesProvider.changeCurrentCategory(categoryId)
        // Redraws the rows so the selection follows the new current category.
        adapter.notifyDataSetChanged()
        (activity as? CategoriesVisibilityProvider)?.hideCategories()?.execute()
    }

    private fun onContentFailed() {
        // requestedCategory stays set after a failure, so reload() retries the same category.
        activityViewModel.onCategoryLoadError()
    }

    private fun bindItem(view: View, item: CategoryItem) {
        view.requireViewById<ImageView>(R.id.categoryIcon).setImageResource(mapCategoryIcon(item.ikona))
        view.requireViewById<TextView>(R.id.categoryName).text = item.nazwa
        // Selection follows the current category, not the tapped row, and changes only when the
        // rows are redrawn.
        view.isSelected = categoriesProvider.currentCategory?.id == item.id
        // A tap goes through the request bus like the main screen's tabs, so loading runs via
        // requestObserver.
        view.setOnClickListener { categoryClickAction().execute(item.id) }
    }

    private companion object {
        const val ROOT = "0"
        const val MY_ANIMATIONS = "1001"
    }
}
