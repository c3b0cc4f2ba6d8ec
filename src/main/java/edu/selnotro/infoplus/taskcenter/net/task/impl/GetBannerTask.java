package edu.selnotro.infoplus.taskcenter.net.task.impl;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import edu.selnotro.infoplus.taskcenter.net.entity.Banners;
import edu.selnotro.infoplus.taskcenter.net.task.JsonResponseTask;

/**
 * Fetches the mobile app.config (banners, splash adverts, pay-code maintenance). It needs no
 * token and has no envelope. The splash passes quick = true: it waits at most two seconds and
 * does not retry, so the start is not held up.
 */
public class GetBannerTask extends JsonResponseTask<Banners> {

    public GetBannerTask(boolean quick) {
        super(Request.Method.GET, "https://form.university.example/mobile/app.config", Banners.class);
        if (quick) {
            setRetryPolicy(new DefaultRetryPolicy(2000, 0, 1f));
        }
    }
}
