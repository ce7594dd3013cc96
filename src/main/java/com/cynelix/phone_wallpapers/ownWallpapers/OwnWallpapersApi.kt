package com.cynelix.phone_wallpapers.ownWallpapers

import com.ixvoro.ownWallpapers.ResponseData
import com.ixvoro.ownWallpapers.StatusResponse
import io.reactivex.rxjava3.core.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

/**
 * The own wallpapers server: the upload of an image with its prompt (the text parts under the
 * names UploadApi gives them) and the status of one upload.
 */
interface OwnWallpapersApi {
    @Multipart
    @POST("https://uploads.example/comfyui/api_onekat.php")
    fun uploadImage(
        @Part foto: MultipartBody.Part,
        @Part("opis") prompt: RequestBody,
        @Part("rozdzielczosc") resolution: RequestBody,
        @Part("jezyk") language: RequestBody,
        @Part("id_tel") unique: RequestBody,
        @Part("app") appVersion: RequestBody,
        @Part("tokenFCM") token: RequestBody,
    ): Single<ResponseData>

    /**
     * The caller passes the whole status address.
     */
    @GET
    fun getStatus(@Url url: String): Single<StatusResponse>
}
