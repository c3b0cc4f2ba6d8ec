/*
 * Wraps a list of HomeItemBean values in one object under the key items.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class HomeItems(val items: List<HomeItemBean>)
