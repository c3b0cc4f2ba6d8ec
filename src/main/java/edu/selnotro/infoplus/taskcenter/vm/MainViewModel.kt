package edu.selnotro.infoplus.taskcenter.vm

import cn.com.belbenor.base.BaseViewModel

/**
 * 主界面 ViewModel。
 */
class MainViewModel : BaseViewModel() {

    /**
     * 是否有待处理的搜索。
     */
    var pendingSearch: Boolean = false
}
