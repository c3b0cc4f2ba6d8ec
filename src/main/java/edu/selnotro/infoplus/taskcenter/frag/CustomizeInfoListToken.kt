/*
 * Gson type token that keeps the List<CustomizeInfo> element type for JSON deserialization.
 */
package edu.selnotro.infoplus.taskcenter.frag

import com.google.gson.reflect.TypeToken

import edu.selnotro.infoplus.taskcenter.bean.CustomizeInfo

class CustomizeInfoListToken : TypeToken<List<CustomizeInfo>>()
