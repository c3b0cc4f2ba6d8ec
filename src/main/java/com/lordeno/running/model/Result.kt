package com.lordeno.running.model

/**
 * The outcome of a sport-server call: the data, or the exception that stopped it.
 */
sealed class Result<out T> {

    data class Success<out T>(val data: T) : Result<T>()

    data class Error(val exception: Exception) : Result<Nothing>()
}
