/*
 * Declares the running endpoints as suspend Retrofit calls. Each one sends the caller's uid as the
 * Authorization header and gets back a SportResponse wrapper. The point rule is fetched for a
 * location query string. Finished results go as a prebuilt RequestBody to one of two upload paths,
 * and both reply with a list of ResultCheck.
 */
package com.lordeno.running.model.api

import com.lordeno.running.model.bean.PointRule
import com.lordeno.running.model.bean.ResultCheck
import com.lordeno.running.model.bean.SportResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface RunningService {
    companion object {
        const val BASE_URL = "https://pe.campus.example"
        /**
         * Test server, used through SportRetrofitClient.betaService instead of service.
         */
        const val BASE_URL_BETA = "https://pe.dev.campus.example"
    }

    @GET("/api/running/point-rule")
    suspend fun getPointRule(@Header("Authorization") uid: String?, @Query("location") location: String): SportResponse<PointRule>

    @POST("/api/running/result/upload")
    suspend fun uploadResult(@Header("Authorization") uid: String?, @Body result: RequestBody): SportResponse<List<ResultCheck>>

    @POST("/api/running/upload")
    suspend fun uploadFreeRunResult(@Header("Authorization") uid: String?, @Body result: RequestBody): SportResponse<List<ResultCheck>>
}
