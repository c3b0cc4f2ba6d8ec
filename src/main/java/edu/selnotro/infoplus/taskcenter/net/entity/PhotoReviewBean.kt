package edu.selnotro.infoplus.taskcenter.net.entity

/**
 * @Description: 卡片识别与刷脸,比对
 */
data class PhotoReviewBean(
    val accountNo: String,
    val cardBase64: String,
    val photoBase64: String,
    val sign: String,
    val timestamp: String,
    val accessToken: String,
)
