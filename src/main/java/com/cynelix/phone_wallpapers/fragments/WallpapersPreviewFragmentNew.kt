/*
 * Shows a horizontal, snapping list of wallpaper previews for the current category and plays the
 * video of the item that is fully on screen. It forwards wallpaper actions from the view model to
 * the parent's option-action provider. onViewCreated wires the list, the scroll listener, the
 * arrow buttons and the view-model observers, then asks for the category content. When the items
 * arrive they fill the adapter and the list may jump to startWallpaperId. Moves through the list
 * end in changePage or the scroll listener, which keep the arrows, the show statistics and the
 * shared AdsCounter up to date. adapterElementCount bounds every arrow update, and previousMaxPos
 * records which item currently has its video attached.
 */
package com.cynelix.phone_wallpapers.fragments

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.NO_POSITION

import com.getbase.floatingactionbutton.FloatingActionButton
import com.getbase.floatingactionbutton.FloatingActionsMenu
import com.cynelix.core.dagger.appComponent
import com.cynelix.core.models.ListMode
import com.cynelix.phone_wallpapers.AdsCounter
import com.cynelix.phone_wallpapers.ChangePageDialog
import com.cynelix.phone_wallpapers.R
import com.cynelix.phone_wallpapers.SetLiveWallpaperMessageContainer
import com.cynelix.phone_wallpapers.WallPaperPreviewActivityViewModel
import com.cynelix.phone_wallpapers.WallpaperType
import com.cynelix.phone_wallpapers.databinding.WallpaperPreviewBinding
import com.cynelix.phone_wallpapers.databinding.WallpapersPreviewFragmentNewBinding
import com.cynelix.phone_wallpapers.interfaces.OptionActionProvider
import com.cynelix.phone_wallpapers.interfaces.SearchViewProvider
import com.cynelix.phone_wallpapers.previewList.PreviewListActivity
import com.cynelix.phone_wallpapers.previewList.PreviewResult
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.binding.BindingViewHolder
import com.obsavo.android.fragments.booleanArg
import com.obsavo.android.fragments.stringArg
import com.obsavo.android.helpers.ParentUtils
import com.obsavo.android.hide
import com.obsavo.android.intentCaller.getParameter
import com.obsavo.android.show
import com.obsavo.operators.actions.map
import com.obsavo.wallpaper_support.actions.ActionValues
import com.obsavo.wallpaper_support.helpers.AdAvailableOption
import com.obsavo.wallpaper_support.helpers.WallpaperOption

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.abs

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * A host screen creates it through newInstance, so the three argument properties are set before
 * the view exists.
 */
class WallpapersPreviewFragmentNew : BaseFragment() {
    /**
     * Page-level logic and event streams; every observe call in onViewCreated listens to one of
     * its streams.
     */
    val viewModel: WallpapersPreviewViewModel by inject()
    /**
     * Scoped to the host activity, so load, page-change and favourite-removal events reach the
     * activity as well.
     */
    private val activityViewModel: WallPaperPreviewActivityViewModel by activityViewModel()

    /**
     * Holds the PreviewItem pages; fastAdapter wraps it and is the adapter the RecyclerView uses.
     */
    private val itemAdapter = ItemAdapter<PreviewItem>()
    private val fastAdapter = FastAdapter.with(itemAdapter)

    private val categoriesProvider = appComponent.categoriesProvider

    /**
     * Set to false on every category load; while it is false, a jump to an index also counts one
     * page toward the fullscreen ad.
     */
    private val isMp4Category = AtomicBoolean(false)

    /**
     * Adapter position of the item whose video is attached; -1 matches NO_POSITION and means none
     * is attached yet.
     */
    private var previousMaxPos = -1

    /**
     * Taps on the hidden button; the diagnostics appear on exactly the tenth tap and the count
     * resets 20 seconds later.
     */
    private var clickCounter = 0

    /**
     * Size of the last loaded list; updateArrows rejects any index outside 0 until this value
     * minus one.
     */
    private var adapterElementCount = 0

    private lateinit var binding: WallpapersPreviewFragmentNewBinding

    /**
     * Registered as a field initializer because activity-result callbacks must be registered
     * before the fragment starts.
     */
    private val startForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let {
                    // The preview list activity returns the index the user picked, and this jumps
                    // straight to it without animation.
                    it.getParameter<PreviewResult>()?.let { value ->
                        changePage(value.index, false)
                    }
                }
            }
        }

    var showCloseButton by booleanArg(false)

    var isOwnWallpaper by booleanArg(false)

    var startWallpaperId by stringArg()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WallpapersPreviewFragmentNewBinding.inflate(
            inflater, container, false
        )
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d("ASDASD", "WallpapersPreviewFragmentNew onViewCreated")
        // Built once per view: each Triple from the provider becomes ActionValues, and toInt
        // throws NumberFormatException for an id that is not numeric.
        val action =
            ParentUtils.getParentOrThrowException(
                this,
                OptionActionProvider::class.java
            ).processOptionAction()
                .map { (wallpaperId, wallpaperMode, wallpaperType): Triple<String, WallpaperOption, WallpaperType> ->
                    ActionValues(
                        wallpaperId.toInt(),
                        wallpaperMode,
                        adState = AdAvailableOption.BEFORE,
                        isMp4 = wallpaperType == WallpaperType.VIDEO,
                        isOwnWallpaper = isOwnWallpaper

                    )
                }

        if (showCloseButton) {
            binding.closeButton.show()
        } else {
            binding.closeButton.hide()
        }

        binding.closeButton.setOnClickListener {
            // Only the own wallpapers screen shows the button; its preview is this fragment.
            parentFragmentManager.beginTransaction().remove(this).commit()
        }

        val manager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)


        val list = binding.recycleView
        list.layoutManager = manager
        list.adapter = fastAdapter
        list.setHasFixedSize(true)

        // Attached snap helper; findSnapView on it later reports which item the list settled on.
        val snapHelper = LimitedFlingSnapHelper(2)
        snapHelper.attachToRecyclerView(list)

        // Measures how far one gesture moved by comparing the position when scrolling began with
        // the snapped position when it went idle.
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var actualPosition = 0
            private val scrolling = AtomicBoolean(false)

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)


                // Records the start position only on the first state change of a gesture; the flag
                // stays set until the list is idle again.
                if (!scrolling.getAndSet(true))
                    actualPosition = manager.findFirstVisibleItemPosition()
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrolling.set(false)
                    val snappedView = snapHelper.findSnapView(list.layoutManager)
                    if (snappedView != null) {
                        val newPosition =
                            list.layoutManager?.getPosition(snappedView)

                        if (newPosition != null) {
                            // Example: a gesture from page 3 that settles on page 5 gives 2, adds
                            // 2 to the ad counter, and sends the skipped-range event because 2 is
                            // more than 1.
                            val change = abs(actualPosition - newPosition)

                            tryShowFullscreenAd(change)
                            updateArrows(newPosition)
                            if (change > 1) {
                                viewModel.trySendShowStartFor(actualPosition, newPosition)
                            }
                        }
                    }


                    // Runs on every idle state, even when no snapped view was found, so the video
                    // follows whatever item is fully visible.
                    playMostVisibleVideoItem()
                }
            }
        })


        binding.btnPrevious.setOnClickListener {
            val layoutManager = binding.recycleView.layoutManager as LinearLayoutManager
            // On the first page this gives -1; updateArrows ignores indices out of range, and any
            // exception from the scroll is caught in changePage.
            val index = layoutManager.findFirstVisibleItemPosition() - 1
            changePage(index, true)
        }

        binding.btnNext.setOnClickListener {
            val layoutManager = binding.recycleView.layoutManager as LinearLayoutManager
            val index = layoutManager.findFirstVisibleItemPosition() + 1
            changePage(index, true)
        }

        binding.fakeBtn.setOnClickListener {
            countHiddenButtonTaps()
        }

        // Runs on each new category list: resets the mp4 flag, shows the first item's statistics
        // and loads the adapter.
        observe(viewModel.showCategoryItems) {
            isMp4Category.set(false)
            binding.recycleView.show()
            val items = viewModel.getWallpapersForCategory()
            items.firstOrNull()?.let {
                viewModel.sendShowStats(it.wallpaperData.wallpaperId, it.wallpaperData.isMp4)
            }
            // The empty-favourites message appears only in Favourites mode; an empty list in any
            // other mode shows nothing.
            if (categoriesProvider.currentListMode == ListMode.Favourites && items.isEmpty()) {
                binding.noFavoriteMessage.show()
            } else {
                binding.noFavoriteMessage.hide()
            }
            // Must be set before updateArrows below, or index 0 would be rejected as out of bounds
            // against the previous count.
            adapterElementCount = items.size
            itemAdapter.set(items)
            activityViewModel.onWallpapersLoaded()
            // Passing the list size marks this as a load rather than a page change, so search
            // stays open; a size of 0 hides both arrows.
            updateArrows(0, it.size)

            // Delayed so the new items are laid out before the fully visible one is looked up.
            binding.recycleView.postDelayed({
                playMostVisibleVideoItem()
            }, 200)

            // When no item has the requested id, the list stays on the first page.
            startWallpaperId?.let { wallpaperId ->
                val index = it.indexOfFirst { item -> item.wallpaperData.wallpaperId == wallpaperId }
                if (index >= 0) {
                    changePage(index, false)
                }
            }


        }
        observe(viewModel.showPreviewView) {
            startPreviewListActivity(it)
        }

        observe(viewModel.invokeWallpaperAction) {
            action.execute(it)
        }

        observe(viewModel.showOrHideArrows) {
            showOrHideArrows(it)
        }


        observe(viewModel.onIndexClick) {
            ChangePageDialog(requireActivity(), this).execute()
        }

        observe(viewModel.onFavRemoved) {
            activityViewModel.onRemovedFromFavourites(categoriesProvider.getFavoriteWallpapersNumber())
        }

        // Index jumps count as one page toward the fullscreen ad unless the mp4 flag is set.
        observe(viewModel.showWallpaperOnIndex) {
            if (!isMp4Category.get()) {
                tryShowFullscreenAd(1)
            }
            changePage(it, false)
        }
        // Called after all observers are registered, so the first emission of the content streams
        // is not missed.
        viewModel.getCategoryContent()
    }

    /**
     * Moves video playback to the item that is now fully visible, detaching the one that played
     * before.
     */
    private fun playMostVisibleVideoItem() {
        val manager =
            binding.recycleView.layoutManager as? LinearLayoutManager ?: return

        val firstFullyVisibleItemPosition =
            manager.findFirstCompletelyVisibleItemPosition()
        val lastFullyVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition()
        // Prefers the first fully visible item and falls back to the last; when none is fully
        // visible, both are NO_POSITION and nothing changes.
        val pos = if (firstFullyVisibleItemPosition != NO_POSITION) firstFullyVisibleItemPosition else lastFullyVisibleItemPosition

        if (pos != NO_POSITION && pos != previousMaxPos) {
            if (previousMaxPos != NO_POSITION) {
                val oldHolder =
                    binding.recycleView.findViewHolderForAdapterPosition(previousMaxPos) as? BindingViewHolder<*>
                // The old holder may already be recycled, so detach can receive null for the
                // binding.
                val item = fastAdapter.getItem(previousMaxPos)
                item?.detach(oldHolder?.binding as? WallpaperPreviewBinding)

            }

            val currentHolder =
                binding.recycleView.findViewHolderForAdapterPosition(pos) as? BindingViewHolder<*>

            fastAdapter.getItem(pos)?.let { previewItem ->
                (currentHolder?.binding as? WallpaperPreviewBinding)?.let {
                    previewItem.attachIfVisible(it)
                    // Updated only when the new holder's binding was found, so a call made before
                    // layout leaves the old value for the next attempt.
                    previousMaxPos = pos
                }
            }
        }
    }

    /**
     * Adds the page distance to the shared counter and shows a fullscreen ad once the server
     * threshold is reached.
     */
    private fun tryShowFullscreenAd(change: Int) {
        val adOnPageChange = appComponent.serverConfig.ads.fullAdOnPageChanges
        val currentPosition = AdsCounter.counter.get()
        AdsCounter.counter.set(currentPosition + change)

        activityViewModel.onPageChanged(change)

        val currentCounter = AdsCounter.counter.get()

        // Example: a threshold of 5 and a counter of 3 with a change of 2 reaches 5, shows the ad
        // and resets the counter to 0; a threshold of 0 turns this off.
        if (adOnPageChange != 0 && currentCounter >= adOnPageChange) {
            ParentUtils.getParent(this, OptionActionProvider::class.java)?.processOptionAction()?.execute(
                ActionValues(
                    wallpaperId = 0,
                    option = WallpaperOption.JUST_SHOW_WALLPAPER,
                    adState = AdAvailableOption.BEFORE,
                    isMp4 = false,
                    isOwnWallpaper = isOwnWallpaper
                )
            )
            AdsCounter.counter.set(0)
        }
    }

    private fun showOrHideArrows(newState: Boolean) {
        if (newState) {
            binding.btnPrevious.show()
            binding.btnNext.show()
        } else {
            binding.btnPrevious.hide()
            binding.btnNext.hide()
        }
    }

    /**
     * Scrolls to the index, re-checks the video 100 ms later, and updates the arrows even when
     * scrolling throws.
     */
    fun changePage(index: Int, withAnimation: Boolean) {
        try {
            if (withAnimation) {
                binding.recycleView.smoothScrollToPosition(index)
            } else {
                binding.recycleView.scrollToPosition(index)
            }

            binding.recycleView.postDelayed({
                playMostVisibleVideoItem()
            }, 100)
        } catch (_: Exception) {
        }

        updateArrows(index)
    }
    

    /**
     * allSize is null for an ordinary page change and holds the list size when called after a
     * load.
     */
    private fun updateArrows(index: Int, allSize: Int? = null) {
        if (index < 0 || index >= adapterElementCount) {
            Log.d("ASDASD", "updateArrows: index out of bounds $index, $adapterElementCount")
            return
        }
        // Each accepted index sends show statistics for that page; failures there are swallowed so
        // the arrows still update.
        val adapterItem = itemAdapter.getAdapterItem(index)

        adapterItem?.let {
            try {
                viewModel.sendShowStats(it.wallpaperData.wallpaperId, it.wallpaperData.isMp4)
            } catch (_: Exception) {

            }
        }

        if (allSize == 0) {
            binding.btnPrevious.hide()
            binding.btnNext.hide()
            return
        }
        if (index == 0) {
            binding.btnPrevious.hide()
        } else {
            binding.btnPrevious.show()
        }
        // Example: with 10 items, index 9 hides Next, while index 0 hides Previous.
        if (index == adapterElementCount - 1) {
            binding.btnNext.hide()
        } else {
            binding.btnNext.show()
        }
        // A page change hides the search suggestions; the first page of a new list (a search result) keeps them.
        if (allSize == null) (requireActivity() as? SearchViewProvider)?.hideSearch()
        
    }

    /**
     * The activity's result comes back through startForResult, which jumps to the index it
     * returns.
     */
    fun startPreviewListActivity(index: Int) {
        startForResult.launch(
            PreviewListActivity.createIntent(
                requireContext(), index
            )
        )
    }

    // Ten taps on the hidden button show server and ad diagnostics for 20 seconds.
    private fun countHiddenButtonTaps() {
        // The count keeps rising past 10 until the delayed reset, so extra taps in those 20
        // seconds do not rebuild the text.
        clickCounter++
        if (clickCounter == 10) {
            val serverConfig = appComponent.serverConfig
            val infoItem =
                StringBuilder()
                    .append("CurrentServer: ${serverConfig.currentServer.adres}")
                    .appendLine("\n")
                    .apply {
                        serverConfig.serverPings.forEach {
                            val min = it.value.minPing
                            val all = it.value.allPings
                            append(
                                "${it.key} - minPing ${min}ms, all: ${all.joinToString { pg -> pg.toString() }} , pring< ${it.value.pring}"
                            )
                            appendLine().appendLine()
                        }
                    }
                    .appendLine(AdsCounter.toastContent)

            binding.serverData.show()
            binding.serverData.text = infoItem.toString()


            // Posted on the main looper because it touches views; after 20000 ms it hides the
            // panel and allows a new count.
            Handler(Looper.getMainLooper()).postDelayed({
                clickCounter = 0
                binding.serverData.hide()
            }, 20000L)
        }
    }


    /**
     * Switches the button to its alternative look for one second, then restores it and collapses
     * its parent floating menu.
     */
    private fun showHint(btn: FloatingActionButton?) {
        try {
            btn?.setAlternative()
            // The no-argument Handler uses the looper of the calling thread.
            Handler().postDelayed({
                btn?.setDefault()
                val menu = btn?.parent as? FloatingActionsMenu
                menu?.collapseImmediately()
            }, 1000)
        } catch (_: Exception) {
        }
    }

    /**
     * Gives feedback on the fully visible page after an option finishes; options not matched below
     * do nothing.
     */
    fun notifyOperationFinished(option: WallpaperOption, isMp4: Boolean) {
        try {
            val layoutManager = binding.recycleView.layoutManager as LinearLayoutManager
            // When no page is fully visible, this is NO_POSITION, the view is null and showHint
            // receives null and does nothing.
            val position = layoutManager.findFirstCompletelyVisibleItemPosition()
            val view = layoutManager.findViewByPosition(position)
            when {
                isMp4 && option == WallpaperOption.GO_TO_SET -> {
                    showLiveWallpaperInfoDialog()
                }

                option == WallpaperOption.SET_WALLPAPER ->
                    showHint(view?.findViewById(R.id.btn_setWallpaper))

                option == WallpaperOption.SET_BY_SYSTEM_INTENT ->
                    showHint(view?.findViewById(R.id.btn_setBySystem))

                option == WallpaperOption.SET_ON_LOCKSCREEN ->
                    showHint(view?.findViewById(R.id.btn_setOnLockScreen))
            }
        } catch (_: Exception) {
        }

    }

    /**
     * Shows the live-wallpaper info popup only when the container says it should; the OK button
     * reports to the container before dismissing.
     */
    private fun showLiveWallpaperInfoDialog() {
        val container = SetLiveWallpaperMessageContainer(requireActivity())
        if (container.shouldDialogBeShown()) {
            val dialog = Dialog(requireContext())
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawableResource(R.color.semiTransparent)
            dialog.setContentView(R.layout.popup_layout)
            dialog.findViewById<TextView>(R.id.message)!!.text =
                getString(R.string.animated_error_info)

            dialog.findViewById<Button>(R.id.btn_positive)!!.setOnClickListener {
                container.onDialogOKClicked()
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    companion object {


        /**
         * The only place in this code that sets the three arguments, before the fragment is
         * attached.
         */
        fun newInstance(
            showCloseButton: Boolean,
            startWallpaperId: String?,
            isOwnWallpaper: Boolean
        ) =
            WallpapersPreviewFragmentNew().apply {
                this.showCloseButton = showCloseButton
                this.startWallpaperId = startWallpaperId
                this.isOwnWallpaper = isOwnWallpaper
            }
    }
}
