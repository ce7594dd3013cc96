/*
 * Uploads one JPEG image with a prompt to OwnWallpapersApi.uploadImage as a multipart request and
 * returns the server's ResponseData. buildUseCaseObservable reads the locale language, the app id
 * and the token, then builds the image part from UploadParams. It adds text/plain parts for the
 * prompt, screen resolution, language, app id, app version and token. These values are read when
 * the Single is built, not when it is subscribed.
 */
package com.ixvoro.ownWallpapers

import android.content.Context
import android.graphics.Point
import android.util.Log
import com.cynelix.core.TokenHolder
import com.cynelix.core.dagger.appComponent
import com.cynelix.core.queries.rx.SingleUseCase
import com.cynelix.phone_wallpapers.ownWallpapers.OwnWallpapersApi
import com.obsavo.viewmodel.executor.PostExecutionThread
import com.obsavo.viewmodel.executor.ThreadExecutor
import io.reactivex.rxjava3.core.Single
import java.io.File
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class SendOwnWallpaperImageUseCase(
    private val ownWallpapersApi: OwnWallpapersApi,
    private val deviceParameterProvider: () -> Point,
    private val tokenHolder: TokenHolder,
    private val context: Context,
    threadExecutor: ThreadExecutor,
    postExecutionThread: PostExecutionThread
) : SingleUseCase<ResponseData, SendOwnWallpaperImageUseCase.UploadParams>(threadExecutor, postExecutionThread) {

    override fun buildUseCaseObservable(params: UploadParams): Single<ResponseData> {
        val language = Locale.getDefault().language
        val uniqueAppId: String = appComponent.uniqueAppId
        val token = tokenHolder.getToken(context)

        // When both are set, the file wins over the byte array. When neither is set, the exception
        // is thrown synchronously from this method rather than emitted by a Single.
        val filePart = when {
            // Jeśli mamy plik z pamięci
            params.file != null -> {
                val requestFile = params.file.asRequestBody("image/jpeg".toMediaTypeOrNull())
                MultipartBody.Part.createFormData("foto", params.file.name, requestFile)
            }

            // Jeśli mamy tylko tablicę bajtów
            params.input != null -> {
                val requestFile = RequestBody.create("image/jpeg".toMediaTypeOrNull(), params.input)
                // Raw bytes carry no name of their own, so a fixed file name is sent under the
                // same foto field as the file case.
                MultipartBody.Part.createFormData("foto", "obraz.jpg", requestFile)
            }

            else -> throw IllegalArgumentException("No file or input provided")
        }

        // The prompt and all later fields travel as plain-text multipart bodies beside the image
        // part.
        val promptPart = params.prompt.toRequestBody("text/plain".toMediaTypeOrNull())

        val resolution = getResolution()
        val resolutionBody = resolution.toRequestBody("text/plain".toMediaTypeOrNull())
        val languagePart = language.toRequestBody("text/plain".toMediaTypeOrNull())
        val uniqueAppIdPart = uniqueAppId.toRequestBody("text/plain".toMediaTypeOrNull())
        val appVersion = "26.3.2".toRequestBody("text/plain".toMediaTypeOrNull())
        val tokenPart = token.toRequestBody("text/plain".toMediaTypeOrNull())

        return ownWallpapersApi.uploadImage(
            foto = filePart,
            prompt = promptPart,
            resolution = resolutionBody,
            language = languagePart,
            unique = uniqueAppIdPart,
            appVersion = appVersion,
            token = tokenPart
        )
    }

    /**
     * Formats the provider's point as x, then y, for example Point(1080, 2400) gives "1080x2400".
     * The ratio is only logged, never sent.
     */
    private fun getResolution(): String {
        val point = deviceParameterProvider.invoke()
        val resolution = "${point.x}x${point.y}"
        Log.d(
            "ASDASD",
            "SendOwnWallpaperImageUseCase device resolution: $resolution, ratio: ${deviceParameterProvider.invoke().x.toFloat() / deviceParameterProvider.invoke().y}"
        )
        return resolution
    }

    /**
     * At least one of file or input must be non-null. Because input is a ByteArray, the generated
     * equals compares it by reference.
     */
    data class UploadParams(
        val file: File?,
        val input: ByteArray?,
        val prompt: String,
    )
}
