package com.lordeno.running.model.bean

/**
 * sid      String 任务 ID
 * ctime    Long 提交时间戳，毫秒
 * rikm     Float 跑步里程，公里
 * ackm     Float 跑完后有效跑步里程
 * spavg    Long 平均配速，秒
 * duration Int 持续时间，毫秒
 * fravg    Int 平均步频
 * fstate   String 跑完后状态。P 待审核 R 通过 F 不通过
 * tracks   List<TrackCheck> 轨迹
 */
data class ResultCheck(
    var sid: String,
    var ctime: Long,
    var rikm: Float,
    var ackm: Float,
    var spavg: Long,
    var duration: Int,
    var fravg: Int,
    var fstate: String,
    var tracks: List<TrackCheck>
)
