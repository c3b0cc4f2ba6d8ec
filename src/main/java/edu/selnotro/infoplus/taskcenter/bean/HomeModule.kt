/*
 * Groups a list of HomeItem values under an id, title, code and orderNum.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class HomeModule(
        val id: Int,
        val title: String,
        val orderNum: Int,
        val code: String,
        val items: List<HomeItem>
)
