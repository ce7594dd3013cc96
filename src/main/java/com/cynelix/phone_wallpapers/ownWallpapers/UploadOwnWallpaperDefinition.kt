/*
 * Binds the upload API to the request type: the query turns a request into the service call by
 * passing its six fields in the interface's parameter order.
 */
package com.cynelix.phone_wallpapers.ownWallpapers

import callbacks.Callback
import com.cynelix.core.queries.BaseQuery
import definitions.DefinitionFactory
import httpbody.UploadResponse
import pl.obsavo.network.NetworkError
import retrofit2.Call

class UploadOwnWallpaperDefinition(callback: Callback<UploadResponse, NetworkError?>) : BaseQuery<RequestObject, UploadResponse, UploadApi>(
    UploadApi::class.java, callback
) {
    override fun getServiceCall(service: UploadApi, param: RequestObject): Call<UploadResponse> =
        service.uploadImage(param.image, param.opis, param.rozdzielczosc, param.jezyk, param.idTel, param.app)


    companion object {
        // A new factory wrapping the constructor is created on every read of this property.
        val definition get() = DefinitionFactory(::UploadOwnWallpaperDefinition)
    }
}
