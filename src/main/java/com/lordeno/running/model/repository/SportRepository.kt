/*
 * Sends point-rule requests and run-result uploads to a remote service, choosing the beta or
 * regular SportRetrofitClient service from the isBeta flag set at construction. Each public
 * suspend function wraps a private request function in safeApiCall from BaseRepository. Each
 * private function turns the service response into a Result through executeResponse. Uploads first
 * serialize the record list into a JSON request body.
 */
package com.lordeno.running.model.repository

import com.google.gson.Gson
import com.lordeno.running.model.Result
import com.lordeno.running.model.api.BaseRepository
import com.lordeno.running.model.api.SportRetrofitClient
import com.lordeno.running.model.bean.PointRule
import com.lordeno.running.model.bean.ResultCheck
import com.lordeno.running.model.bean.SportRecord
import com.lordeno.running.model.bean.executeResponse

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class SportRepository(private val isBeta: Boolean) : BaseRepository() {

    suspend fun getPointRule(uid: String, location: String) = safeApiCall(
        call = { requestPointRule(uid, location) },
        errorMessage = ""
    )

    private suspend fun requestPointRule(uid: String, location: String): Result<PointRule> {
        // The flag is a private val, so every request from one repository goes to the same
        // service.
        val response = if (isBeta) SportRetrofitClient.betaService.getPointRule(uid, location) else SportRetrofitClient.service.getPointRule(uid, location)
        return response.executeResponse()
    }

    suspend fun uploadResult(uid: String, body: List<SportRecord>): Result<List<ResultCheck>> {
        // The body is built outside the call lambda, so the JSON is serialized before safeApiCall
        // runs.
        val requestBody = Gson().toJson(body).toRequestBody("application/json".toMediaTypeOrNull())
        return safeApiCall(
            call = { requestUploadResult(uid, requestBody) },
            errorMessage = ""
        )
    }

    private suspend fun requestUploadResult(uid: String, body: RequestBody): Result<List<ResultCheck>> {
        val response = if (isBeta) SportRetrofitClient.betaService.uploadResult(uid, body) else SportRetrofitClient.service.uploadResult(uid, body)
        return response.executeResponse()
    }

    suspend fun uploadFreeRunResult(uid: String, body: List<SportRecord>): Result<List<ResultCheck>> {
        // The serialization is the same as in uploadResult; only the endpoint differs.
        val requestBody = Gson().toJson(body).toRequestBody("application/json".toMediaTypeOrNull())
        return safeApiCall(
            call = { requestUploadFreeRunResult(uid, requestBody) },
            errorMessage = ""
        )
    }

    private suspend fun requestUploadFreeRunResult(uid: String, body: RequestBody): Result<List<ResultCheck>> {
        val response = if (isBeta) SportRetrofitClient.betaService.uploadFreeRunResult(uid, body) else SportRetrofitClient.service.uploadFreeRunResult(uid, body)
        return response.executeResponse()
    }
}
