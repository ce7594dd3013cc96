/*
 * Shows one wallpaper page: the image loaded through Fresco from a server URL template, its
 * category chips, and a floating menu of favourite, download, share and set-wallpaper buttons. The
 * wallpaper id and category key come from a '#'-separated argument string set by newInstance, and
 * lazy properties split it once and derive the URL and categories from it. Option buttons hand an
 * ActionValues to the OptionActionProvider returned by getParent, while favourites are saved and
 * deleted directly as FavouriteWallpaper rows. While resumed, the fragment listens to the internet
 * listener and builds a new image controller on each event, which restarts the load.
 */
package com.cynelix.phone_wallpapers

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.activeandroid.query.Select
import com.easy_wallpapers.appcore.managers.StatisticsUseCase
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.getbase.floatingactionbutton.FloatingActionButton
import com.getbase.floatingactionbutton.FloatingActionsMenu
import com.cynelix.core.dagger.CategoryCard
import com.cynelix.core.dagger.appComponent
import com.cynelix.core.models.FavouriteWallpaper
import com.cynelix.phone_wallpapers.controls.CategoryItemView
import com.cynelix.phone_wallpapers.databinding.SingleWallpaperFragmenBinding
import com.cynelix.phone_wallpapers.interfaces.HideShowArrowInterface
import com.cynelix.phone_wallpapers.interfaces.OptionActionProvider
import com.google.android.flexbox.FlexboxLayout
import com.obsavo.android.fragments.BaseInitializerFragment
import com.obsavo.android.fragments.booleanArg
import com.obsavo.android.hide
import com.obsavo.android.logic.actions.changeVisibilityAction
import com.obsavo.android.logic.eventbus.AutoSimpleEventBus
import com.obsavo.android.logic.initializers.InitializerManger
import com.obsavo.operators.actions.Action
import com.obsavo.operators.actions.LazyAction
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.operators.actions.asAction
import com.obsavo.operators.actions.asObserver
import com.obsavo.operators.actions.map
import com.obsavo.operators.fillers.StaticViewProvider
import com.obsavo.operators.modernEventBus.EventObserver
import com.obsavo.operators.setups.Setup
import com.obsavo.wallpaper_support.actions.ActionValues
import com.obsavo.wallpaper_support.helpers.AdAvailableOption
import com.obsavo.wallpaper_support.helpers.WallpaperOption
import com.obsavo.wallpaper_support.helpers.isWallpaperOnLockScreenSupported

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

private const val WALLPAPER = "SingleWallpaperFragment.WALLPAPER"
private const val WALLPAPER_INDEX = "SingleWallpaperFragment.WALLPAPER_INDEX"

class SingleWallpaperFragment :
    BaseInitializerFragment<SingleWallpaperFragmenBinding>(), EventObserver<Unit>, KoinComponent {
    // Looked up in the database on every read
    private var favourite: FavouriteWallpaper? = null
        get() = Select().from(FavouriteWallpaper::class.java)
            .where("Wallpaper = ?", wallpaperId).executeSingle()

    /**
     * Splits the WALLPAPER argument on '#'. Index 0 is used as the wallpaper id and index 1 is the
     * key passed to getCategoriesFor. Without the argument, the default string is split instead,
     * giving ["1", "1"].
     */
    private val param by lazy {
        val param = arguments?.getString(WALLPAPER) ?: "1#1"
        param.split("#")
    }

    private val wallpaperId by lazy {
        param[0]
    }
    /**
     * Built on first access. Each (id, name) pair from the provider becomes a CategoryCard, and
     * cards with a null name are skipped later by setupCategoriesView.
     */
    private val categories by lazy {
        appComponent.categoriesProvider.getCategoriesFor(param[1]).map { (id, name) ->
            CategoryCard(id, name)
        }
    }

    private val imgDuze by lazy {
        appComponent.serverConfig.currentServer.imgDuze
    }

    /**
     * Set by newInstance from the page's place in the list: isFirst for index 0 and isLast for the
     * final index.
     */
    var isFirst: Boolean by booleanArg(false)
    var isLast: Boolean by booleanArg(false)
    val sendStatisticsUseCase: StatisticsUseCase by inject()
    private val activityViewModel: WallPaperPreviewActivityViewModel by activityViewModel()
    override fun getBindingView(inflater: LayoutInflater): SingleWallpaperFragmenBinding {
        return SingleWallpaperFragmenBinding.inflate(inflater)
    }

    /**
     * Non-null access to the view binding. It throws when the binding is null, so callers must run
     * only while the view exists.
     */
    private val bindingg
        get() = binding!!

    /**
     * The getter returns a lambda, so every call rebuilds the URL by replacing [ID] in the server
     * template with the wallpaper id. For example, a template ending in /[ID].jpg with id 42 gives
     * /42.jpg.
     */
    private val wallpaperUrl: () -> String
        get() = {
            imgDuze.replace("[ID]", wallpaperId)
        }

    /**
     * Builds a new Fresco controller on each call, with tap-to-retry on. The listener gets the
     * URL, the preloader view and showNoInternetAction. It reads the binding, so it may only be
     * called while the view exists.
     */
    private fun createController(): AbstractDraweeController<*, *> {
        val url = wallpaperUrl()
        return Fresco.newDraweeControllerBuilder()
            .apply {
                tapToRetryEnabled = true
                setUri(url)
                controllerListener = FrescoControllerListener(
                    url,
                    bindingg.preloader,
                    showNoInternetAction.asAction()
                )
            }
            .build()
    }

    override fun onResume() {
        super.onResume()
        // Registration lasts only from onResume to onPause, so a paused page gets no connectivity
        // events.
        appComponent.internetListener.register(this)
    }

    override fun onPause() {
        super.onPause()
        appComponent.internetListener.unregister(this)
    }

    /**
     * Each internet event reloads the image through onConnectedAction.
     */
    override fun onEvent(value: Unit) {
        onConnectedAction.execute()
    }

    /**
     * Looks the image up through view rather than the binding, so a call after the view is gone
     * does nothing instead of throwing. Otherwise it sets a new controller, which starts the load
     * again.
     */
    val onConnectedAction: Action = Action {
        view?.findViewById<SimpleDraweeView>(R.id.imgWallpaper)?.let {
            it.controller = createController()
        }
    }

    override fun setupInitializer(init: InitializerManger, savedInstanceState: Bundle?) {
        // The lambda passed here negates its input. Each menuObserver event routed through the bus
        // below runs this action on categoryContent.
        val categoryHiderAction =
            changeVisibilityAction(StaticViewProvider(bindingg.categoryContent)) { !it }

        safeLifecycleBus.register(
            AutoSimpleEventBus(
                appComponent.menuObserver,
                categoryHiderAction.asObserver()
            )
        )
        // Category chips are added into categoryContent when the initializer runs.
        init.add(setupCategoriesView(categories), StaticViewProvider(bindingg.categoryContent))
        init.add {
            if (!appComponent.serverConfig.isDownloadAvailable) {
                bindingg.btnDownload.hide()
            }
        }

        // Exactly one of these two views is hidden: the preview-list button when the preview grid
        // is unavailable, otherwise the index label.
        init.add {
            if (!appComponent.serverConfig.isPreviewGridAvailable) {
                bindingg.previewListBtn.hide()
            } else {
                bindingg.itemIndex.hide()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first load starts here as soon as the view exists. Later reloads come from
        // onConnectedAction.
        bindingg.imgWallpaper.controller = createController()
        bindingg.imgWallpaper.hierarchy.setRetryImage(
            R.drawable.ic_retry,
            ScalingUtils.ScaleType.CENTER_INSIDE
        )
        setupActionButtons().setup(bindingg.rightLabels)
        // Expanding the option menu hides the arrows of the HideShowArrowInterface parent, and
        // collapsing it shows them again. The cast throws if getParent returns no such object.
        bindingg.rightLabels.setOnFloatingActionsMenuUpdateListener(object :
            FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {
            override fun onMenuExpanded() {
                (getParent(HideShowArrowInterface::class.java) as HideShowArrowInterface).hideArrows()
            }

            override fun onMenuCollapsed() {
                (getParent(HideShowArrowInterface::class.java) as HideShowArrowInterface).showArrows()
            }
        })
        initButtons()
        // The label comes from the WALLPAPER_INDEX argument, which is an empty string when
        // missing. Tapping the label opens ChangePageDialog for the parent fragment.
        bindingg.itemIndex.apply {
            text = arguments?.getString(WALLPAPER_INDEX, "")
        }
        bindingg.itemIndex.setOnClickListener {
            tryChangeCurrentWallpaper()
        }
    }

    /**
     * The Setup is applied to rightLabels. It hides bottomView unless preview ads are ON,
     * refreshes the favourite button just before each expand, and hides the lock-screen button
     * when isWallpaperOnLockScreenSupported returns false.
     */
    private fun setupActionButtons(): Setup<FloatingActionsMenu> {
        return Setup {
            if (appComponent.serverConfig.ads.previewAdState != AdAvailableOption.ON) {
                bindingg.bottomView.hide()
            }

            // favourite queries the database on each read, so every expand shows the stored state
            // rather than one cached when the view was created.
            it.beforeExpandAction = {
                val button = it.findViewById<FloatingActionButton>(R.id.btn_favorite)!!
                changeFavouriteButtonState(button)
            }
            if (!isWallpaperOnLockScreenSupported()) {
                it.findViewById<View>(R.id.btn_setOnLockScreen)!!.hide()
            }
        }
    }

    /**
     * The same instance is handed to every controller built by createController.
     */
    private val showNoInternetAction = LazyAction<Void>()

    /**
     * Alternative look marks a wallpaper that has a favourite row; default look marks one that has
     * none.
     */
    private fun changeFavouriteButtonState(btn: FloatingActionButton) {
        if (favourite != null) {
            btn.setAlternative()
        } else {
            btn.setDefault()
        }
    }

    private fun initButtons() {
        // Each option button maps its WallpaperOption into ActionValues with the numeric wallpaper
        // id, a null third value and AdAvailableOption.BEFORE, then runs the provider's action.
        val changeFavouriteButtonState = changeWallpaperFavouriteState()
        val action = (getParent(OptionActionProvider::class.java) as OptionActionProvider).processOptionAction()
            .map { operation: WallpaperOption ->
                ActionValues(
                    wallpaperId.toInt(),
                    operation,
                    null,
                    AdAvailableOption.BEFORE
                )
            }
        bindingg.btnFavorite.setOnClickListener(changeFavouriteButtonState::execute)
        bindingg.btnDownload.setOnClickListener { action.execute(WallpaperOption.DOWNLOAD) }
        bindingg.btnShare.setOnClickListener { action.execute(WallpaperOption.SHARE) }
        bindingg.btnSetOnLockScreen.setOnClickListener {
            action.execute(
                WallpaperOption.SET_ON_LOCKSCREEN
            )
        }
        bindingg.btnSetWallpaper.setOnClickListener {
            action.execute(
                WallpaperOption.SET_WALLPAPER
            )
        }
        bindingg.btnSetBySystem.setOnClickListener {
            action.execute(
                WallpaperOption.SET_BY_SYSTEM_INTENT
            )
        }
        // Both expanding and collapsing this menu open the preview list, so every toggle launches
        // PreviewListActivity. Nothing happens when the parent is not a WallpapersPreviewFragment.
        bindingg.previewListBtn.setOnFloatingActionsMenuUpdateListener(object :
            FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {
            override fun onMenuExpanded() {
                (parentFragment as? WallpapersPreviewFragment)?.startPreviewListActivity()
            }

            override fun onMenuCollapsed() {
                (parentFragment as? WallpapersPreviewFragment)?.startPreviewListActivity()
            }
        })
    }

    /**
     * Adds one CategoryItemView for each card that has a name. An empty list, or one where every
     * name is null, leaves the layout without children.
     */
    private fun setupCategoriesView(list: List<CategoryCard>): Setup<FlexboxLayout> {
        return Setup { view ->
            list.forEach {
                if (it.name != null) {
                    val categoryItemView = CategoryItemView(requireContext())
                    categoryItemView.setCategory(it)
                    view.addView(categoryItemView)
                }
            }
        }
    }

    private fun String.getResId(context: Context): Int {
        return context.resources.getIdentifier("ic_$this", "drawable", context.packageName)
    }

    /**
     * Toggles the favourite state. If a row exists, it is deleted and the activity view model
     * receives the new favourite count. Otherwise a row is saved with the wallpaper id and the
     * whole raw argument string. Each read of favourite is a new query, so the final
     * changeFavouriteButtonState reflects the row just saved or deleted.
     */
    private fun changeWallpaperFavouriteState(): ParametrizedAction<View> {
        return ParametrizedAction {
            if (favourite != null) {
                favourite?.delete()
                (requireActivity() as? WallpaperPreviewActivity)?.run { activityViewModel.onRemovedFromFavourites(appComponent.categoriesProvider.getFavoriteWallpapersNumber()) }
                bindingg.btnFavorite.setDefault()
            } else {
                // info stores the unsplit "id#key" argument, read again from arguments rather than
                // taken from param.
                FavouriteWallpaper().apply {
                    setWallpaperId(wallpaperId)
                    val param = arguments?.getString(WALLPAPER) ?: "1#1"
                    setInfo(param)
                    save()
                }

                bindingg.btnFavorite.setAlternative()
            }
            // Only btnFavorite is given this action, so the clicked view is that
            // FloatingActionButton.
            val btn = it as FloatingActionButton
            changeFavouriteButtonState(btn)
        }
    }

    /**
     * Alternative look marks the option that just finished. A null button is ignored.
     */
    private fun showHint(btn: FloatingActionButton?) {
        btn?.setAlternative()
    }

    /**
     * Collapses the option menu without animation. The pager calls this on the neighbouring pages
     * when a new page is selected.
     */
    fun closeAction() {
        bindingg.rightLabels.collapseImmediately()
    }

    /**
     * Only the three set-wallpaper options get a hint. Download, share, any other option and null
     * leave the buttons unchanged.
     */
    fun notifyOperationFinished(wallpaperOperation: WallpaperOption?) {
        when (wallpaperOperation) {
            WallpaperOption.SET_WALLPAPER -> showHint(bindingg.btnSetWallpaper)
            WallpaperOption.SET_BY_SYSTEM_INTENT -> showHint(bindingg.btnSetBySystem)
            WallpaperOption.SET_ON_LOCKSCREEN -> showHint(bindingg.btnSetOnLockScreen)
            else -> {}

        }
    }

    private fun tryChangeCurrentWallpaper() {
        ChangePageDialog(requireActivity(), parentFragment).execute()
    }

    companion object {
        private const val WALLPAPER = "SingleWallpaperFragment.WALLPAPER"
        private const val WALLPAPER_INDEX = "SingleWallpaperFragment.WALLPAPER_INDEX"

        /**
         * Puts the wallpaper string and index label into arguments, then sets isFirst and isLast.
         * The wallpaper string must hold the '#'-separated id and category key that param splits.
         */
        fun newInstance(
            wallpaper: String,
            index: String,
            isFirst: Boolean,
            isLast: Boolean
        ): SingleWallpaperFragment {
            val fragment = SingleWallpaperFragment();
            val args = Bundle().also {
                it.putString(WALLPAPER, wallpaper)
                it.putString(WALLPAPER_INDEX, index)
            }
            fragment.arguments = args
            fragment.isFirst = isFirst
            fragment.isLast = isLast
            return fragment
        }
    }
}
