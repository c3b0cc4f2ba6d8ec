/*
 * Lists processes with GET, paged by start and limit, and parses them as Response<ProcessPo>. The
 * first constructor chooses between the doing and done URLs. The second chooses between the
 * done-going and done URLs, with isRead driving the sep flag. The no-argument one asks for a
 * single unread item from the doing URL. All three build their query through getQueryParams and
 * set a tag naming the class and the list used.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl;

import android.text.TextUtils;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.net.entity.ProcessPo;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.json.Response;

import java.util.HashMap;
import java.util.Map;

public class GetProcessesTask extends APITask<ProcessPo> {

    public GetProcessesTask(boolean doing, int start, String keyword, String order) {
        super(
            Request.Method.GET,
            Global.buildQueryUrl(doing ? Global.getDoingUrl() : Global.getDoneUrl(),
                    getQueryParams(start, keyword, order, 20, false, true), true),
            new TypeToken<Response<ProcessPo>>() {
            }.getType(),
            true);
        // The tag is, for instance, GetProcessesTask(doing), which tells the instances for the two
        // lists apart.
        setTag(String.format("%s(%s)", getClass().getSimpleName(), doing ? "doing" : "done"));

    }

    public GetProcessesTask(boolean doing, int start, String keyword, String order, boolean
            isRead) {
        super(
            Request.Method.GET,
            Global.buildQueryUrl(doing ? Global.getDoneGoingUrl() : Global.getDoneUrl(),
                    getQueryParams(start, keyword, order, 20, false,  isRead), true),
            new TypeToken<Response<ProcessPo>>() {
            }.getType(),
            true);
        setTag(String.format("%s(%s)", getClass().getSimpleName(), doing ? "onGoing" : "done"));

    }


    /**
     * 获取未完成的流程个数
     */
    public GetProcessesTask() {
        super(
            Request.Method.GET,
            Global.buildQueryUrl(Global.getDoingUrl(), getQueryParams(0, "", "", 1, true, true), true),
            new TypeToken<Response<ProcessPo>>() {
            }.getType(),
            true);
        setTag(String.format("%s(%s)", getClass().getSimpleName(), "doing"));
    }

    private static Map<String, String> getQueryParams(
        int start, String keyword, String order, int limit, boolean unread, boolean sep) {
        // 设置参数
        Map<String, String> params = new HashMap<>();

        params.put("start", String.valueOf(start));
        params.put("limit", String.valueOf(limit));
        if (unread) {
            params.put("unread", String.valueOf(true));
        }
        params.put("order", order);
        if (!sep) {
            params.put("sep", String.valueOf(false));
        }

        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        return params;
    }

}
