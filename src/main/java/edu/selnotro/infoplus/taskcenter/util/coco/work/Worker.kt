/*
 * Declares a step that takes an untyped earlier result and delivers ResultData through a callback.
 */
package edu.selnotro.infoplus.taskcenter.util.coco.work

import edu.selnotro.infoplus.taskcenter.util.coco.callback.CoCoCallBack

interface Worker<Builder, ResultData> {
    fun start(formerResult: Any?, callBack: CoCoCallBack<ResultData>)
}
