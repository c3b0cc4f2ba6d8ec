package edu.selnotro.infoplus.taskcenter.net.task.impl;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import edu.selnotro.infoplus.taskcenter.net.entity.ProfilePo;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.json.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a POST request that sends a photo string as the JSON field accountPhotoData to the
 * Global.getSetDefaultProfileUrl endpoint. The JAccount access token goes in the query string, and
 * the reply is read as a Response of ProfilePo.
 */
public class SetUserHeadTask extends APIJsonTask<Response<ProfilePo>> {

    public SetUserHeadTask(String accountPhotoData) {
        super(Request.Method.POST, Global.buildQueryUrl(Global.getSetDefaultProfileUrl(),
                getQueryParams()), Global.gson.toJson(new ImageBase64Bean(accountPhotoData)), new TypeToken<Response<ProfilePo>>() {
        }.getType(), true);
    }

    private static Map<String, String> getQueryParams() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("access_token", Global.getAccessTokenJAccount());
        return paramsMap;
    }

    public static class ImageBase64Bean {
        /**
         * Gson writes this package-private field under its own name, so renaming it changes the
         * JSON key the server receives.
         */
        String accountPhotoData;

        public ImageBase64Bean(String accountPhotoData) {
            this.accountPhotoData = accountPhotoData;
        }
    }

}
