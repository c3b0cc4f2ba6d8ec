/*
 * Declares payment endpoints as GET requests with query parameters, for use through
 * ApiFactory.createService. Each method returns an OkHttp Call.
 */
package api;

import http.GetRequest;
import http.QueryParam;

import okhttp3.Call;

public interface PaymentApi {
    /**
     * Paths are appended to the client's base URL; the four arguments become the query parameters
     * appId, appKey, oldToken and newToken.
     */
    @GetRequest("/berserker-app/ykt/tsm/configSDK")
    Call configSdk(@QueryParam("appId") String appId,
                      @QueryParam("appKey") String appKey,
                      @QueryParam("oldToken") String oldToken,
                      @QueryParam("newToken") String newToken);


    /**
     * The payaccid argument is sent under the query name payacc.
     */
    @GetRequest("/berserker-app/ykt/tsm/barcodePar")
    Call getBarcodeParams(@QueryParam("payacc") String payaccid,
                          @QueryParam("paytype") String paytype,
                          @QueryParam("voucher") String voucher);

    /**
     * Takes no parameters, so the request carries no query string.
     */
    @GetRequest("/berserker-app/ykt/tsm/codebarPayinfo")
    Call getCodebarPayInfo();


    @GetRequest("/berserker-app/ykt/tsm/getSdkList")
    Call getSdkList();

    @GetRequest("/berserker-app/ykt/tsm/getBarCode")
    Call getBarCode(@QueryParam("payacc") String payaccid,
                    @QueryParam("paytype") String paytype,
                    @QueryParam("account") String account);

}
