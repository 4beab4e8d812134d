/*
 * Retrofit contract fetching version info from a fixed absolute URL, which overrides any base URL.
 */
package com.midedex.models.api

import com.midedex.models.pojos.Version
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface SmvVersionService {

    @GET("http://www.mocky.io/v2/{adress}")
    fun accessVersion(@Path("adress") adress: String): Call<Version>
}
