package edu.selnotro.infoplus.taskcenter.bean

import java.io.Serializable

/**
 * A personal task of the schedule: status "TODO" or "DONE", and an optional reminder at
 * reminderTime ("yyyy-MM-dd HH:mm:ss").
 */
class TaskBean : Serializable {
    var id: String? = null
    var title: String? = null
    var status: String? = null
    var reminderOn: Boolean = false
    var reminderTime: String? = null
}
