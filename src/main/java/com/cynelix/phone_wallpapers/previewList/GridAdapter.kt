/*
 * Shows a fixed list of wallpaper previews in a RecyclerView grid and loads each cell's thumbnail
 * with Fresco. onBindViewHolder passes the model and its position to ViewHolder.fill, which sets
 * up a fresh image controller and a click handler. It then reports that position to
 * preLoadListener. A tap sends the bound position and the wallpaper id to clickListener as a
 * PreviewResult.
 */
package com.cynelix.phone_wallpapers.previewList

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.cynelix.phone_wallpapers.R
import com.cynelix.phone_wallpapers.databinding.PreviewGridItemBinding
import com.cynelix.phone_wallpapers.fresco.BaseControllerListenerImpl

class GridAdapter(private val itemList: List<PreviewModel>,
                  private val clickListener: (PreviewResult) -> Unit,
                  private val preLoadListener: (Int) -> Unit) :
        RecyclerView.Adapter<GridAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(PreviewGridItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            clickListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.fill(itemList[position], position)
        // Runs on every bind, after the cell is filled, so the caller learns which positions come
        // into view as the user scrolls.
        preLoadListener.invoke(position)
    }

    override fun getItemCount(): Int = itemList.size

    class ViewHolder(private val binding: PreviewGridItemBinding,
                     private val clickListener: (PreviewResult) -> Unit) : RecyclerView.ViewHolder(binding.root) {

        fun fill(item: PreviewModel, position: Int) {
            binding.imgWallpaper.apply {
                // A new controller on each bind points the recycled view at this item's thumbnail
                // rather than the previous one.
                controller = createController(item, this,  )
                hierarchy.setRetryImage(R.drawable.ic_retry, ScalingUtils.ScaleType.CENTER_INSIDE)
            }

            // The position is captured when the cell is bound, not read at the moment of the tap.
            binding.root.setOnClickListener { clickListener(PreviewResult(position, item.wallpaperId)) }
        }

        private fun createController(item: PreviewModel, simpleDraweeView: SimpleDraweeView):
                AbstractDraweeController<*, *> {
            // Video wallpapers take their mini URL from the current server's mp4 template and all
            // others take it from the image template. Both are keyed by wallpaperId.
            val url: String = if (item.isMp4)
                item.serverConfig.currentServer.getWallpaperMp4Mini(item.wallpaperId)
            else
                item.serverConfig.currentServer.getWallpaperMini(item.wallpaperId)

            val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(true)
                .build()

            return Fresco.newDraweeControllerBuilder().apply {
                imageRequest = request
                // Passing the view's current controller lets Fresco reuse it instead of allocating
                // a new one on every rebind.
                oldController = simpleDraweeView.controller
                controllerListener = BaseControllerListenerImpl(url)
            }.build()
        }
    }
}
