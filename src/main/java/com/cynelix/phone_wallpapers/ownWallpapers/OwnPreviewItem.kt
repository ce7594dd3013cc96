/*
 * Shows one own wallpaper set as a FastAdapter list row. bindView loads the set's locally stored
 * image through Fresco. It then switches the row between a pending state and a ready state, based
 * on wasGenerated. The pending state shows a shimmer and a spinning loading view. The ready state
 * shows delete and resend buttons that call the constructor callbacks. The layout id doubles as
 * the item's view type.
 */
package com.cynelix.phone_wallpapers.ownWallpapers

import android.graphics.drawable.Animatable
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.mikepenz.fastadapter.binding.AbstractBindingItem
import com.obsavo.android.hide
import com.obsavo.android.show
import com.cynelix.core.FileManager
import com.cynelix.phone_wallpapers.R
import com.cynelix.phone_wallpapers.databinding.OwnWallpaperPreviewBinding

/**
 * Clase de preview de un fondo de pantalla propio
 */
class OwnPreviewItem(
    val wallpaper: OwnWallpaperSet,
    val wallpaperUrl: String,
    val fileManager: FileManager,
    val onBtnDeleteClick: (OwnWallpaperSet) -> Unit,
    val onBtnResendClick: (OwnWallpaperSet) -> Unit,
) : AbstractBindingItem<OwnWallpaperPreviewBinding>() {

    override fun bindView(binding: OwnWallpaperPreviewBinding, payloads: List<Any>) {
        super.bindView(binding, payloads)
        // The image is read from the file FileManager returns for wallpaper.id.
        val uri: Uri = Uri.fromFile(fileManager.getFile(wallpaper.id))
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setProgressiveRenderingEnabled(true).build()
        // Handing over the view's previous controller lets Fresco reuse it when a recycled row is
        // bound again.
        val controller = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest)
            .setOldController(binding.myImageView.getController()).setControllerListener(object : BaseControllerListener<ImageInfo>() {
                override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                    super.onFinalImageSet(id, imageInfo, animatable)
                }

                override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
                    super.onIntermediateImageSet(id, imageInfo)
                }

                override fun onFailure(id: String?, throwable: Throwable?) {
                    super.onFailure(id, throwable)
                }
            }).build()
        binding.myImageView.setController(controller)
        // Every optional view is hidden first, so a recycled row never keeps buttons or a spinner
        // from the item it showed before. The branches below show only what this state needs.
        binding.btnDelete.hide()
        binding.btnResend.hide()
        binding.loading.hide()
        binding.imagePlaceholder.hide()
        if (wallpaper.wasGenerated) {
            binding.shimmerLayout.hideShimmer()
        } else {
            binding.shimmerLayout.showShimmer(true)
        }
        // Redraws the shimmer layout right after its shimmer was switched on or off.
        binding.shimmerLayout.invalidate()
        if (wallpaper.wasGenerated) {
            binding.wallpaperReady.show()
            binding.btnDelete.show()
            binding.btnResend.show()
            // Both callbacks receive this row's set, so the list owner decides what delete and
            // resend do.
            binding.btnDelete.setOnClickListener {
                onBtnDeleteClick.invoke(wallpaper)

            }
            binding.btnResend.setOnClickListener {
                onBtnResendClick.invoke(wallpaper)
            }
        } else {
            binding.loading.show()
            // The animation restarts on every bind of a pending row.
            binding.loading.startAnimation(AnimationUtils.loadAnimation(binding.loading.context, R.anim.loading))
            binding.wallpaperReady.hide()
        }
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): OwnWallpaperPreviewBinding {
        return OwnWallpaperPreviewBinding.inflate(inflater)
    }

    /**
     * Every item built on this layout shares one view type, so their views can be recycled for
     * each other.
     */
    override val type: Int = R.layout.own_wallpaper_preview
}
