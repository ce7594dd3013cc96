/*
 * Runs the main wallpaper browsing screen: a sliding category panel, a search box with
 * suggestions, a preview container whose fragment is tagged "PREVIEW", an entrance and exit image
 * overlay, and the auto-change settings panel. setupInitializer builds chains of
 * ParametrizedAction objects and connects them to the request flows of WallpaperActionHandler
 * (download, share, own wallpaper, set by system, set as cut). Each flow is collected only while
 * the activity is STARTED. Swipe options enter through pendingActionValues, go through a
 * storage-permission step unless they set the wallpaper directly, and then reach actionValues. The
 * observer on actionValues passes values with a non-negative wallpaper id back to the runner.
 * onCreate connects view-model events to dialogs, and consent results start ads and refresh the
 * entrance content.
 */
package com.cynelix.phone_wallpapers

import ads.InterstitialManager

import android.animation.ObjectAnimator
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cynelix.phone_wallpapers.autochange.SettingsContainer

import com.cynelix.phone_wallpapers.interfaces.SearchViewProvider
import com.cynelix.phone_wallpapers.ownWallpapers.OwnWallpaperViewModel
import com.cynelix.phone_wallpapers.ownWallpapers.OwnWallpapersMainFragment
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.material.snackbar.Snackbar
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.binding.BindingViewHolder
import com.mikepenz.fastadapter.listeners.ClickEventHook
import com.obsavo.android.actions.ActionCallerCreatorImpl
import com.obsavo.android.dialogs.WPLogger
import com.obsavo.android.helpers.permission.PermissionActionCaller
import com.obsavo.android.hide
import com.obsavo.android.logic.initializers.InitializerManger
import com.obsavo.android.show
import com.obsavo.wallpaper_support.actions.ActionValues
import com.obsavo.wallpaper_support.actions.OpenGalleryActivity
import com.obsavo.wallpaper_support.actions.SetWallpaperAction
import com.obsavo.wallpaper_support.actions.ShareStates
import com.obsavo.wallpaper_support.actions.ShareWallpaperAction
import com.obsavo.wallpaper_support.ads.AdsPatternShowProvider
import com.obsavo.wallpaper_support.ads.AdsTimeProvider
import com.obsavo.wallpaper_support.helpers.AdAvailableOption
import com.obsavo.wallpaper_support.helpers.WallpaperOption

import com.obsavo.operators.matchers.Matcher

import com.cynelix.phone_wallpapers.databinding.ActivityWallpeperPreviewBinding
import com.cynelix.phone_wallpapers.databinding.PropositionItemBinding

import config.AppConfig
import com.cynelix.core.dagger.appComponent
import com.cynelix.core.dagger.CategoriesProvider

import com.cynelix.phone_wallpapers.single.GetEntranceImageUseCase
import entrance.PurchaseState

import com.cynelix.core.FileManager

import com.cynelix.phone_wallpapers.interfaces.CategoriesVisibilityProvider
import com.cynelix.phone_wallpapers.interfaces.OptionActionProvider

import com.cynelix.phone_wallpapers.propositions.PropositionModel

import java.io.File
import java.util.Arrays
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.launch

import com.cynelix.phone_wallpapers.loaders.ServerConfigLoader

import logging.AppLog

import manager.WallpaperPreviewManager

import com.cynelix.core.models.ListMode
import model.SearchResultCache

import notifications.NotificationScheduler
import notifications.WallpaperNotification

import com.obsavo.operators.values.ObservableValue
import com.obsavo.operators.modernEventBus.EventPropagator
import com.obsavo.operators.modernEventBus.EventObserver

import com.obsavo.operators.actions.Action
import com.obsavo.operators.actions.Actions
import com.obsavo.operators.actions.ConditionalActions
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.operators.actions.MultiParametrizedAction

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.cynelix.phone_wallpapers.leftMenu.LeftMenuViewModel
import com.cynelix.phone_wallpapers.leftMenu.bindAutoChangePanel

import preview.CategoryListFragment
import preview.OwnWallpaperFileLoader
import preview.WallpaperActionHandler

import com.obsavo.android.restore.RestoredValueHolder
import com.obsavo.android.restore.RestoredValues

import com.cynelix.core.queries.search.SearchUseCase
import com.cynelix.core.queries.search.SearchPropositionsUseCase
import com.cynelix.phone_wallpapers.propositions.PropositionsAdapter

import com.cynelix.phone_wallpapers.servres.DefaultServerContainer


import com.cynelix.phone_wallpapers.actions.SetAsCutAction
import com.cynelix.phone_wallpapers.actions.SetMp4WallpaperAction
import com.cynelix.phone_wallpapers.actions.DownloadAction

import com.cynelix.phone_wallpapers.fragments.WallpapersPreviewFragmentNew
import com.cynelix.phone_wallpapers.fragments.ActionProvider
import com.cynelix.phone_wallpapers.fragments.ViewPagerObserver

/**
 * Implements the three provider interfaces so fragments can close the category panel, submit
 * option actions after a swipe, and hide the search field through this activity.
 */
class WallpaperPreviewActivity :
    NoInternetHandlingActivity<ActivityWallpeperPreviewBinding>(), CategoriesVisibilityProvider,
    OptionActionProvider, SearchViewProvider {

    /**
     * Collects the Rx subscriptions made by search, the server config loader and the exit-image
     * lookup. onDestroy disposes it, and RxJava disposes anything added after that point at once.
     */
    private val disposables = CompositeDisposable()
    private val categoriesProvider: CategoriesProvider = appComponent.categoriesProvider
    private val appConfig: AppConfig by inject()
    private val logger: WPLogger = appComponent.logger
    /**
     * Both observers are assigned in setupInitializer and read again in onDestroy to unregister
     * them, so setupInitializer has to run before the activity is destroyed.
     */
    private lateinit var categoryChangeObserver: EventObserver<List<String>>
    private lateinit var categoryChangeRequestObserver: EventObserver<String>

    private val previewViewModel: WallPaperPreviewActivityViewModel by viewModel()

    private val actionRunner: WallpaperActionHandler by inject()

    private val storage: FileManager by inject()

    private val ownWallpaperViewModel: OwnWallpaperViewModel by viewModel()

    private val ownWallpaperLoader: OwnWallpaperFileLoader by inject()

    private val purchaseState: PurchaseState by inject()

    /**
     * Holds values that are ready to run. The observer added in setupInitializer forwards only
     * values with wallpaperId >= 0 to actionRunner. Permission results, set-wallpaper results and
     * direct set options all post here.
     */
    val actionValues = ObservableValue<ActionValues>()
    /**
     * Written only through actionAfterSwipe. Its single observer is the permission action, which
     * chooses between requesting storage permission first and posting straight to actionValues.
     */
    private val pendingActionValues = ObservableValue<ActionValues>()

    private val getEntranceImageUseCase: GetEntranceImageUseCase by inject()

    private val autoChangeSettingsStore: SettingsContainer by inject()

    private val leftMenuViewModel: LeftMenuViewModel by viewModel()

    private val searchUseCase: SearchUseCase by inject()
    private val searchPropositionsUseCase: SearchPropositionsUseCase by inject()

    private val fileManager: FileManager by inject()

    private val wallpaperPreviewManager: WallpaperPreviewManager by inject()

    /**
     * Resolved from appComponent on first access, not when the activity is constructed.
     */
    private val adsTimeProvider: AdsTimeProvider by lazy {
        appComponent.adsTimeProvider
    }

    private val adsPatternProvider: AdsPatternShowProvider by lazy {
        appComponent.adsPatternProvider
    }

    private val interstitialManager: InterstitialManager by inject()

    /**
     * Set by onEntranceEvent. onEntranceOrExitClick reads it when the overlay tag is "Entrance".
     */
    private var entranceState: GetEntranceImageUseCase.EntranceResult? = null
    /**
     * Filled by observeExitEvents about 2 seconds after onCreate. Until then it stays null, so an
     * early back press hides the overlay and finishes the activity.
     */
    private var exitState: GetEntranceImageUseCase.EntranceResult? = null

    /**
     * Multi-target action with a Void? parameter, so every execute passes null. setupInitializer
     * adds the categories loader as its target.
     */
    private val retrySignal = MultiParametrizedAction<Void?>()

    val serverContainer: DefaultServerContainer by inject()

    /**
     * Backs the searchPropositions RecyclerView. search clears it and refills it with one
     * PropositionModel per proposition in the result.
     */
    private val searchItemAdapter = ItemAdapter<PropositionModel>()
    private val searchFastAdapter: FastAdapter<PropositionModel> =
        FastAdapter.with(searchItemAdapter)

    /**
     * Registered only on API 33 and later, in requestNotificationPermission, which onCreate calls.
     * Activity result launchers have to be registered before the activity reaches STARTED, and
     * calling it from onCreate meets that rule.
     */
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    /**
     * initAds uses getAndSet(true), so the MobileAds setup runs at most once per activity instance
     * even when consent results arrive more than once.
     */
    private var adsInitialized: AtomicBoolean =
        AtomicBoolean(
            false
        )

    override fun getBindingView(inflater: LayoutInflater): ActivityWallpeperPreviewBinding {
        return ActivityWallpeperPreviewBinding.inflate(inflater)
    }

    /**
     * Builds every action pipeline for the screen. It also adds the category list fragment, binds
     * the click handlers, and starts the categories loader only when no categories or current
     * category are cached yet.
     */
    override fun setupInitializer(
        init: InitializerManger,
        savedInstanceState: Bundle?
    ) {
        // One loader toggle shared by the downloader, the set-as-cut pipeline, the categories
        // loader and notifyFragmentResult, which always passes false.
        val progressAction: ParametrizedAction<Boolean> =
            LoaderAction(this.binding.progressView, this.binding.preloader)

        // Values without a wallpaper id are dropped here. For example, -1 is ignored while 0 runs.
        actionValues.observeIf(
            Matcher<ActionValues> { values ->
                hasWallpaperId(values)
            }) { values: ActionValues? ->
            handleActionValues(
                values
            )
        }

        // When a download finishes, the propagator receives the values. A null result returns
        // early, and any other result goes to applyActionValuesToRunner.
        val downloader = DownloadAction(
            this,
            EventPropagator<ActionValues> { values ->
                this.applyActionValuesToRunner(
                    values ?: return@EventPropagator
                )
            },
            progressAction, fileManager
        )

        // repeatOnLifecycle runs the collector only between onStart and onStop and starts it again
        // on each new start. Every request flow below follows the same pattern.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                actionRunner.downloadRequests().collect { values ->
                    downloader.execute(values)
                }
            }
        }

        // Turns a finished operation, given as the option and an isMp4 flag, into a notification
        // for the preview fragment. Both set-wallpaper pipelines share it.
        val fragmentResultAction: ParametrizedAction<Pair<WallpaperOption, Boolean>> =
            ParametrizedAction { result ->
                notifyFragmentResult(
                    progressAction, result
                )
            }

        // Each of these calls launches its own collector for a separate request flow of
        // actionRunner.
        getShareAction()
        getPrepareOwnWallpaper()

        getSetWallpaperAction(fragmentResultAction, progressAction)
        getSetWallpaperBySystem(fragmentResultAction)
        val permissionAction: ParametrizedAction<ActionValues> = createPermissionAction()
        // From here on, every value set on pendingActionValues runs the permission action.
        pendingActionValues.addObserver(Actions.asObserver(permissionAction))

        val retryAction = Action { showRetryView() }

        // Executing this runs animateCategoryPanel(true), which slides the panel in and hides
        // search.
        val openCategoriesAction = Actions.bind(animateCategoryAction, true)

        // The fragment provider is a lambda, so a new CategoryListFragment is created only when
        // the initializer needs one.
        init.addChildFragment(
            supportFragmentManager,
            { newFragmentProvider() },
            "CATEGORY_LIST_VIEW_FRAGMENT"
        )

        init.addOnClick(openCategoriesAction, view(R.id.btnShowCategories))

        val categoryObserver: ParametrizedAction<List<String>> =
            createCategoryObserver()
        // Each category list update hides search first and then shows the search results screen.
        categoryChangeObserver = EventObserver { list ->
            this.onCategoriesLoaded(categoryObserver, list)
        }

        // Category change requests only update which category button is highlighted.
        categoryChangeRequestObserver = EventObserver { category ->
            this.onCategoryChangeRequested(category)
        }
        categoriesProvider.categoryChangeObservers.register(categoryChangeObserver)
        categoriesProvider.categoryChangeRequestObserver.register(categoryChangeRequestObserver)

        // On success the loader hides the progress view with false. On failure it shows the retry
        // view.
        val categoriesLoader = ServerConfigLoader(
            serverContainer, disposables, Action { progressAction.execute(false) }, retryAction, progressAction
        )
        // retrySignal reaches the loader when retry is clicked; see onRetryClicked.
        retrySignal.add(categoriesLoader)

        // On a second start with categories already cached and a current category set, no server
        // config request is made.
        if (categoriesProvider.categories
                .isEmpty() || categoriesProvider.currentCategory == null
        ) {
            init.addAction(Actions.asAction(categoriesLoader))
        }

        // The close button and the skip button both hide the overlay without finishing the
        // activity.
        init.addOnClick(
            { this.onEntranceDismiss() },
            view(R.id.entrance_btn_close)
        )
        init.addOnClick(
            { this.onExitDismiss() },
            view(R.id.entranceSkip)
        )
        // Tapping the image opens the target of the current entrance or exit content, as
        // onEntranceOrExitClick decides.
        init.addOnClick(
            { this.onEntranceOrExitClick() },
            view(R.id.entranceImage)
        )
        init.addOnClick(
            { this.showTestNotification() },
            view(R.id.notification)
        )
        init.addOnClick(
            { this.toggleSearch() },
            view(R.id.search_phraze_btn)
        )
        // Connects the search text field to suggestions, the search key, focus loss and suggestion
        // taps.
        init.add(
            { view: AutoCompleteTextView -> this.bindSearchInput(view) },
            view(R.id.search_phraze_text)
        )
    }

    /**
     * Always hides the progress view first. The result is forwarded only when the "PREVIEW"
     * fragment is a WallpapersPreviewFragmentNew. Otherwise, for example while the own-wallpaper
     * fragment is shown, nothing else happens.
     */
    private fun notifyFragmentResult(
        progressAction: ParametrizedAction<Boolean>,
        result: Pair<WallpaperOption, Boolean>
    ) {
        progressAction.execute(false)
        val fragment = supportFragmentManager
            .findFragmentByTag("PREVIEW")
        (fragment as? WallpapersPreviewFragmentNew)
            ?.notifyOperationFinished(
                result.first,
                result.second
            )
    }

    /**
     * Decides whether an option needs storage permission before it runs. Options that need it are
     * stored in a holder so the result callback can read them back.
     */
    private fun createPermissionAction(): ParametrizedAction<ActionValues> {
        val actionValue: RestoredValueHolder<ActionValues> =
            createRestoredValueHolder(
                "ACTION_VALUE",
                null
            )
        // Requests WRITE_EXTERNAL_STORAGE through the helper's action provider, using a request
        // code taken from namedProvider. Any result goes to onPermissionResult.
        val permissionCaller: ParametrizedAction<ActionValues> =
            ActionCallerCreatorImpl(
                helper.actionProvider,
                { _: ActionValues ->
                    PermissionActionCaller(
                        listOf(
                            "android.permission.WRITE_EXTERNAL_STORAGE"
                        )
                    )
                },
                helper.namedProvider
                    .getNextActionCode(
                        PermissionActionCaller::class
                    )
            )
                .onResult { granted: Boolean? -> onPermissionResult(actionValue, granted) }
        // The setter runs before the caller, so the holder already has the values when the
        // permission result arrives.
        val storeAndRequest = Actions.combine(RestoredValues.setter(actionValue), permissionCaller)
        // Setting the wallpaper directly needs no storage permission
        return ParametrizedAction { values ->
            if (values.option != WallpaperOption.SET_ON_LOCKSCREEN
                && values.option != WallpaperOption.SET_WALLPAPER
            ) {
                storeAndRequest.execute(values)
            } else {
                actionValues.post(values)
            }
        }
    }

    /**
     * Handles share requests. After a share finishes in any state other than Error, the same
     * request runs again through actionRunner with adState AFTER.
     */
    private fun getShareAction() {
        val shareOption: RestoredValueHolder<ActionValues> =
            createRestoredValueHolder(
                "SHARE_OPTION",
                null
            )
        val shareAction: ParametrizedAction<ActionValues> =
            ActionCallerCreatorImpl(
                helper.actionProvider,
                { values: ActionValues ->
                    // "[ID_TAPETY]" in the share link is replaced with the wallpaper id
                    ShareWallpaperAction(
                        values.file,
                        (this.getString(R.string.app_name) + " " +
                                appConfig
                                    .shareLinkTemplate())
                            .replace(
                                "[ID_TAPETY]",
                                values.wallpaperId.toString()
                            )
                    )
                },
                helper.namedProvider
                    .getNextActionCode(ShareWallpaperAction::class)
            )
                .onResult { state: ShareStates? ->
                    if (state !== ShareStates.Error) {
                        // Reads the request from the holder instead of from the callback, because
                        // the share result only brings a state.
                        actionRunner.runAction(
                            shareOption.value.copy(
                                adState = AdAvailableOption.AFTER
                            )
                        ) {
                            // The lambda returns this activity as its result.
                            this
                        }
                    }
                }

        // The holder is written before the share starts, so onResult sees the request that started
        // it.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                actionRunner.shareRequests().collect { values ->
                    shareOption.value = values
                    shareAction.execute(values)
                }
            }
        }

    }

    /**
     * Each own-wallpaper request replaces the preview with OwnWallpapersMainFragment for the
     * request's file.
     */
    private fun getPrepareOwnWallpaper() {
        val ownWallpaperOption: RestoredValueHolder<ActionValues> =
            createRestoredValueHolder(
                "OWN_WALLPAPER_OPTION",
                null
            )
        val prepareOwnWallpaper: ParametrizedAction<ActionValues> = ParametrizedAction {
            this.applyWallpaperFile(
                it
            )
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                actionRunner.ownWallpaperRequests().collect { values ->
                    ownWallpaperOption.value = values
                    prepareOwnWallpaper.execute(values)
                }
            }
        }
    }

    /**
     * The categories given to the action decide whether the no-result text shows, unless the
     * favourites list is shown.
     */
    private fun createCategoryObserver(): ParametrizedAction<List<String>> {
        return ParametrizedAction {
            this.showSearchResults(
                it
            )
        }
    }

    /**
     * Returns a new fragment on every call. Nothing is cached here.
     */
    private fun newFragmentProvider(): CategoryListFragment =
        CategoryListFragment()

    /**
     * The getter creates a new action on each access, and each one calls animateCategoryPanel with
     * its argument.
     */
    val animateCategoryAction: ParametrizedAction<Boolean>
        get() {
            return ParametrizedAction {
                this.animateCategoryPanel(
                    it
                )
            }
        }


    /**
     * Fragments get an action that slides the category panel out.
     */
    override fun hideCategories(): Action = closePageAction

    val closePageAction: Action
        get() {
            // Bound to false, so executing it hides the panel and fades the preview content back
            // in.
            return Actions.bind(animateCategoryAction, false)
        }


    /**
     * Fragments pass swipe option values here. They land in pendingActionValues and go on to the
     * permission step.
     */
    override fun processOptionAction(): ParametrizedAction<ActionValues> = actionAfterSwipe

    val actionAfterSwipe: ParametrizedAction<ActionValues>
        get() = Actions.setter(pendingActionValues)


    /**
     * Sets a wallpaper through the system. Image values go to SetWallpaperAction with their file,
     * and MP4 values go to SetMp4WallpaperAction with the full values. Both report success or
     * failure to handleSetWallpaperAction.
     */
    private fun getSetWallpaperBySystem(fragmentResultAction: ParametrizedAction<Pair<WallpaperOption, Boolean>>) {
        val actionValue: RestoredValueHolder<ActionValues> =
            createRestoredValueHolder(
                "ACTION_VALUE", null
            )
        val afterSetAction =
            ParametrizedAction<ActionValues> {
                this.scheduleDelayedAction(
                    it
                )
            }

        // Receives true from the success callback and false from the failure callback of both
        // setter actions.
        val resultAction: ParametrizedAction<Boolean> =
            ParametrizedAction {
                this.handleSetWallpaperAction(
                    actionValue,
                    fragmentResultAction, afterSetAction, it
                )
            }

        val setWallpaperAction =
            SetWallpaperAction(
                this, helper.activityResultManager,
                Actions.bind(
                    resultAction,
                    true
                ),
                Actions.bind(
                    resultAction,
                    false
                )
            )

        // Passes only non-MP4 values through and maps them to their file, which may be null,
        // before SetWallpaperAction runs.
        val imageAction = ConditionalActions
            .filter(
                { values: ActionValues ->
                    isNotMp4(values)
                },
                ConditionalActions.mapped(
                    setWallpaperAction
                ) { values: ActionValues -> getFileOf(values) })
        val videoWallpaperAction = SetMp4WallpaperAction(
            this,
            helper
                .activityResultManager, Actions.bind(
                resultAction, true
            ), Actions.bind(
                resultAction, false
            )
        )

        // The mp4 setter receives the values themselves rather than a file.
        val videoAction = ConditionalActions.filter(
            { values: ActionValues -> isMp4(values) },
            ConditionalActions.mapped(videoWallpaperAction) { values: ActionValues -> values })

        // Both branches run for every value, but isMp4 and isNotMp4 are opposites, so exactly one
        // of them acts. For example, an MP4 value is skipped by imageAction and handled by
        // videoAction.
        val setBySystemAction = Actions.combine(imageAction, videoAction)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The holder is written before the setter runs, so handleSetWallpaperAction can
                // read it when the result arrives.
                actionRunner.systemWallpaperRequests().collect { values ->
                    actionValue.value = values
                    setBySystemAction.execute(values)
                }
            }
        }

    }

    /**
     * Re-runs the action on the main looper 2000 ms later with adState AFTER. The post is not
     * cancelled, so it can fire after the activity has finished.
     */
    private fun scheduleDelayedAction(
        values: ActionValues
    ) {
        // Bound to the main looper, so the follow-up runs on the UI thread whatever thread
        // scheduled it.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            this.actionRunner
                .runAction(
                    values.copy(
                        adState = AdAvailableOption.AFTER
                    )
                ) {
                    this
                }
        }, 2000L)
    }

    /**
     * Does nothing when the holder is empty. Otherwise it posts the values to actionValues,
     * notifies the preview fragment and schedules the follow-up, in that order.
     */
    private fun handleSetWallpaperAction(
        actionValue: RestoredValueHolder<ActionValues>,
        fragmentResultAction: ParametrizedAction<Pair<WallpaperOption, Boolean>>,
        afterSetAction: ParametrizedAction<ActionValues>,
        success: Boolean
    ) {
        if (actionValue.value != null) {
            var values = actionValue.value.copy(
                adState = AdAvailableOption.AFTER
            )
            // Example: an MP4 value with SET_BY_SYSTEM_INTENT and success true saves the
            // auto-change settings with false as the first copy argument and continues as
            // GO_TO_SET. A failed set keeps the original option.
            if (values.isMp4 && values.option == WallpaperOption.SET_BY_SYSTEM_INTENT && success) {
                val settings = autoChangeSettingsStore.getAutoChangeSettings()
                autoChangeSettingsStore.saveAutoChangeSettings(settings.copy(false))
                values = values.copy(option = WallpaperOption.GO_TO_SET)
            }
            // The fragment result and the delayed follow-up both receive the possibly rewritten
            // values. The follow-up always runs with adState AFTER.
            actionValues.post(values)
            fragmentResultAction.execute(values.option to values.isMp4)
            afterSetAction.execute(values)
        }
    }

    /**
     * Posts the stored values for any result, including a null granted flag. The actionValues
     * observer then runs them if their id is non-negative.
     */
    private fun onPermissionResult(
        actionValue: RestoredValueHolder<ActionValues>,
        granted: Boolean?
    ) {
        this.actionValues.post(actionValue.value)
    }

    /**
     * Refreshes the view model state before requesting entrance content. onConsentResult calls
     * this after handling consent.
     */
    private fun refreshEntranceContent() {
        this.previewViewModel.refreshState()
        this.previewViewModel.getEntranceContent()
    }

    /**
     * A null file gives a null Uri, which is passed on to the own-wallpaper fragment unchanged.
     */
    private fun applyWallpaperFile(
        values: ActionValues
    ) {
        val file = values.file
        showPreviewFragment(
            if (file == null) null else Uri.fromFile(
                file
            )
        )
    }

    /**
     * The slide runs only from a resting position. Showing needs translationX equal to minus the
     * width, and hiding needs 0. With a width of 400, a show runs only from -400 and animates to
     * 0, so requests made mid-animation are dropped. The menu observer is notified and search is
     * hidden even when the animation is skipped.
     */
    private fun animateCategoryPanel(
        show: Boolean
    ) {

        if (show) {
            hideSearch()
        }
        appComponent.menuObserver.propagate(show)
        val container = binding.categoryContainer
        if (show && container.translationX != container.width * -1.0f) {
            return
        }
        if (!show && container.translationX != 0.0f) {
            return
        }

        // On show, the preview fades out and the container is made visible before sliding in from
        // off-screen on the left.
        val values: FloatArray = if (show) {
            binding.previewContent.animate().alpha(
                0.0f
            ).setDuration(300).start()

            binding.categoryContainer.show()
            floatArrayOf(
                container.width * -1.0f, 0.0f
            )

        } else {
            // On hide, the auto-change settings container is hidden and the preview fades back in
            // while the panel slides out.
            binding.autoChangeSettingsContainer.hide()
            binding.previewContent.animate().alpha(
                1.0f
            )
                .setDuration(300).start()
            floatArrayOf(
                0.0f, container.width * -1.0f
            )
        }

        val animator = ObjectAnimator
            .ofFloat(
                container,
                View.TRANSLATION_X, values[0], values[1]
            )
        // 300 ms, the same duration as the preview fade, so the slide and the fade end together.
        animator.duration = 300

        animator.start()
    }

    fun clearPreview() {
        previewViewModel.clearPreview()
    }

    /**
     * The type name is stored as the view tag, and onEntranceOrExitClick reads it back as
     * "Entrance" or "Exit". If the state has no existing image file, the view hides, and for the
     * exit the activity finishes.
     */
    private fun showEntranceView(
        entranceExitState: GetEntranceImageUseCase.EntranceResult?,
        entranceExitType: GetEntranceImageUseCase.State
    ) {
        this.binding.entranceRoot.entranceRoot.tag = entranceExitType.name
        if (entranceExitState?.file != null && entranceExitState.file.exists()) {
            this.binding.entranceRoot.entranceRoot.visibility = View.VISIBLE
            this.binding.entranceRoot.entranceImage.setImageURI(
                Uri.fromFile(entranceExitState.file)
            )
        } else {
            hideEntranceView(entranceExitType == GetEntranceImageUseCase.State.Exit)
        }
    }

    fun updateCounter(size: Int) {
        previewViewModel.updateWallpaperCount(size)
    }

    /**
     * Counts the wallpapers already held for the current category instead of taking a size from
     * the caller.
     */
    fun updateCounterFromCache() {
        val count = categoriesProvider.getCurrentCategoryContent().size
        previewViewModel.updateCachedWallpaperCount(count)
    }

    /**
     * Disabled settings are unregistered. Enabled settings need at least 2 wallpapers in the
     * current category: with 1, a dialog shows and then the list reloads, and nothing is
     * registered. With notifications blocked, a dialog explains this and the settings are
     * registered when it is dismissed.
     */
    fun onAutoChangeSettings(autoChangeSettings: SettingsContainer.AutoChangeSettings) {
        if (autoChangeSettings.isEnabled) {
            if (categoriesProvider.getCurrentCategoryContent().size < 2) {
                val message = getString(R.string.auto_change_min_wallpapers)
                this.showMessageDialog(
                    message
                ) {
                    this.reloadCategoryList()
                }
            } else if (areNotificationsEnabled(this)) {
                previewViewModel.registerAutoChange(autoChangeSettings)
            } else {
                val message = getString(R.string.auto_change_notifications_disabled)
                this.showMessageDialog(
                    message
                ) {
                    this.registerAutoChange(
                        autoChangeSettings
                    )
                }
            }
        } else {
            previewViewModel.unregisterAutoChange(autoChangeSettings)
        }
    }

    private fun reloadCategoryList() {
        withCategoryListFragment { fragment: CategoryListFragment ->
            fragment.reload()
        }
    }

    private fun registerAutoChange(autoChangeSettings: SettingsContainer.AutoChangeSettings) {
        previewViewModel.registerAutoChange(autoChangeSettings)
    }

    /**
     * Reflects the app-level notification switch from NotificationManagerCompat, not any runtime
     * permission request.
     */
    private fun areNotificationsEnabled(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /**
     * The text, visibility and keyboard change only when the field is visible. The suggestion list
     * is cleared and hidden every time.
     */
    override fun hideSearch() {
        if (binding.searchPhrazeText.visibility == View.VISIBLE) {
            binding.searchPhrazeText.text.clear()
            binding.searchPhrazeText.visibility = View.GONE
            val manager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(
                binding.searchPhrazeText.windowToken, 0
            )
        }
        searchItemAdapter.clear()
        binding.searchPropositions.hide()
    }

    /**
     * Refreshes the category list, if one is attached, and then slides the panel out.
     */
    fun reloadCategories() {
        withCategoryListFragment { fragment: CategoryListFragment ->
            fragment.refresh()
        }
        closePageAction.execute()
    }

    /**
     * Registers back handling, view-model observers and category buttons. It also starts the
     * own-wallpaper load and selects the "all" button at the end.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back presses made through the dispatcher go to handleBackPress. The callback is tied to
        // this activity's lifecycle.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPress()
            }
        })

        // The exit image is requested 2 seconds after creation, on the looper of the thread
        // running onCreate.
        Handler()
            .postDelayed(
                {
                    this.observeExitEvents()
                },
                2000L
            )

        appComponent
            .enterCounter
            .increment()

        // INVISIBLE rather than GONE, so the container still takes part in layout and has a width
        // for animateCategoryPanel's offset.
        binding.categoryContainer.visibility = View.INVISIBLE

        // On API 33 and later this only registers the launcher. On older APIs it schedules
        // notifications at once.
        requestNotificationPermission {}

        bindAutoChangePanel(this, binding, leftMenuViewModel) { onAutoChangeSettings(it) }

        // A category load error shows a dialog, and closing it reloads the category list.
        previewViewModel
            .loadErrorEvent()
            .observe(this) {
                val message = getString(R.string.categories_load_error)
                showMessageDialog(message) {
                    withCategoryListFragment { fragment: CategoryListFragment ->
                        fragment.reload()
                    }
                }
            }

        previewViewModel
            .onRegistrationSuccess
            .observe(this) {
                this.showAutoChangeEnabledInfo()
            }

        previewViewModel
            .onNotEnoughFavouriteWallpaper
            .observe(this) {
                this.showNotEnoughFavouritesDialog()
            }

        previewViewModel
            .showEntranceRequest
            .observe(this) { state: GetEntranceImageUseCase.EntranceResult ->
                onEntranceEvent(
                    state
                )
            }

        previewViewModel
            .permissionRequest
            .observe(this) {
                onNotificationPermissionRequest()
            }

        Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS
        )

        previewViewModel
            .getRequestConsents()
            .observe(this) {
                onConsentsRequested()
            }

        ownWallpaperLoader.load()
        ownWallpaperViewModel.checkStatuses(true)

        // Without an unlocked purchase, the my animations and live wallpapers buttons are hidden.
        if (!purchaseState.isUnlocked()) {
            binding.categories.categoryMyAnimations.hide()
            binding.categories.categoryLiveWallpapers.hide()
        }

        binding.categories.categoryAll
            .setOnClickListener { v: View ->
                onRootCategoryClick(
                    v
                )
            }
        binding.categories.categoryFavourites
            .setOnClickListener { v: View ->
                onFavouritesClick(
                    v
                )
            }
        binding.categories.categoryMyAnimations
            .setOnClickListener { v: View ->
                onMyAnimationsClick(
                    v
                )
            }
        binding.categories.categoryLiveWallpapers
            .setOnClickListener { v: View ->
                onLiveWallpapersClick(
                    v
                )
            }

        // No button is selected yet, so this closes the panel, hides search, bolds "all" and
        // scrolls to it. The empty action means no category change is requested.
        selectCategoryButton(binding.categories.categoryAll) {}
    }

    /**
     * The state is saved so that a tap on the image can resolve its link later.
     */
    private fun onEntranceEvent(state: GetEntranceImageUseCase.EntranceResult) {
        entranceState = state
        showEntranceView(state, GetEntranceImageUseCase.State.Entrance)
    }

    private fun onNotificationPermissionRequest() {
        ensureNotificationPermission()
    }

    private fun onConsentsRequested() {
        requestConsent(false)
    }

    private fun showNotEnoughFavouritesDialog() {
        val message = getString(R.string.no_wallpapers_info)
        showMessageDialog(message) {
            reloadCategories()
        }
    }

    /**
     * Connects suggestion loading, the search key, focus loss and suggestion taps to the given
     * field.
     */
    private fun bindSearchInput(autoCompleteTextView: AutoCompleteTextView) {
        PropositionsAdapter(this, searchPropositionsUseCase).attachTo(autoCompleteTextView)
        autoCompleteTextView.setOnEditorActionListener { textView, actionId, event ->
            onEditorAction(
                actionId, textView
            )
        }
        autoCompleteTextView.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                onFocusChange(
                    hasFocus
                )
            }
        autoCompleteTextView.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view1, position, id ->
                onItemClick(
                    parent, position
                )
            }
    }

    private fun onEditorAction(
        actionId: Int,
        textView: TextView
    ): Boolean {
        // Returning true consumes the search action so the keyboard action does not fall through.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search(
                textView.text
                    .toString()
            )
            return true
        }
        return false
    }

    /**
     * Losing focus clears and hides the field, together with any shown suggestions.
     */
    private fun onFocusChange(hasFocus: Boolean) {
        if (!hasFocus) {
            hideSearch()
        }
    }

    /**
     * The suggestion item at the position is cast to String and searched for directly.
     */
    private fun onItemClick(
        parent: AdapterView<*>,
        position: Int
    ) {
        val suggestion = parent.getItemAtPosition(
            position
        )
        search(suggestion as String)
    }

    /**
     * While the own-wallpaper fragment is not shown, a visible overlay is hidden and the activity
     * finishes. Otherwise the exit overlay appears, which also finishes the activity when no exit
     * image file exists. The first back press shows the exit image and the second finishes. The
     * own-wallpaper fragment handles back first, and the category list is told only when that
     * fragment does not consume it.
     */
    private fun handleBackPress() {
        val previewFragment =
            supportFragmentManager
                .findFragmentByTag("PREVIEW")
        val previewFragmentOwn: OwnWallpapersMainFragment? =
            previewFragment as? OwnWallpapersMainFragment
        if (previewFragmentOwn == null) {
            if (binding.entranceRoot.entranceRoot.visibility == View.VISIBLE) {
                hideEntranceView(true)
            } else {
                showEntranceView(
                    exitState,
                    GetEntranceImageUseCase.State.Exit
                )
            }
        } else if (!previewFragmentOwn.onBackPressed()) {
            withCategoryListFragment { fragment: CategoryListFragment ->
                fragment.onOwnWallpapersClosed()
            }
        }
    }

    /**
     * Shows the progress bar and clears old suggestions, then subscribes to the search. A non-null
     * categoryId limits the search, as when a proposition is tapped.
     */
    private fun search(
        phrase: String,
        categoryId: String? = null
    ) {
        binding.noSearchResultText.visibility = View.GONE
        binding.searchPhrazeBtn.hide()
        binding.searchProgressbar.show()
        binding.searchPropositions.hide()

        searchItemAdapter.clear()
        disposables
            .add(
                    searchUseCase.execute(
                        SearchUseCase.Request(
                            phrase, categoryId
                        )
                    ).subscribeBy({ throwable: Throwable ->
                        showSearchError(throwable)
                    }, { searchResult ->
                        categoriesProvider
                            .setCategoryResult(
                                phrase, SearchResultCache(
                                    searchResult.wallpapers(),
                                    searchResult.wallpapers()
                                )
                            )
                        categoriesProvider
                            .onSearchResult(phrase)
                        // Results always switch the list to New mode, even when favourites were
                        // shown.
                        categoriesProvider
                            .changeListMode(ListMode.New)
                        // hideSearch clears and hides the suggestion list, which is shown and
                        // refilled just below.
                        this.hideSearch()

                        binding.searchPhrazeText.text.clear()
                        binding.searchProgressbar.hide()
                        binding.searchPhrazeBtn.show()
                        val results = searchResult.propositions()

                        binding.searchPropositions.show()
                        binding.searchPropositions
                            .layoutManager =
                            LinearLayoutManager(
                                this
                            )
                        binding.searchPropositions
                            .adapter =
                            searchFastAdapter
                        searchItemAdapter
                            .clear()
                        // Each proposition carries the result's category id. A missing id becomes
                        // an empty string.
                        searchItemAdapter.add(
                            results
                                .map { PropositionModel(it, searchResult.categoryId().orEmpty()) })
                    })
            )
        // Runs on every search call and adds a click hook to the shared adapter each time.
        searchFastAdapter
            .addEventHook(object : ClickEventHook<PropositionModel>() {
                // For proposition rows the whole root view is the click target.
                override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
                    if (viewHolder is BindingViewHolder<*>
                        && viewHolder.binding is PropositionItemBinding
                    ) {
                        return (viewHolder.binding as PropositionItemBinding)
                            .root
                    }
                    return super.onBind(viewHolder)
                }

                override fun onBindMany(viewHolder: RecyclerView.ViewHolder): List<View>? {
                    if (viewHolder is BindingViewHolder<*>
                        && viewHolder.binding is PropositionItemBinding
                    ) {
                        // Returning null means proposition rows add no extra targets beyond the
                        // root.
                        return null
                    }
                    return super.onBindMany(viewHolder)
                }

                override fun onClick(
                    v: View,
                    position: Int,
                    fastAdapter: FastAdapter<PropositionModel>,
                    item: PropositionModel
                ) {
                    // Tapping a proposition searches again for its text within its tag address.
                    search(
                        item.proposition.v, item
                            .tagAddress
                    )
                }
            })
    }

    /**
     * Shows the no-result text and puts the search button back in place of the progress bar.
     */
    private fun showSearchError(
        throwable: Throwable
    ) {
        binding.noSearchResultText.visibility = View.VISIBLE
        binding.searchPhrazeText.text.clear()
        binding.searchProgressbar.hide()
        binding.searchPhrazeBtn.show()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        handleBackPress()
    }

    /**
     * Every exception is swallowed, so a missing root layout or a failure here only skips the
     * snackbar.
     */
    private fun showSnackbar(
        actionValues: ActionValues
    ) {
        try {
            val rootLayout =
                this.findViewById<View?>(R.id.rootLayout)
            if (rootLayout != null) {
                val snackbar = Snackbar.make(
                    rootLayout,
                    getString(R.string.wallpaper_saved), Snackbar.LENGTH_SHORT
                )
                snackbar.setAction(
                    getString(
                        R.string.show_in_gallery
                    )
                ) {
                    // Opens the gallery for the saved file through the root view's context.
                    openGallery(
                        rootLayout,
                        actionValues
                    )
                }
                snackbar.show()
                val file = actionValues.file
                // The media scanner helper is constructed only when the values carry a file.
                if (file != null) {
                    DownloadAction.SingleMediaScanner(
                        this,
                        file
                    )
                }
            }
        } catch (ignored: Exception) {
        }
    }

    private fun openGallery(
        rootView: View,
        actionValues: ActionValues
    ) {
        val context = rootView.context
        OpenGalleryActivity(
            context
        )
            .execute(actionValues.file)
    }

    /**
     * The two strings are joined with a blank line between them. Dismissing the dialog does
     * nothing more.
     */
    private fun showAutoChangeEnabledInfo() {
        showMessageDialog(getString(R.string.wallpaper_set_info) + "\n\n" + getString(R.string.wallpaper_set_hint)) {
            ignoreDialogAction()
        }
    }

    private fun isMp4(values: ActionValues): Boolean {
        return values.isMp4
    }

    private fun isNotMp4(values: ActionValues): Boolean {
        return !values.isMp4
    }

    /**
     * Used by imageAction to pass SetWallpaperAction only the file. A null file is passed on as
     * null.
     */
    private fun getFileOf(values: ActionValues): File? {
        return values.file

    }

    /**
     * MobileAds is initialised, and adapter statuses are logged when it completes. The listed
     * device ids are registered as test devices before the runner enables ads and preloads them.
     */
    private fun initAds() {
        if (adsInitialized.getAndSet(true)) {
            return
        }

        MobileAds.initialize(this) { initializationStatus ->
            this.logAdapterStatus(
                initializationStatus
            )
        }

        val requestConfiguration = RequestConfiguration.Builder()
            .setTestDeviceIds(
                Arrays.asList(
                    "A2A7680BEE6ECE9A5FF9568615327064",
                    "7269B0B3CB404265BBD7348B567DA42F"
                )
            )
            .build()
        MobileAds.setRequestConfiguration(
            requestConfiguration
        )

        // Ads are enabled before preloading, so the preload runs with ads already on.
        actionRunner.setAdsEnabled(true)
        actionRunner.preloadAds()
    }

    /**
     * The lookup runs on the io scheduler and delivers on the main thread. Errors are only
     * printed, and success stores the exit state for back presses.
     */
    private fun observeExitEvents() {
        disposables.add(
                getEntranceImageUseCase
                    .execute(GetEntranceImageUseCase.State.Exit)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                { throwable: Throwable ->
                    this.logThrowable(
                        throwable
                    )
                },
                { state: GetEntranceImageUseCase.EntranceResult ->
                    this.storeExitState(
                        state
                    )
                })
        )
    }

    /**
     * Prints only the message to standard output. A throwable without a message prints "null".
     */
    private fun logThrowable(throwable: Throwable) {
        val message = throwable.message
        println(message)
    }

    private fun storeExitState(exitState: GetEntranceImageUseCase.EntranceResult) {
        this.exitState = exitState
    }

    private fun onRootCategoryClick(
        buttonView: View
    ) {
        // The click target is cast to Button. The category changes only if this button was not
        // already selected.
        this.selectCategoryButton(buttonView as Button) {
            this.selectRootCategory()
        }
    }

    private fun onFavouritesClick(
        buttonView: View
    ) {
        this.selectCategoryButton(buttonView as Button) {
            this.selectFavourites()
        }
    }

    private fun onMyAnimationsClick(
        buttonView: View
    ) {
        this.selectCategoryButton(buttonView as Button) {
            this.selectMyAnimations()
        }
    }

    private fun onLiveWallpapersClick(
        buttonView: View
    ) {
        this.selectCategoryButton(buttonView as Button) {
            this.selectLiveWallpapers()
        }
    }

    private fun selectRootCategory() {
        categoriesProvider.changeListMode(ListMode.New)
        // "0" maps back to the "all" button in onCategoryChangeRequested.
        categoriesProvider.requestCategoryChange("0")
    }

    /**
     * Only the list mode changes here. No category change is requested, so no button update comes
     * back through the request observer.
     */
    private fun selectFavourites() {
        categoriesProvider.changeListMode(ListMode.Favourites)
    }

    private fun selectMyAnimations() {
        categoriesProvider.changeListMode(ListMode.New)
        categoriesProvider.requestCategoryChange("1001")
    }

    private fun selectLiveWallpapers() {
        categoriesProvider.changeListMode(ListMode.New)
        categoriesProvider.requestCategoryChange("143")
    }

    /**
     * Search is hidden before results are shown, so a pending query does not stay on screen over
     * the new list.
     */
    private fun onCategoriesLoaded(
        categoryObserver: ParametrizedAction<List<String>>,
        categories: List<String>
    ) {
        hideSearch()
        categoryObserver.execute(categories)
    }

    // "1001" is the my animations category, "143" the live wallpapers one
    private fun onCategoryChangeRequested(category: String?) {
        // Any other id, or null, passes a null button, which clears every highlight without
        // closing the panel or scrolling. For example, "57" leaves all four buttons in normal
        // type.
        when (category) {
            "1001" -> selectCategoryButton(binding.categories.categoryMyAnimations) {}
            "143" -> selectCategoryButton(binding.categories.categoryLiveWallpapers) {}
            "0" -> selectCategoryButton(binding.categories.categoryAll) {}
            else -> selectCategoryButton(null) {}
        }
    }

    /**
     * In favourites mode the no-result text stays hidden even for an empty list. Each call
     * replaces the container with a new list fragment tagged "PREVIEW".
     */
    private fun showSearchResults(categories: List<String>) {
        binding.noSearchResultText.hide()
        val favouritesShown =
            categoriesProvider.currentListMode == ListMode.Favourites
        if (!favouritesShown) {
            binding.noSearchResultText.visibility =
                if (categories.isEmpty()) View.VISIBLE else View.GONE
        }
        binding.searchContainer.show()
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.container,
                WallpapersPreviewFragmentNew
                    .newInstance(false, null, false),
                "PREVIEW"
            ).commit()
    }

    private fun onExitDismiss() {
        hideEntranceView(false)
    }

    private fun onEntranceDismiss() {
        hideEntranceView(false)
    }

    /**
     * Zero counts as a valid id. Only negative ids are rejected.
     */
    private fun hasWallpaperId(values: ActionValues): Boolean {
        return values.wallpaperId >= 0
    }

    /**
     * The overlay hides first, and the activity finishes only when asked to.
     */
    private fun hideEntranceView(finishActivity: Boolean) {
        binding.entranceRoot.entranceRoot.visibility = View.GONE
        if (finishActivity) {
            finish()
        }
    }

    /**
     * The tag set by showEntranceView chooses the state. An exit also finishes the activity. A
     * null state, from an unknown tag or a state not yet loaded, leaves the overlay showing. A
     * link takes priority over a shop id, which takes priority over a category, so content with
     * both a link and a shop id only opens the link.
     */
    private fun onEntranceOrExitClick() {
        val tag = binding.entranceRoot.entranceRoot.tag
        val result: Pair<GetEntranceImageUseCase.EntranceResult?, Boolean> = when (tag) {
            "Entrance" -> entranceState to false

            "Exit" -> exitState to true

            else -> null to false
        }

        val state = result.first
        val isExit = result.second

        if (state != null) {
            val adUrl =
                state.content?.link
            val marketId =
                state.content?.shop
            val categoryId = state.content?.category
                ?.toString()

            if (adUrl != null) {
                this.openUrl(adUrl)
                this.hideEntranceView(isExit)
            } else if (marketId != null) {
                this.openMarketPage(marketId)
                this.hideEntranceView(isExit)
            } else if (categoryId != null) {
                this.withCategoryListFragment { fragment: CategoryListFragment ->
                    fragment.categoryClickAction()
                        .execute(categoryId)
                }
                this.hideEntranceView(isExit)
            } else {
                this.hideEntranceView(isExit)
            }
        }
    }

    /**
     * Any failure to start the viewer is logged with the URL, and the screen stays as it is.
     * ActivityNotFoundException is one case, when no app handles ACTION_VIEW.
     */
    private fun openUrl(
        url: String
    ) {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(url)
                )
            )
        } catch (e: Exception) {
            this.logger
                .logEvent(
                    "Error while opening url $url"
                )
        }
    }

    /**
     * Used as a dismissal action that does nothing.
     */
    private fun ignoreDialogAction() {
    }

    /**
     * The action runs once, when the dialog is dismissed: by its button, a back press or an
     * outside touch.
     */
    fun showMessageDialog(
        message: String,
        action: () -> Unit
    ) {
        val dialog =
            Dialog(this)
        dialog.requestWindowFeature(
            Window.FEATURE_NO_TITLE
        )
        dialog.window!!
            .setBackgroundDrawableResource(
                R.drawable.dialog_background
            )
        dialog.setContentView(R.layout.dialog_message)
        val textView = dialog.requireViewById<TextView>(
            R.id.dialogMessage
        )
        textView.text = message
        val closeButton = dialog.requireViewById<Button>(
            R.id.dialogButton
        )
        closeButton
            .setOnClickListener { view: View ->
                onDialogButtonClick(
                    dialog,
                    view
                )
            }

        // Runs the caller's action after any kind of dismissal.
        dialog.setOnDismissListener { dialogInterface: DialogInterface ->
            onDialogDismiss(
                action,
                dialog,
                dialogInterface
            )
        }

        dialog.show()
    }

    private fun onDialogButtonClick(
        dialog: Dialog,
        view: View
    ) {
        dialog.dismiss()
    }

    private fun onDialogDismiss(
        action: () -> Unit,
        dialog: Dialog,
        dialogInterface: DialogInterface
    ) {
        action.invoke()
        dialog.dismiss()
    }

    /**
     * Sets the wallpaper through SetAsCutAction. On completion it schedules a follow-up run 3
     * seconds later and notifies the preview fragment with isMp4 reported as false.
     */
    private fun getSetWallpaperAction(
        fragmentResultAction: ParametrizedAction<Pair<WallpaperOption, Boolean>>,
        progressAction: ParametrizedAction<Boolean>
    ) {
        val afterSetAction =
            ParametrizedAction<ActionValues> {
                this.scheduleSetWallpaper(
                    it
                )
            }

        val wallpaperSetter = SetAsCutAction(
            this, progressAction,
            Actions.combine(
                afterSetAction,
                Actions.map(
                    fragmentResultAction
                ) { values: ActionValues -> toOptionPair(values) }
            )
        )

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                actionRunner.setWallpaperRequests().collect { values ->
                    wallpaperSetter.execute(values)
                }
            }
        }
    }

    /**
     * This matches scheduleDelayedAction but waits 3000 ms. It runs after SetAsCutAction
     * reports that a wallpaper was set.
     */
    private fun scheduleSetWallpaper(values: ActionValues) {
        Handler(

            Looper.getMainLooper()
        )
            .postDelayed(
                {
                    this.actionRunner
                        .runAction(
                            values.copy(
                                adState = AdAvailableOption.AFTER
                            )
                        ) {
                            this
                        }
                }, 3000
            )
    }

    /**
     * The first callback shows the dialog that says consent is required. The second receives an
     * optional form error and finishes the consent flow.
     */
    private fun requestConsent(tagForUnderAgeOfConsent: Boolean) {
        val consentManager =
            ConsentManager.getInstance(
                this.applicationContext
            )
        consentManager
            .requestConsent(
                this, tagForUnderAgeOfConsent,
                {
                    this.showConsentRequiredDialog()
                }, { error: com.google.android.ump.FormError? ->
                    this.onConsentResult(
                        consentManager, error
                    )
                })
    }

    /**
     * Ads are initialised only when consent allows them. refreshEntranceContent runs whether or not
     * an error occurred.
     */
    private fun onConsentResult(
        consentManager: ConsentManager,
        error: com.google.android.ump.FormError?
    ) {
        // Form errors are only logged. Ads, the options menu and the entrance content are still
        // handled below.
        if (error != null) {
            Log.d(
                "ASDASD",
                error.errorCode.toString() + ": " + error.message
            )
        }
        if (consentManager.canShowAds()) {
            initAds()
        }
        if (consentManager.isPrivacyOptionsNeeded()) {
            // Rebuilds the options menu so an entry for privacy options can appear.
            this.invalidateOptionsMenu()
        }
        refreshEntranceContent()
    }

    /**
     * Builds and posts a notification from the title, message and optional image file. A missing
     * title falls back to the app name, and an empty message sets no text. The image is decoded as
     * ARGB_8888, and only a successful decode adds the big-picture style.
     */
    fun showNotification(notification: WallpaperNotification) {

        val contentTitle =
            notification
                .title()
        val contentText =
            notification
                .message()
        val image =
            notification
                .image()
        Log.d(
            "ContentValues",
            "File: " + image
                    + ", title:" + contentTitle
                    + ", message:" + contentText
        )

        var bitmap: Bitmap? = null
        if (image != null) {
            val option = BitmapFactory.Options()
            option.inPreferredConfig =
                Bitmap.Config.ARGB_8888
            // decodeFile returns null for a missing or unreadable file, and then no picture style
            // is applied.
            bitmap = BitmapFactory.decodeFile(
                image.absolutePath, option
            )
        }

        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val builder =
            Notification.Builder(this)

        // API 31 and later refuse a PendingIntent without FLAG_IMMUTABLE or FLAG_MUTABLE.
        val pending: PendingIntent =
            PendingIntent.getActivity(
                this, 0,
                NotificationScheduler.launchIntent(
                    this
                ).invoke(), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        builder.setContentIntent(pending)

        builder.setSmallIcon(R.mipmap.ic_launcher)
        if (contentText != null
            && !contentText.isEmpty()
        ) {
            builder.setContentText(contentText)
        }
        var title = contentTitle
        if (title == null
            || title.isEmpty()
        ) {
            title = this.getString(
                R.string.app_name
            )
        }
        builder.setContentTitle(title)
        builder.setAutoCancel(true)
        // The default sound, vibration and lights.
        builder.setDefaults(Notification.DEFAULT_ALL)
        val version = Build.VERSION.SDK_INT
        if (bitmap != null) {
            builder.setStyle(
                Notification.BigPictureStyle()
                    .bigPicture(bitmap)
            )
        }

        // Notification channels exist from Android O onward, so the channel id is set only there,
        // after scheduling.
        if (version >= Build.VERSION_CODES.O) {
            NotificationScheduler.schedule()
            builder.setChannelId("WALLPAPER_CHANEL_!")
        }

        val build = builder.build()

        // The fixed id means each new notification replaces the previous one instead of stacking.
        notificationManager.notify(
            1232, build
        )
    }

    /**
     * Non-empty text starts a search and leaves the field as it is. Otherwise the field toggles.
     * When it appears, it takes focus, the category panel closes and the keyboard opens. Pressing
     * the button with "cats" typed searches, and pressing it with empty text hides or shows the
     * field.
     */
    private fun toggleSearch() {
        val searchPhrase = binding.searchPhrazeText.text.toString()

        if (searchPhrase.isNotEmpty()) {
            search(
                binding.searchPhrazeText.text
                    .toString()
            )
            return
        }

        binding.searchPhrazeText.visibility =
            if (binding.searchPhrazeText.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        binding.searchPhrazeText.text.clear()

        if (binding.searchPhrazeText.visibility == View.VISIBLE) {
            binding.searchPhrazeText.requestFocus()
            closePageAction.execute()
            (this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(
                    binding.searchPhrazeText,
                    0
                )
        }
    }

    /**
     * The launcher has to be registered here, during onCreate, so that
     * ensureNotificationPermission can launch it later. On older APIs no runtime permission
     * exists, so scheduling happens at once.
     */
    private fun requestNotificationPermission(onGranted: () -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES
                .TIRAMISU
        ) {
            this.requestPermissionLauncher =
                this.registerForActivityResult(
                    ActivityResultContracts.RequestPermission()
                ) { granted: Boolean ->
                    this.onNotificationPermissionResult(
                        onGranted,
                        granted
                    )
                }
            return
        }
        NotificationScheduler.schedule()
        onGranted()
    }

    /**
     * A denial leaves notifications unscheduled and does not call onGranted.
     */
    private fun onNotificationPermissionResult(onGranted: () -> Unit, granted: Boolean) {
        if (granted) {
            NotificationScheduler.schedule()
            onGranted()
        }
    }

    /**
     * Clears the provider's current category before every finish, including those started by the
     * entrance overlay and by back presses.
     */
    override fun finish() {
        categoriesProvider.clearCurrent()
        super.finish()
    }

    /**
     * The base retry runs first, then the categories loader is triggered again through
     * retrySignal.
     */
    override fun onRetryClicked() {
        super.onRetryClicked()
        retrySignal.execute(null)
    }

    /**
     * Unregisters both category observers so the provider holds no references to this destroyed
     * activity, then disposes all subscriptions.
     */
    override fun onDestroy() {
        super.onDestroy()
        categoriesProvider.categoryChangeObservers.unregister(categoryChangeObserver)
        categoriesProvider.categoryChangeRequestObserver.unregister(categoryChangeRequestObserver)
        disposables.dispose()
    }

    /**
     * requestPermissionLauncher is lateinit and set only on API 33 and later, the same branch in
     * which it is launched here. The permission is requested only while it is not granted. It is skipped when the activity is finishing or
     * destroyed.
     */
    private fun ensureNotificationPermission() {
        val notificationPermission: String
        if (!isFinishing && !isDestroyed) {
            if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.TIRAMISU
            ) {
                notificationPermission =
                    "android.permission.POST_NOTIFICATIONS"
                if (ContextCompat
                        .checkSelfPermission(
                            this,
                            notificationPermission
                        )
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    this.requestPermissionLauncher
                        .launch(
                            notificationPermission
                        )
                }
            } else {
                NotificationScheduler
                    .schedule()
            }
        }
    }

    /**
     * Both retry and cancel call requestConsent again, so the consent dialog keeps coming back
     * until consent is given.
     */
    private fun showConsentRequiredDialog() {
        val dialog =
            Dialog(this)
        dialog.requestWindowFeature(
            Window.FEATURE_NO_TITLE
        )

        dialog.window!!.setBackgroundDrawableResource(
            R.drawable.dialog_background
        )
        dialog.setContentView(R.layout.dialog_message)

        (dialog.requireViewById<TextView>(
            R.id.dialogMessage
        )).text = getString(R.string.consent_required)

        val retryButton = dialog
            .requireViewById<Button>(
                R.id.dialogButton
            )
        retryButton.setText(R.string.consent_retry)
        retryButton.setOnClickListener { view: View ->
            onConsentRetryClick(
                dialog,
                view
            )
        }

        // The cancel listener fires on a back press or an outside touch. The retry button
        // dismisses instead, so each path calls requestConsent only once.
        dialog.setOnCancelListener { dialogInterface: DialogInterface ->
            onConsentDialogCancel(
                dialogInterface
            )
        }
        dialog.show()
    }

    private fun onConsentRetryClick(
        dialog: Dialog,
        view: View
    ) {
        requestConsent(false)
        dialog.dismiss()
    }

    private fun onConsentDialogCancel(dialog: DialogInterface) {
        requestConsent(false)
    }


    /**
     * Logs one line per mediation adapter with its initialization state and description.
     */
    private fun logAdapterStatus(
        status: InitializationStatus
    ) {
        val entries =
            status.adapterStatusMap
        for (entry in entries.entries) {
            val key = entry.key
            val adapterStatus = entry
                .value
            AppLog.d(
                "Adapter=" + key + ", state=" + adapterStatus.initializationState +
                        ", desc=" + adapterStatus.description
            )
        }
    }

    /**
     * Null values are ignored. Others run with this activity supplied through the lambda.
     */
    private fun handleActionValues(
        values: ActionValues?
    ) {
        if (values != null) {
            actionRunner
                .runAction(values) {
                    this
                }
        }
    }

    private fun applyActionValuesToRunner(values: ActionValues) {
        // The runner is told about every download result before the saved-file check.
        actionRunner.onWallpaperDownloaded(values)
        // A saved download is announced (and handed to the gallery), then its ad runs after it.
        if (values.option == WallpaperOption.DOWNLOAD && values.file?.exists() == true) {
            showSnackbar(values)
            actionRunner.runAction(values) { this }
        }
    }

    /**
     * Stops the preview manager and hides the search container before replacing the "PREVIEW"
     * fragment with the own-wallpaper screen.
     */
    fun showPreviewFragment(uri: Uri?) {
        wallpaperPreviewManager.stop()
        binding.searchContainer.hide()
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.container,
                OwnWallpapersMainFragment.newInstance(uri),
                "PREVIEW"
            ).commit()
    }

    /**
     * Uses the first CategoryListFragment among the fragments of supportFragmentManager. When none
     * is attached, the action does not run.
     */
    private fun withCategoryListFragment(action: (CategoryListFragment) -> Unit) {
        val fragments =
            supportFragmentManager
                .fragments
        val first =
            fragments
                .firstOrNull { it is CategoryListFragment }
                    as CategoryListFragment?

        if (first != null) {
            action(first)
        }
    }

    /**
     * Returns early when the requested button is already selected, without running the action. A
     * second tap on favourites therefore does nothing, and a null button while nothing is selected
     * also returns. For a real button it closes the panel, hides search, bolds only that button,
     * scrolls to it, and then runs the action.
     */
    private fun selectCategoryButton(button: Button?, action: () -> Unit) {
        val buttons = listOf(
            binding.categories.categoryAll,
            binding.categories.categoryFavourites,
            binding.categories.categoryMyAnimations,
            binding.categories.categoryLiveWallpapers
        )
        val selectedButton = buttons.firstOrNull { it.isSelected }
        if (button == selectedButton) {
            return
        }
        if (button != null) {
            closePageAction.execute()
            hideSearch()
        }
        for (categoryButton in buttons) {
            categoryButton.isSelected = categoryButton == button
            categoryButton.setTypeface(
                null,
                if (categoryButton.isSelected) Typeface.BOLD else Typeface.NORMAL
            )
        }
        if (button != null) {
            scrollToButton(button)
        }
        action()
    }

    /**
     * Posted so the button has its laid-out size. Its bounds are converted into the coordinates of
     * the button row and then requested on screen with a smooth scroll, because immediate is
     * false.
     */
    private fun scrollToButton(buttonView: Button) {


        binding.categories.categoriesScroll.post {
            val bounds = Rect(
                0,
                0,
                buttonView.width,
                buttonView.height
            )
            binding.categories.categoriesButtons
                .offsetDescendantRectToMyCoords(
                    buttonView, bounds
                )
            binding.categories.categoriesScroll
                .requestChildRectangleOnScreen(
                    binding.categories.categoriesButtons, bounds,
                    false
                )
        }
    }

    /**
     * The set-as-cut path always reports isMp4 as false to the preview fragment.
     */
    private fun toOptionPair(values: ActionValues): Pair<WallpaperOption, Boolean> {
        return values.option to false
    }

    /**
     * Builds a market details URI from the given id. Failures are logged in the same way as in
     * openUrl.
     */
    private fun openMarketPage(
        url: String
    ) {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$url")
                )
            )
        } catch (e: Exception) {
            this.logger
                .logEvent(
                    "Error while opening url $url"
                )
        }
    }

    /**
     * Sends a notification with title "test", message "message" and no image, so no big-picture
     * style is added.
     */
    private fun showTestNotification() {
        this.showNotification(
            WallpaperNotification(
                "test",
                "message",
                null,
                null
            )
        )
    }


    /**
     * The page actions of the shown list (the older pager page, fragments.SingleWallpaperItem,
     * calls them): null while no list is shown.
     */
    val actionProvider: ActionProvider?
        get() = (supportFragmentManager.findFragmentByTag("PREVIEW") as? WallpapersPreviewFragmentNew)
            ?.viewModel?.actionProvider

    /**
     * Does nothing when no list fragment is shown.
     */
    fun showRandomPage() {
        actionProvider?.showRandomWallpaper?.invoke()
    }

    /** Opens the thumbnail grid at the older pager's current page. */
    fun showPreviewList() {
        actionProvider?.showPreviewList(ViewPagerObserver.currentIndex)
    }
}
