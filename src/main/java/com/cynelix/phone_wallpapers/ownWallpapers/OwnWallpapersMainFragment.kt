/*
 * Shows the user's own wallpapers in a two-column grid and lets them add new ones from the image
 * picker or the camera. Buttons check server availability and then ask the view model to start an
 * upload. The fragment then reacts to view model signals by launching the picker, the camera or
 * the creator activity, and routes their results back to the view model. Each list emission
 * rebuilds the grid. Tapping a downloaded wallpaper opens a preview child fragment tagged
 * "PREVIEW", which closePreview and onBackPressed remove.
 */
package com.cynelix.phone_wallpapers.ownWallpapers

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import com.cynelix.phone_wallpapers.R
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.obsavo.android.fragments.parcelableArg
import com.obsavo.android.hide
import com.obsavo.android.show
import com.cynelix.core.FileManager
import com.cynelix.core.dagger.appComponent
import com.cynelix.phone_wallpapers.databinding.OwnWallpapersMainFragmentBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.cynelix.core.dagger.CategoriesProvider
import com.cynelix.core.dagger.ServerConfigProvider
import com.cynelix.phone_wallpapers.fragments.BaseFragment
import com.cynelix.phone_wallpapers.fragments.WallpapersPreviewFragmentNew
import com.cynelix.phone_wallpapers.fragments.VideoPlayerManager

class OwnWallpapersMainFragment : BaseFragment() {

    private val viewModel by viewModel<OwnWallpaperViewModel>()
    private lateinit var binding: OwnWallpapersMainFragmentBinding
    /**
     * Read only in onViewCreated; when non-null it is handed to viewModel.requestUri.
     */
    var uriToOpen: Uri? by parcelableArg()
    /**
     * itemAdapter holds the grid items and fastAdapter wraps it as the RecyclerView adapter, so
     * calling itemAdapter.set redraws the grid.
     */
    private val itemAdapter = ItemAdapter<OwnPreviewItem>()
    private val fastAdapter = FastAdapter.with(itemAdapter)
    private val videoPlayerManager: VideoPlayerManager by lazy {
        inject<VideoPlayerManager>().value
    }
    /**
     * Passed to every OwnPreviewItem built from showOwnWallpapers.
     */
    private val fileManager: FileManager by lazy {
        inject<FileManager>().value
    }
    /**
     * Read on every tap through areOwnWallpapersWorking, so a changed flag applies without
     * recreating the fragment.
     */
    private val serverConfigProvider: ServerConfigProvider by lazy {
        inject<ServerConfigProvider>().value
    }

    /**
     * Resolved when the fragment is constructed, unlike the lazily injected fields above.
     */
    private val categoriesProvider: CategoriesProvider = appComponent.categoriesProvider

    companion object {
        private const val ANIMATE = "Animate"
        /**
         * onActivityResult does not compare this code, so any returning result reloads the list.
         */
        private const val REQUEST_CODE_OWN_WALLPAPER_CREATOR = 123

        fun newInstance(uriToOpen: Uri?): OwnWallpapersMainFragment {
            val frag = OwnWallpapersMainFragment()
            frag.uriToOpen = uriToOpen
            return frag
        }
    }


    /**
     * Registered as a field initializer, before the fragment is created, as
     * registerForActivityResult requires. A cancelled picker yields null, which is ignored.
     */
    private val filePickerLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            uri?.let {
                viewModel.handleFileUri(it)
            }
        }

    /**
     * The camera writes to the Uri passed as EXTRA_OUTPUT, so only the result code is checked.
     * RESULT_OK triggers uploadPhoto, and any other code only shows a toast.
     */
    private val cameraLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                Toast.makeText(requireContext(), "Zrobiono zdjęcie!", Toast.LENGTH_SHORT).show()
                viewModel.uploadPhoto()
            } else {
                Toast.makeText(requireContext(), "Anulowano", Toast.LENGTH_SHORT).show()
            }
        }

    /**
     * Shows a toast only when unavailable. Callers start an upload only when this returns true.
     */
    private fun areOwnWallpapersWorking(): Boolean {
        val areOwnWallpapersWorking: Boolean = serverConfigProvider.areOwnWallpapersAvailable
        if (!areOwnWallpapersWorking) Toast.makeText(
            this.requireContext(),
            R.string.own_wallpapers_unavailable,
            Toast.LENGTH_SHORT
        ).show()

        return areOwnWallpapersWorking
    }

    /**
     * Does nothing when no fragment carries the "PREVIEW" tag; the removal is committed
     * asynchronously.
     */
    fun closePreview() {
        val frag = childFragmentManager.findFragmentByTag("PREVIEW")

        frag?.let {
            childFragmentManager.beginTransaction().remove(it).commit()
        }
    }

    /**
     * The list is reloaded for every result, including a cancel. Status polling starts only after
     * RESULT_OK.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.loadWallpapers()
        if (resultCode == Activity.RESULT_OK) viewModel.checkStatuses(checkFromTimeToTime = true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit, so any use before this line throws.
        binding = OwnWallpapersMainFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only downloaded wallpapers open a preview. Using replace with the "PREVIEW" tag keeps at
        // most one preview in the container. Returning false leaves the click unconsumed for
        // FastAdapter.
        fastAdapter.onClickListener = { view, adapter, item, position ->
            if (item.wallpaper.wasDownloaded) {
                childFragmentManager.beginTransaction().replace(
                    R.id.own_wallpapers_container, WallpapersPreviewFragmentNew.newInstance(
                        isOwnWallpaper = true,
                        startWallpaperId = item.wallpaper.id,
                        showCloseButton = true
                    ), "PREVIEW"
                ).commit()
            }
            false
        }

        binding.recycleView.apply {
            layoutManager = GridLayoutManager(requireContext(), 2)

            adapter = fastAdapter

            // Tells RecyclerView that item changes do not resize the list itself.
            setHasFixedSize(true)
        }

        observe(viewModel.requestSelectImage) {
            filePickerLauncher.launch("image/*")
        }

        // The emitted value is the Uri the camera app writes the photo to.
        observe(viewModel.requestTakePhoto) {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                putExtra(MediaStore.EXTRA_OUTPUT, it)
            }
            cameraLauncher.launch(intent)
        }

        // The emitted image Uri travels as the "imageUri" extra, and the outcome returns through
        // onActivityResult.
        observe(viewModel.requestOwnWallpaperCreator) {
            Log.d("ASDASD", "Dodawanie OwnWallpaperFragment")
            val intent = Intent(requireContext(), OwnWallpaperActivity::class.java)
            intent.putExtra("imageUri", it)
            startActivityForResult(intent, REQUEST_CODE_OWN_WALLPAPER_CREATOR)
        }

        // All three add entry points run the same availability check before starting an upload.
        binding.btnAddPhoto.setOnClickListener {
            if (areOwnWallpapersWorking()) viewModel.startUploadProcess(
                process = OwnWallpaperViewModel.Process.AddImage,
                prompt = ANIMATE
            )
        }

        binding.btnTakePhoto.setOnClickListener {
            if (areOwnWallpapersWorking()) viewModel.startUploadProcess(
                process = OwnWallpaperViewModel.Process.TakePhoto,
                prompt = ANIMATE
            )
        }

        // The empty-list message doubles as an add-image button, with the same availability check
        // as btnAddPhoto.
        binding.noFavoriteMessage.setOnClickListener {
            if (areOwnWallpapersWorking()) viewModel.startUploadProcess(
                process = OwnWallpaperViewModel.Process.AddImage,
                prompt = ANIMATE
            )
        }

        // Every emission replaces all grid items. An empty list instead shows the clickable
        // empty-state message.
        observe(viewModel.showOwnWallpapers) {
            if (it.isEmpty()) {
                binding.noFavoriteMessage.show()
            } else {
                binding.noFavoriteMessage.hide()
            }

            itemAdapter.set(it.map { set ->
                OwnPreviewItem(
                    wallpaper = set,
                    wallpaperUrl = "",
                    fileManager,
                    onBtnDeleteClick = { set ->
                        AlertDialog.Builder(requireContext())
                            .setTitle(R.string.delete_wallpaper_title)
                            .setMessage(R.string.delete_wallpaper_message)
                            .setPositiveButton(R.string.yes) { _, _ ->
                                // Wywołaj logikę usuwania
                                viewModel.removeOwnWallpaper(set)
                            }
                            .setNegativeButton(R.string.no) { dialog, _ ->
                                dialog.dismiss()
                            }
                            .show()
                    },
                    onBtnResendClick = { set ->
                        viewModel.resendWallpaperImage(ownWallpaper = set)
                    }
                )
            })
        }

        categoriesProvider.changeCurrentCategory("1001")

        // The list is loaded and statuses are checked on each view creation, not only on the first
        // one.
        viewModel.loadWallpapers()

        viewModel.checkStatuses(true)

        // Runs after the observers above are registered.
        uriToOpen?.apply {
            viewModel.requestUri(this)
        }

    }

    /**
     * Returns true when a preview was showing and got closed; false lets the caller handle back
     * itself. A non-preview fragment with the same tag does not count.
     */
    fun onBackPressed(): Boolean {
        val preview = childFragmentManager.findFragmentByTag("PREVIEW")

        if (preview is WallpapersPreviewFragmentNew) {
            closePreview()
            return true
        }
        return false
    }
}
