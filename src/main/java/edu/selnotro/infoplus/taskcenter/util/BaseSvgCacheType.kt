package edu.selnotro.infoplus.taskcenter.util

import com.google.gson.reflect.TypeToken

/**
 * Gson type of the cached icon id to svg map.
 */
class BaseSvgCacheType : TypeToken<HashMap<Int, String>>()
