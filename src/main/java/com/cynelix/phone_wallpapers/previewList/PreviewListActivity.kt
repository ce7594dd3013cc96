/*
 * Shows the current category's wallpapers in a two-column grid, opened at the index passed in the
 * launch intent. Tapping an item returns it as an OK result, and the close button returns a cancel
 * result. Each position the adapter reports triggers a disk-cache prefetch of the getWallpaperMini
 * image six items further on. The wallpaper source is taken once when the activity is built, while
 * serverConfig is read from the app component on each access.
 */
package com.cynelix.phone_wallpapers.previewList

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.cynelix.core.dagger.ServerConfigProvider
import com.cynelix.core.dagger.appComponent
import com.cynelix.phone_wallpapers.databinding.PreviewListActivityBinding
import com.cynelix.phone_wallpapers.fragments.getMediaType
import com.cynelix.phone_wallpapers.fragments.getWallpaperId
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.datasource.DataSource
import com.facebook.datasource.DataSubscriber
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest
import com.obsavo.android.intentCaller.returnCancelResult
import com.obsavo.android.intentCaller.returnOkResult

class PreviewListActivity : FragmentActivity() {

    private val wallpaperSource = appComponent.categoriesProvider
    val serverConfig get() = appComponent.serverConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = PreviewListActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // These are raw strings from which ids and media types are read. The same list feeds both
        // the models and the preloader, so their positions line up.
        val wallpapers = wallpaperSource.getCurrentCategoryContent()

        with(binding.recyclerView) {
            layoutManager = GridLayoutManager(this@PreviewListActivity, 2)
            adapter = GridAdapter(
                wallpapers.map {
                    // A media type of exactly "M" sets the model's flag, and any other value
                    // clears it.
                    PreviewModel(
                        it.getWallpaperId(),
                        serverConfig,
                        it.getMediaType() == "M"
                    )
                },
                { returnOkResult(it) },
            ) { currentPosition ->
                preloadAround(currentPosition, serverConfig, wallpapers)
            }

            // The key must match the one written by createIntent. Without the extra, the grid
            // starts at 0.
            scrollToPosition(
                intent.getIntExtra(
                    "PreviewListActivity.CURRENT_INDEX",
                    0,
                )
            )
        }

        binding.closeButton.setOnClickListener {
            returnCancelResult()
        }
    }

    // Warms the image cache for the item a few positions ahead of the one shown.
    private fun preloadAround(position: Int, serverConfig: ServerConfigProvider, items: List<String>) {
        // Example: at position 10 with 15 items, index 16 is out of range, so getOrNull gives null
        // and nothing is fetched.
        val wallpaper = items.getOrNull(position + 6)?.let {
            it.getWallpaperId()
        }
        wallpaper?.let {
            Log.d("ASDASD", "Preload pos:$position, wallpaper:$it")
            val uri = serverConfig.currentServer.getWallpaperMini(it)
            val preloadData = Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(uri), null)
            // Events arrive on the UI thread through the immediate executor.
            preloadData.subscribe(PreloadSubscriber(), UiThreadImmediateExecutorService.getInstance())
        }
    }

    companion object {
        /**
         * Builds the launch intent carrying the index the grid should scroll to.
         */
        fun createIntent(context: Context, currentPosition: Int): Intent {
            return Intent(context, PreviewListActivity::class.java).apply {
                putExtra("PreviewListActivity.CURRENT_INDEX", currentPosition)
            }
        }
    }

    class PreloadSubscriber : DataSubscriber<Void?> {
        override fun onProgressUpdate(dataSource: DataSource<Void?>) {
        }

        override fun onNewResult(dataSource: DataSource<Void?>) {
            dataSource.result
        }

        override fun onFailure(dataSource: DataSource<Void?>) {
        }

        override fun onCancellation(dataSource: DataSource<Void?>) {
        }
    }
}
