/*
 * Hosts the wallpaper pager. It builds one SingleWallpaperFragment per item of the current
 * category, feeds them through a ListAdapter to FragmentStateViewPageAdapter, and keeps the
 * previous and next arrows matched to the current page. Each page selection counts toward a
 * full-screen ad, collapses the neighbouring pages' menus and hides the category panel. A page
 * chosen in PreviewListActivity comes back through the result launcher and changePage. Two hidden
 * views give debug output after ten taps.
 */
package com.cynelix.phone_wallpapers

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewpager.widget.ViewPager
import com.cynelix.core.dagger.appComponent
import com.cynelix.core.models.ListMode
import com.cynelix.phone_wallpapers.databinding.WallpapersPreviewFragmentBinding
import com.cynelix.phone_wallpapers.interfaces.HideShowArrowInterface
import com.cynelix.phone_wallpapers.previewList.PreviewListActivity
import com.cynelix.phone_wallpapers.previewList.PreviewResult
import com.obsavo.android.fragments.BaseInitializerFragment
import com.obsavo.android.hide
import com.obsavo.android.intentCaller.getParameter
import com.obsavo.android.logic.impl.ListAdapter
import com.obsavo.android.logic.initializers.InitializerManger
import com.obsavo.android.show
import com.obsavo.operators.actions.LazyAction
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.wallpaper_support.actions.ActionValues
import com.obsavo.wallpaper_support.helpers.AdAvailableOption
import com.obsavo.wallpaper_support.helpers.WallpaperOption
import kotlin.math.min

class WallpapersPreviewFragment : BaseInitializerFragment<WallpapersPreviewFragmentBinding>() ,HideShowArrowInterface{
    override fun getBindingView(inflater: LayoutInflater): WallpapersPreviewFragmentBinding {
        return WallpapersPreviewFragmentBinding.inflate(inflater)
    }

    /**
     * Both hidden tap targets share this counter, so taps on fakeText and fakeBtn add up together
     * toward ten.
     */
    private var clickCounter = 0
    private val bindingg
        get() = binding!!
    private val categoriesProvider = appComponent.categoriesProvider
    private val lazyAction = LazyAction<PreviewResult>()
    override fun setupInitializer(init: InitializerManger, savedInstanceState: Bundle?) {
        // The list starts empty so the pager adapter can be attached at once. The filler below
        // supplies the real pages, and the adapter's observer then refreshes the pager.
        val adapter = ListAdapter<SingleWallpaperFragment>()
        adapter.fillValue(listOf())
        val pager = bindingg.pager
        pager.adapter = FragmentStateViewPageAdapter(childFragmentManager, adapter)
        // Besides returning the pages, the filler shows noFavoriteMessage only in Favourites mode
        // with an empty list, and hides it in every other case.
        init.addFillers(adapter) {
            getWallpaperElements().let {
                if (categoriesProvider.currentListMode == ListMode.Favourites) {
                    if (it.isEmpty()) {
                        bindingg.noFavoriteMessage.show()
                    } else {
                        bindingg.noFavoriteMessage.hide()
                    }
                } else {
                    bindingg.noFavoriteMessage.hide()
                }
                it
            }
        }

        init.addAction {
            if(appComponent.serverConfig.ads.previewAdState != AdAvailableOption.ON){
                bindingg.adView.hide()
            }

            bindingg.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // The counter is incremented before the ad check. With fullAdOnPageChanges set
                    // to 3, an ad request fires whenever the counter reaches 3, 6, 9 and so on.
                    AdsCounter.counter.incrementAndGet()
                    tryShowFullscreenAd()

                    // Neighbour indices can be -1 or past the last page. tryCatchFunc swallows any
                    // exception from these calls, so edge pages still finish the handler.
                    tryCatchFunc {
                        adapter.getItem(position - 1).closeAction()
                    }
                    tryCatchFunc {
                        adapter.getItem(position + 1).closeAction()
                    }
                    hideCategoriesIfNeeded()
                    updateArrows()
                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })
        }

        // Ten taps on the hidden text open the log screen
        bindingg.fakeText.setOnClickListener {
            clickCounter++
            if (clickCounter == 10) {
                startActivity(Intent(requireContext(), LogActivity::class.java))
                clickCounter = 0
            }
        }
        bindingg.fakeBtn.setOnClickListener {
            countHiddenButtonTaps()
        }

        bindingg.btnPrevious.setOnClickListener {
            changeCurrentPage().execute(-1)
        }
        bindingg.btnNext.setOnClickListener {
            changeCurrentPage().execute(1)
        }

        init.add {


            updateArrows()
        }
        lazyAction.setRealAction { s -> }
    }

    // Ten taps show server and ad counter details in a toast
    private fun countHiddenButtonTaps() {
        clickCounter++

        if (clickCounter == 10) {
            val serverConfig = appComponent.serverConfig
            val text = buildString {
                this.appendLine(
                    "CurrentServer: ${
                        serverConfig.currentServer.adres
                    }"
                )
                // Adds one line per ping entry: the key, all pings, and the minimum ping in ms.
                for (i in serverConfig.serverPings) {
                    this.appendLine(
                        "${i.key} - ${i.value.allPings} - ${i.value.minPing} ms"
                    )
                }
                this.appendLine(AdsCounter.toastContent)
            }
            Toast.makeText(
                requireContext(), text,
                Toast.LENGTH_LONG
            ).show()
            // Resetting the counter means the next ten taps show the toast again.
            clickCounter = 0
        }
    }

    fun hideCategoriesIfNeeded() {
        (requireActivity() as WallpaperPreviewActivity).animateCategoryAction.execute(false)
    }

    /**
     * Index labels are 1-based over the full count. For example, three items give 1/3, 2/3 and
     * 3/3, with isFirst only on index 0 and isLast only on index 2. An empty category gives no
     * pages.
     */
    private fun getWallpaperElements(): List<SingleWallpaperFragment> {
        val currentCategoryContent = categoriesProvider.getCurrentCategoryContent()
        val count = currentCategoryContent.size
        return currentCategoryContent.mapIndexed { index, it ->
            SingleWallpaperFragment.newInstance(
                it,
                "${index + 1}/${count}",
                index == 0,
                index == count - 1,
            )
        }
    }

    fun tryCatchFunc(func: () -> Unit) {
        try {
            func()
        } catch (_: Exception) {
        }
    }

    /**
     * A setting of 0 turns full-screen ads off and also avoids a modulo by zero. Otherwise,
     * whenever the counter is a multiple of the setting, the activity's processOptionAction runs
     * JUST_SHOW_WALLPAPER with id 0 and ads BEFORE.
     */
    fun tryShowFullscreenAd(){
        val numbersOfChange = appComponent.serverConfig.ads.fullAdOnPageChanges
        if(numbersOfChange != 0) {
            if (AdsCounter.counter.get() % numbersOfChange == 0) {
                (activity as? WallpaperPreviewActivity)?.processOptionAction()
                    ?.execute(
                        ActionValues(
                            0,
                            WallpaperOption.JUST_SHOW_WALLPAPER,
                            null,
                            AdAvailableOption.BEFORE
                        )
                    )
            }
        }
    }
    /**
     * getItem returns the ListAdapter's fragment for the current index. Any exception from the
     * lookup or the call is swallowed.
     */
    fun notifyOperationFinished(option: WallpaperOption) {
        try {
            ((bindingg.pager.adapter as? FragmentStateViewPageAdapter)?.getItem(bindingg.pager.currentItem) as? SingleWallpaperFragment)
                ?.notifyOperationFinished(option)
        } catch (_: Exception) {

        }
    }

    /**
     * Takes a 1-based page and moves without animation to index page - 1. For example, page 2 with
     * 5 items selects index 1. A null page, a page below 1 or an empty adapter leaves the pager
     * unchanged.
     */
    fun changePage(page: Int?) {
        if (page != null) {
            min(
                page, (bindingg.pager.adapter as? FragmentStateViewPageAdapter)?.count ?: 0
            ).let {
                if (it > 0)
                    bindingg.pager.setCurrentItem(page - 1, false)
            }
        }
    }

    private fun changeCurrentPage(): ParametrizedAction<Int> {
        // Moves by the given offset with animation; the arrows pass -1 or +1. ViewPager keeps the
        // target within the valid range, and the arrows are then refreshed.
        return ParametrizedAction {
            bindingg.pager.setCurrentItem(
                bindingg.pager.currentItem + it,
                true
            )
            updateArrows()
        }
    }

    override fun hideArrows() {
        bindingg.btnPrevious.hide()
        bindingg.btnNext.hide()
    }

    override fun showArrows() {
        updateArrows()
    }

    /**
     * With no adapter the count defaults to 1, so lastIndex is 0 and both arrows hide; an empty
     * adapter gives -1 with the same result. With 5 pages, lastIndex is 4: position 0 shows only
     * next, position 4 shows only previous, and positions in between show both.
     */
    fun updateArrows() {
        ((bindingg.pager.adapter as? FragmentStateViewPageAdapter)?.count ?: 1).dec().let { lastIndex ->
            val pos = bindingg.pager.currentItem
            if (pos < 1) bindingg.btnPrevious.hide()
            else bindingg.btnPrevious.show()
            if (pos < lastIndex) bindingg.btnNext.show()
            else bindingg.btnNext.hide()
        }
    }

    /**
     * Registered at construction, which the Activity Result API requires before the fragment is
     * created. PreviewResult.index is 0-based while changePage takes a 1-based page, hence the +1.
     * A cancelled result or missing data changes nothing.
     */
    private val startForResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                it.data?.getParameter<PreviewResult>()?.let { result ->
                    changePage(result.index + 1)
                }
            }
        }

    /**
     * Sends the current 0-based pager index to the preview list. The chosen page returns through
     * startForResult.
     */
    fun startPreviewListActivity() {
        val context = requireContext()
        startForResult.launch(
            PreviewListActivity.createIntent(
                context,
                bindingg.pager.currentItem
            )
        )
    }
}
