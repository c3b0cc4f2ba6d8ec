package com.lordeno.running.model.bean

/**
 * sex      Int 可参与的性别。0 全部 1 男 2 女
 * dtlimit  Int 可参与任务类型。0 全部 1 体能 2 训练
 * simin    Int 起跑最小步数
 * spmin    Int 有效配速最小值，秒
 * spmax    Int 有效配速最大值，秒
 * frmin    Int 有效步频最小值
 * frmax    Int 有效步频最大值
 * lduration Int 过程最大间隔时间，分钟
 * fdate    Long 开始时间
 * tdate    Long 结束时间
 * tquantum String 参与时间段
 */
data class Rules(
    val sex: Int,
    val dtlimit: Int,
    val simin: Int,
    val spmin: Int,
    val spmax: Int,
    val frmin: Int,
    val frmax: Int,
    val lduration: Int,
    val fdate: Long,
    val tdate: Long,
    val tquantum: String
)
