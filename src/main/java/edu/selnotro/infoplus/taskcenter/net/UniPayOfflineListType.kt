/*
 * Gson type token capturing ArrayList<UniPayOffline>, so a list deserializes with its element
 * type.
 */
package edu.selnotro.infoplus.taskcenter.net

import com.google.gson.reflect.TypeToken

import edu.selnotro.infoplus.taskcenter.bean.UniPayOffline

import java.util.ArrayList

internal class UniPayOfflineListType : TypeToken<ArrayList<UniPayOffline>>()
