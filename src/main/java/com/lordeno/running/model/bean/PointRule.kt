package com.lordeno.running.model.bean

/**
 * 轨迹规则
 * points: ArrayList<CheckPoint>,  检查点
 * rules: Rules 规则
 */
data class PointRule(val points: ArrayList<CheckPoint>, val rules: Rules, @Transient var isCheckPointFinish:Boolean = false)
