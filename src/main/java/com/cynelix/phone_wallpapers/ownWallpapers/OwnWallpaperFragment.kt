/*
 * Shows a picked image in a cropping view and uploads the crop, together with the prompt text,
 * through the view model. A send click asks rewardAdsManager first: a FREE result sends at once,
 * and any other result goes through a rewarded ad that must succeed before the image is sent. The
 * view model's loading and success signals drive the overlay and close the host activity with
 * RESULT_OK, while the back button closes it with RESULT_CANCELED. A wiggling hint image stays
 * until the first touch or ten seconds pass. imageUri must be set through newInstance, because
 * onViewCreated reads it.
 */
package com.cynelix.phone_wallpapers.ownWallpapers

import android.animation.ObjectAnimator
import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cynelix.core.FileManager
import com.cynelix.phone_wallpapers.databinding.OwnWallpaperCreatorFragmentBinding
import com.obsavo.android.fragments.nonNull
import com.obsavo.android.fragments.parcelableArg
import com.obsavo.android.hide
import com.obsavo.android.show
import com.cynelix.phone_wallpapers.fragments.BaseFragment
import com.obsavo.statemachine.base.viewBinding
import com.cynelix.core.dagger.ServerConfigProvider
import com.cynelix.core.dagger.appComponent
import com.cynelix.phone_wallpapers.FunctionType
import com.cynelix.phone_wallpapers.RewardResult
import com.cynelix.phone_wallpapers.RewardAdsManager
import com.cynelix.phone_wallpapers.ads.AdsProvider
import com.cynelix.phone_wallpapers.ads.ShowRewardAdAction
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class OwnWallpaperFragment : BaseFragment() {

    private val binding by viewBinding(OwnWallpaperCreatorFragmentBinding::inflate)
    private val fileManager: FileManager by inject()
    private val viewModel: OwnWallpaperCreatorViewModel by viewModel()
    private val rewardAdsManager: RewardAdsManager by inject()
    private val adsProvider: AdsProvider by inject()

    /**
     * Read once, when the fragment is constructed. It supplies the loading delay used before the
     * reward ad.
     */
    private val server: ServerConfigProvider = appComponent.serverConfig

    /**
     * Being lazy, requireActivity() runs only on the first send that needs an ad, after the
     * fragment is attached. delayBeforeShow shows the overlay and returns the configured delay as
     * a Long. resultAction hides the overlay and sends only when success is exactly true, so false
     * or null leaves the image unsent.
     */
    private val showRewardAdAction by lazy { ShowRewardAdAction(
        adsProvider = adsProvider,
        activity = requireActivity(),
        delayBeforeShow = { binding.adLoandingLayout.show(); server.ads.reklamaFullUstawLoadingMs.toLong() },
        resultAction = { success ->
            binding.adLoandingLayout.hide()
            if (success == true)
                sendCroppedImage()
        }
    )}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.croppableImage.setImageURI(imageUri)

        // Send button: free placements send directly, otherwise a rewarded ad is shown first
        binding.btnSend.setOnClickListener {
            // Any result other than FREE routes the send through the reward ad.
            if (rewardAdsManager.checkAndTrack(FunctionType.SEND_OWN_WALLPAPER) == RewardResult.FREE)
                sendCroppedImage()
            else
                showRewardAdAction.execute("1")
        }

        // Close button
        binding.btnBack.setOnClickListener {
            requireActivity().setResult(Activity.RESULT_CANCELED)
            requireActivity().finish()
        }

        // Hint animation
        val moveAnimation = ObjectAnimator.ofFloat(binding.wigglingImage, "translationX", -10f, 10f)
        // A 1000 ms sweep from -10 to 10 pixels, reversed on each repeat, makes a full
        // left-right-left cycle of 2 seconds. It repeats until cancelled.
        moveAnimation.duration = 1000
        moveAnimation.repeatCount = ObjectAnimator.INFINITE
        moveAnimation.repeatMode = ObjectAnimator.REVERSE
        moveAnimation.start()

        // Stop animation after 10 seconds
        binding.wigglingImage.postDelayed({
            // The timer and the first touch both run this same stop step, so whichever comes first
            // hides the hint.
            try {
                moveAnimation.cancel()
                binding.wigglingImage.visibility = View.GONE
            } catch (e: Exception) {
                // ignored
            }
        }, 10000) // 10 seconds delay

        // Stop animation on touch
        binding.croppableImage.setOnTouchListener {
            try {
                moveAnimation.cancel()
                binding.wigglingImage.visibility = View.GONE
            } catch (e: Exception) {
                // ignored
            }
        }

        viewModel.showOrHideLoadingView.observe { show ->
            binding.loadingView.visibility = if (show) View.VISIBLE else View.GONE
        }

        // The activity's result tells its caller whether the upload finished.
        viewModel.closeViewOnSuccess.observe {
            requireActivity().setResult(Activity.RESULT_OK)
            requireActivity().finish()
        }
    }

    private fun sendCroppedImage() {
        val helper = ImageCropHelper(fileManager)
        // If the crop view yields no bitmap, nothing is uploaded and no message is shown.
        val croppedBitmap = binding.croppableImage.croppedBitmap ?: return

        Log.d("ASDASD", "Cropped bitmap size: ${croppedBitmap.width}x${croppedBitmap.height}, " +
                "aspect ratio: ${croppedBitmap.width.toFloat() / croppedBitmap.height}")

        // The crop is encoded by ImageCropHelper at quality 90. The prompt is sent as typed, and
        // is an empty string when the field is blank.
        val bytes = helper.bitmapToByteArray(croppedBitmap, quality = 90)
        val descr = binding.promptText.text.toString()
        viewModel.sendFileToApi(bytes, descr)
    }

    /**
     * Backed by parcelableArg() wrapped in nonNull. newInstance assigns it before the fragment is
     * shown.
     */
    var imageUri: Uri by nonNull(parcelableArg())

    companion object {
        // This factory is the path that gives the fragment the image URI that onViewCreated later
        // displays.
        fun newInstance(imageUri: Uri): OwnWallpaperFragment {
            val fragment = OwnWallpaperFragment()
            fragment.imageUri = imageUri
            return fragment
        }
    }

    fun closePreview() {

    }
}
