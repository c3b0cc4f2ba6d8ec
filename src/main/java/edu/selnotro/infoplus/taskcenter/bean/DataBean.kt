/*
 * Generic wrapper pairing any data value with a mutable checked flag and a mutable name.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class DataBean<T>(val data: T, var checked: Boolean, var name: String)
