/*
 * Pairs a list of BehaviorBean with a syncId string.
 */
package edu.selnotro.infoplus.taskcenter.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson reads and writes behaviorBeans under the JSON key "behaviors".
 */
data class UserBehavior(@SerializedName("behaviors") val behaviorBeans: List<BehaviorBean>, val syncId: String)
