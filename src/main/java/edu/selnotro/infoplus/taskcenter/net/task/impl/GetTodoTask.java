package edu.selnotro.infoplus.taskcenter.net.task.impl;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.net.entity.TaskPo;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.json.Response;

import java.util.HashMap;
import java.util.Map;

public class GetTodoTask extends APITask<TaskPo> {

    public GetTodoTask() {
        super(
            Request.Method.GET,
            Global.buildQueryUrl(Global.getTodoUrl(), getQueryParams(), true),
            new TypeToken<Response<TaskPo>>() {
            }.getType(),
            true);
    }

    private static Map<String, String> getQueryParams() {
        // 设置参数
        Map<String, String> params = new HashMap<>();
        // The value is the string false, and no constructor lets a caller change it.
        params.put("thing", "false");
        return params;
    }
}
