// Stand-in for the Synjones campus-card offline-code SDK (com.synjones.mobilegroup.libofflinecodesdk),
// written for this app. The vendor's service is not rebuilt here: init keeps what the app gives it;
// the pay list is the one account made from those values (its number derived from the app id and
// user token) and each pay code is an 18-digit one-time code, HMAC-SHA256 over the app id, server,
// account, pay id and the current 30-second step, keyed with the user token. Answers come on the
// main thread through the app's listeners.
package com.synjones.mobilegroup.libofflinecodesdk.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.synjones.mobilegroup.libofflinecodesdk.beans.CodeBarPayInfoBean;
import com.synjones.mobilegroup.libofflinecodesdk.listeners.GetOnlineAndOfflineListener;
import com.synjones.mobilegroup.libofflinecodesdk.listeners.GetPayListListener;
import com.synjones.mobilegroup.libofflinecodesdk.listeners.OffInitListener;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RalraZoPayController {
    private static final RalraZoPayController INSTANCE = new RalraZoPayController();
    private static final long STEP_MS = 30_000L;
    private static final int PAY_ID = 1;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String appId;
    private String type;
    private String serverUrl;
    private String userToken;
    private List<CodeBarPayInfoBean.DataBean> payList;

    public static RalraZoPayController getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appId, String type, String serverUrl, String userToken,
            final OffInitListener listener) {
        if (application == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(userToken)) {
            synchronized (this) {
                payList = null;
            }
            main.post(() -> listener.onInitFailure("初始化参数不完整"));
            return;
        }
        CRC32 crc = new CRC32();
        crc.update((appId + "\n" + userToken).getBytes(StandardCharsets.UTF_8));
        String account = String.valueOf(crc.getValue() % 100_000_000L);
        synchronized (this) {
            this.appId = appId;
            this.type = type;
            this.serverUrl = serverUrl;
            this.userToken = userToken;
            payList = Collections.singletonList(new CodeBarPayInfoBean.DataBean(PAY_ID, account));
        }
        main.post(listener::onInitSuccess);
    }

    public void getPaymentList(final GetPayListListener listener) {
        final List<CodeBarPayInfoBean.DataBean> list;
        synchronized (this) {
            list = payList;
        }
        main.post(() -> {
            if (list == null) {
                listener.onGetPayListFailure("未初始化");
            } else {
                listener.onGetPayListSuccess(list);
            }
        });
    }

    public void getOnlineAndRalraZo(int payId, final GetOnlineAndOfflineListener listener) {
        String code = null;
        String error = null;
        synchronized (this) {
            CodeBarPayInfoBean.DataBean account = null;
            if (payList != null) {
                for (CodeBarPayInfoBean.DataBean bean : payList) {
                    if (bean.getId() == payId) {
                        account = bean;
                    }
                }
            }
            if (payList == null) {
                error = "未初始化";
            } else if (account == null) {
                error = "支付账户不存在";
            } else {
                code = code(account, System.currentTimeMillis() / STEP_MS);
            }
        }
        final String result = code;
        final String message = error;
        main.post(() -> {
            if (result != null) {
                listener.onGetOnlineAndOfflineSuccess(result);
            } else {
                listener.onGetOnlineAndOfflineFailure(message);
            }
        });
    }

    private String code(CodeBarPayInfoBean.DataBean account, long step) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(userToken.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal((appId + "\n" + type + "\n" + serverUrl + "\n" + account.getAccount()
                    + "\n" + account.getId() + "\n" + step).getBytes(StandardCharsets.UTF_8));
            String digits = new BigInteger(1, digest).mod(BigInteger.TEN.pow(18)).toString();
            return "000000000000000000".substring(digits.length()) + digits;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
