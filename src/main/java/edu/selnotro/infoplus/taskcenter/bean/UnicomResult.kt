/*
 * Holds a response code, status, message, sequence and result object; obj is nullable.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class UnicomResult(val code: Int,
                        val status: Int,
                        val msg: String,
                        val obj: UnicomResultObj?,
                        val seq: String)
