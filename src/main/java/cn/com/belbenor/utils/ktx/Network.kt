package cn.com.belbenor.utils.ktx

import cn.com.belbenor.utils.NetUtil

/**
 * 网络是否可用
 */
fun isNetworkAvailable(): Boolean = NetUtil.isNetworkConnected(application)

/**
 * 当前是否使用移动数据
 */
fun isMobileData(): Boolean = NetUtil.getNetworkState(application) == NetUtil.MOBILE
