/*
 * Declares a multipart POST to a fixed absolute URL that sends an image and five named text parts,
 * returning the call without running it.
 */
package com.cynelix.phone_wallpapers.ownWallpapers

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import httpbody.TextPart
import httpbody.UploadResponse
import httpbody.Uploads
import retrofit2.Call

interface UploadApi {
    /**
     * The image part has no name in its annotation, so it carries its own part name. The text
     * parts go under the field names given.
     */
    @Multipart
    @POST("https://uploads.example/comfyui/api_onekat.php")
    fun uploadImage(
        @Part image: Uploads.ImageFile,
        @Part("opis") opis: TextPart,
        @Part("rozdzielczosc") rozdzielczosc: TextPart,
        @Part("jezyk") jezyk: TextPart,
        @Part("id_tel") idTel: TextPart,
        @Part("app") app: TextPart,
    ): Call<UploadResponse>
}
