/*
 * Builds a GET on the event search URL with keyword, ids, page and size in the query string and
 * reads a ScheduleResponseWithData around SearchResult. Token handling and status routing come
 * from ScheduleTask.
 */
package edu.selnotro.infoplus.taskcenter.net.task.impl.schedule;

import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.ScheduleResponseWithData;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.SearchResult;
import edu.selnotro.infoplus.taskcenter.util.Global;

import java.util.HashMap;
import java.util.Map;

/**
 * Searches events by keyword in the calendars with the given ids (comma separated), page by page
 * (page from 0).
 */
public class SearchEventTask extends ScheduleTask<SearchResult> {

    public SearchEventTask(String keyword, String ids, int page, int size) {
        super(
                Method.GET,
                Global.buildQueryUrl(Global.getSearchEventUrl(), getQueryParams(keyword, ids, page, size), false),
                new TypeToken<ScheduleResponseWithData<SearchResult>>() {}.getType()
        );
    }

    private static Map<String, String> getQueryParams(String keyword, String ids, int page, int size) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("ids", ids);
        // Numbers go as decimal text, e.g. page 2 with size 20 asks for the third page of up to
        // twenty results, as pages count from 0.
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        return params;
    }
}
