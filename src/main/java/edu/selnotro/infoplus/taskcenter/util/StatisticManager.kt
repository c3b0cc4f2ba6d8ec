/*
 * Keeps a per-user queue of behavior entries in memory, saves it as JSON in a local record store,
 * and sends it to the server in batches. There are two queue pairs, and isBeta() picks on every
 * call which list and which storage key are used. init restores the saved queue and logs a launch
 * entry, addData appends and re-saves, and upload moves the queue into a separate upload list
 * before sending. On success the stored record is written empty. On failure the batch goes back
 * ahead of newer entries.
 */
package edu.selnotro.infoplus.taskcenter.util

import cn.com.belbenor.base.BaseApp
import cn.com.belbenor.db.handler.RecordHandler
import cn.com.belbenor.network.entity.ApiSuccessResponse

import edu.selnotro.infoplus.taskcenter.bean.BehaviorBean
import edu.selnotro.infoplus.taskcenter.bean.RecentBean
import edu.selnotro.infoplus.taskcenter.bean.UserBehavior
import edu.selnotro.infoplus.taskcenter.net.ApiRepository
import edu.selnotro.infoplus.taskcenter.util.Global.getAccessTokenJAccount
import edu.selnotro.infoplus.taskcenter.util.Global.getUserId
import edu.selnotro.infoplus.taskcenter.util.Global.isBeta

import com.google.gson.reflect.TypeToken

import java.util.UUID

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import okhttp3.RequestBody.Companion.toRequestBody

object StatisticManager {
    /**
     * Pending entries for the non-beta mode. When a saved record exists, init replaces this list
     * object rather than filling it, so any reference held to the old list no longer sees new
     * entries.
     */
    var behaviors = arrayListOf<BehaviorBean>()
    /**
     * Holds the batch now being sent, so a failed send can put it back. Each upload empties it
     * first.
     */
    var uploadBehaviors = arrayListOf<BehaviorBean>()
    var behaviorsBeta = arrayListOf<BehaviorBean>()
    var uploadBehaviorsBeta = arrayListOf<BehaviorBean>()
    private val repository: ApiRepository by lazy { ApiRepository() }

    fun init() {
        if (isBeta()) {
            // Saved content is keyed by the current user id, so the restored queue belongs to
            // whoever getUserId returns at this moment.
            val record = RecordHandler.getInstance(BaseApp.getInstance())
                .readOneRecord("DB_BEHAVIOR_DATA_BETA", getUserId())
            if (record?.content != null) {
                behaviorsBeta = Global.gson.fromJson(
                    record.content,
                    object : TypeToken<ArrayList<BehaviorBean>>() {}.type
                )
            }
            // The launch entry is added after restoring, so it lands after any entries left over
            // from earlier sessions.
            behaviorsBeta.add(BehaviorBean("SYSTEM", "", "", "启动App", TimeUtils.getNowString()))
        } else {
            val record = RecordHandler.getInstance(BaseApp.getInstance())
                .readOneRecord("DB_BEHAVIOR_DATA", getUserId())
            if (record?.content != null) {
                behaviors = Global.gson.fromJson(
                    record.content,
                    object : TypeToken<ArrayList<BehaviorBean>>() {}.type
                )
            }
            behaviors.add(BehaviorBean("SYSTEM", "", "", "启动App", TimeUtils.getNowString()))
        }
    }

    fun addData(vararg b: BehaviorBean) {
        if (isBeta()) {
            behaviorsBeta.addAll(b)
            // The whole list is serialized again on every call, so each add rewrites the full
            // stored record.
            RecordHandler.getInstance(BaseApp.getInstance())
                .updateOneRecord(
                    "DB_BEHAVIOR_DATA_BETA",
                    Global.gson.toJson(behaviorsBeta),
                    getUserId()
                )
            // upload once more than 99 behaviors are queued
            if (behaviorsBeta.size > 99) {
                upload()
            }
        } else {
            behaviors.addAll(b)
            RecordHandler.getInstance(BaseApp.getInstance())
                .updateOneRecord(
                    "DB_BEHAVIOR_DATA",
                    Global.gson.toJson(behaviors),
                    getUserId()
                )
            // Same threshold as the beta branch: the entry that brings the queue to 100 triggers a
            // send.
            if (behaviors.size > 99) {
                upload()
            }
        }
    }

    /**
     * Launches a coroutine on a new main scope and returns at once. The send finishes later.
     */
    fun upload(){
        MainScope().launch {
            if (!isBeta()){
                // A queue of 0 or 1 entries is not sent. For example, the lone launch entry after
                // init with nothing stored stays queued.
                if (behaviors.size < 2) return@launch
                uploadBehaviors.clear()
                uploadBehaviors.addAll(behaviors)
                // Clearing before the request lets addData keep queuing into an empty list while
                // the batch is in flight.
                behaviors.clear()
                val data = UserBehavior(uploadBehaviors,randomString(12))
                when (val response = repository.uploadBehavior(getAccessTokenJAccount(),Global.gson.toJson(data).toRequestBody())) {
                    is ApiSuccessResponse -> {
                        // Writes null content for this user's key once the batch is accepted.
                        RecordHandler.getInstance(BaseApp.getInstance())
                            .updateOneRecord(
                                "DB_BEHAVIOR_DATA",
                                null,
                                getUserId()
                            )
                    }
                    else -> {
                        // put the failed batch back in front of the queue
                        behaviors.addAll(0, uploadBehaviors)
                        uploadBehaviors.clear()
                    }
                }
            }else{
                if (behaviorsBeta.size < 2) return@launch
                uploadBehaviorsBeta.clear()
                uploadBehaviorsBeta.addAll(behaviorsBeta)
                behaviorsBeta.clear()
                val data = UserBehavior(uploadBehaviorsBeta,randomString(12))
                when (val response = repository.uploadBehavior(getAccessTokenJAccount(),Global.gson.toJson(data).toRequestBody())) {
                    is ApiSuccessResponse -> {
                        RecordHandler.getInstance(BaseApp.getInstance())
                            .updateOneRecord(
                                "DB_BEHAVIOR_DATA_BETA",
                                null,
                                getUserId()
                            )
                    }
                    else -> {
                        // The failed batch is inserted at index 0, so its older entries come
                        // before any added during the request.
                        behaviorsBeta.addAll(0, uploadBehaviorsBeta)
                        uploadBehaviorsBeta.clear()
                    }
                }
            }
        }
    }

    fun uploadRecent(id:String,url:String){
        // Both outcomes are ignored, so nothing is retried or stored.
        MainScope().launch {
            val data = RecentBean(targetId = id, targetType = "app", url = url)
            when (val response = repository.uploadRecent(getAccessTokenJAccount(),Global.gson.toJson(data).toRequestBody())) {
                is ApiSuccessResponse -> {}
                else -> {}
            }
        }
    }

    fun randomString(length: Int): String {
        // The result is the 36-character text form of this UUID, with hyphens.
        val uuid = UUID.randomUUID()
        return uuid.toString()
    }
}
