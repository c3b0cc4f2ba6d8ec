/*
 * Gson type token that keeps the List<HomeModule> element type for JSON deserialization.
 */
package edu.selnotro.infoplus.taskcenter.frag

import com.google.gson.reflect.TypeToken

import edu.selnotro.infoplus.taskcenter.bean.HomeModule

class HomeModuleListToken : TypeToken<List<HomeModule>>()
