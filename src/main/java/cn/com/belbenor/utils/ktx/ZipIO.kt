/*
 * Groups a ZipEntry with an output File as one data-class value.
 */
package cn.com.belbenor.utils.ktx

import java.io.File
import java.util.zip.ZipEntry

data class ZipIO(
    val entry: ZipEntry,
    val output: File
)
