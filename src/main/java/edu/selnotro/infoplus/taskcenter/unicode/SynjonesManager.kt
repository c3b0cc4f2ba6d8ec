/*
 * Reads the cached UniParams for the current user from the local record store. When its synjones
 * section exists and is not marked unavailable, it starts the offline-code payment controller with
 * that section's app id, server URL and user token. The outcome arrives asynchronously through the
 * listener, which sets initialized.
 */
package edu.selnotro.infoplus.taskcenter.unicode

import android.app.Application
import android.content.Context
import android.text.TextUtils
import cn.com.belbenor.base.BaseApp
import cn.com.belbenor.db.handler.RecordHandler
import com.synjones.mobilegroup.libofflinecodesdk.core.RalraZoPayController
import com.synjones.mobilegroup.libofflinecodesdk.listeners.OffInitListener
import edu.selnotro.infoplus.taskcenter.bean.UniParams
import edu.selnotro.infoplus.taskcenter.util.Global

object SynjonesManager {
    var param: UniParams? = null
    /**
     * Stays false if init returns early or the controller reports failure; it turns true only in
     * onInitSuccess.
     */
    var initialized = false
    fun init(){
        val record = RecordHandler.getInstance(BaseApp.getInstance() as Context).readOneRecord("DB_UNI_PARAMS_CACHE",Global.getUserId())
        if(record == null || TextUtils.isEmpty(record.content)){
            return
        }
        param = Global.gson.fromJson(record.content,UniParams::class.java)
        if(param == null || param?.synjones ==  null){
            return
        }
        val synjones = param!!.synjones!!
        // Only an explicit false stops here; a null available still goes on to initialization.
        if(synjones.available == false)  return
        RalraZoPayController.getInstance().init(BaseApp.getInstance() as Application?, synjones.appId, "1", synjones.serverUrl, synjones.userToken, object : OffInitListener {
            override fun onInitSuccess() {
                initialized = true
            }
            override fun onInitFailure(error: String) {
                initialized = false
            }
        })
    }
}
