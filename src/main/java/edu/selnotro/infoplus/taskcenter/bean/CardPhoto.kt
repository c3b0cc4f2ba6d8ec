package edu.selnotro.infoplus.taskcenter.bean

/**
 * Bank Card Photo
 */
data class CardPhoto(
    val cardNo: String,
    val userId: String,
    val format: String,
    val photo: String,
    val url: String
)
