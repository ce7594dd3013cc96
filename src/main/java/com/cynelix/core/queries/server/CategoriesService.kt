/*
 * Declares two Retrofit GET requests whose address is given per call through @Url, with the
 * responses decoded into CategoryContent and Categories.
 */
package com.cynelix.core.queries.server

import com.cynelix.core.models.Categories
import com.cynelix.core.models.CategoryContent
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface CategoriesService {

    @GET
    fun getCategoryContent(@Url url: String): Call<CategoryContent>

    @GET
    fun getCategories(@Url url: String): Call<Categories>
}
