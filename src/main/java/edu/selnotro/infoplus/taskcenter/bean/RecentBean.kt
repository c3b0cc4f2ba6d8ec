/*
 * Records one recently used app; only targetId, targetType and url are required, and the other
 * fields default to null.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class RecentBean(
    val id: Int? = null,
    /**
     * 应用ID
     */
    val targetId: String,
    /**
     * 应用类型
     */
    val targetType: String,
    /**
     * 应用名称中文
     */
    val targetName: String? = null,
    /**
     * 应用名称英文
     */
    val targetNameEn: String? = null,
    /**
     * 应用地址
     */
    val url: String,
    /**
     * 更新时间
     */
    val updateTimestamp: String? = null,

    val accountNo: String? = null
)
