/*
 * Gson type token that keeps the List<HomeItem> element type for JSON deserialization.
 */
package edu.selnotro.infoplus.taskcenter.frag

import com.google.gson.reflect.TypeToken

import edu.selnotro.infoplus.taskcenter.bean.HomeItem

class HomeItemListToken : TypeToken<List<HomeItem>>()
