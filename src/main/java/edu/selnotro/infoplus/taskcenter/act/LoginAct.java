/*
 * Runs the OAuth2 sign-in screen. A WebView loads the authorization URL, and its WebViewClient
 * decides which navigations stay in the view, which go to other activities, and which are caught
 * as the redirect that carries the authorization code. handleRedirectUrl decodes that redirect and
 * trades the code for tokens through GetAccessTokenTask, storing them in Global. getProfile then
 * fetches the user profile, stores it encrypted in the record store and opens HomeNewAct. A failed
 * token step logs out through the application and closes the screen; a failed profile fetch
 * instead offers a retry or a fresh login.
 */
package edu.selnotro.infoplus.taskcenter.act;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import cn.com.belbenor.db.handler.RecordHandler;
import cn.com.belbenor.utils.AESUtil;

import com.android.volley.VolleyError;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.app.TaskCenter;
import edu.selnotro.infoplus.taskcenter.net.entity.ProfilePo;
import edu.selnotro.infoplus.taskcenter.net.entity.RefreshToken;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetAccessTokenTask;
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetProfileTask;
import edu.selnotro.infoplus.taskcenter.oauth2.Oauth2;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.widget.CommonDialog;
import edu.selnotro.infoplus.taskcenter.widget.TaskCenterWebView;
import edu.selnotro.json.Response;

public class LoginAct extends BaseActivity {

    private TaskCenterWebView loginWebView;
    /**
     * Kept in a field so onDestroy can cancel a token exchange still in flight; each caught
     * redirect replaces it.
     */
    private GetAccessTokenTask getAccessTokenTask;
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        setTitle(R.string.login);
        loginWebView = findViewById(R.id.login_web_view);
        loginWebView.setRefreshable(false);
        WebSettings webSettings = loginWebView.getSettings();

        // Typed credentials are not stored, and pages bypass the cache, so every login page comes
        // fresh from the network.
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowContentAccess(false);
        webSettings.setDomStorageEnabled(true);
        // Cookies, third-party ones included, are accepted so the sign-in session survives the
        // hops between login hosts; getProfile flushes them after success.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(loginWebView.getWebView(), true);

        loginWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The plain-http redirect host is decoded with isUnSign true and the other with
                // false; returning true keeps the WebView from loading either target itself.
                if (url.startsWith("http://www.selnotro.edu.cn")) {
                    handleRedirectUrl(view, url, true);
                    return true;
                }
                if (url.startsWith("https://net.selnotro.edu.cn")) {
                    handleRedirectUrl(view, url, false);
                    return true;
                }
                // Returning false lets the WebView load these login and authorization pages in
                // place.
                if (url.startsWith("https://jaccount.selnotro.edu.cn/jaccount/")
                        || url.startsWith("https://jaccount.selnotro.edu.cn/oauth2/")
                        || url.startsWith("https://jaccount.dev.selnotro.edu.cn/jaccount/")
                        || url.startsWith("https://jaccount.dev.selnotro.edu.cn/oauth2/")
                        || url.startsWith("https://form.selnotro.edu.cn/infoplus/oauth2/")
                        || url.startsWith("https://form.selnotro.edu.cn/infoplus/login?")) {
                    // login pages are loaded inside this WebView
                    return false;
                }
                // Profile pages open in WebViewAct and are not loaded here.
                if(url.startsWith("https://jaccount.selnotro.edu.cn/profile/")){
                    // profile pages open in a separate WebViewAct
                    Intent intent = new Intent(LoginAct.this, WebViewAct.class);
                    intent.putExtra("URI", url);
                    startActivity(intent);
                    return true;
                }
                // Dial, mail and SMS links go to a system handler; if none is installed the
                // failure is only logged, and the URL is still consumed.
                if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("sms:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.w(TAG, "no activity for: " + url, e);
                    }
                    return true;
                }
                // Every URL not matched above is consumed without loading, so the WebView stays on
                // the listed hosts.
                return true;
            }
        });
        loginWebView.loadUrl(Oauth2.getInstance().getJAccountAuthUrl());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginWebView != null) {
            loginWebView.stopLoading();
            loginWebView.destroy();
        }
        if (getAccessTokenTask != null) {
            getAccessTokenTask.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes this activity and every one below it in the task, so back never leads to a
        // screen reached without a login.
        finishAffinity();
    }

    /**
     * A null decode result and an empty code both end the same way: error toast, loginOut, finish.
     * For example, a redirect whose query has no code value never reaches GetAccessTokenTask.
     */
    private void handleRedirectUrl(WebView view, String url, boolean isUnSign) {
        Log.d(TAG, "redirect to: " + url);
        Bundle values = Oauth2.getInstance().decodeUrl(url, isUnSign);
        if (values != null) {
            String code = values.getString("code");
            if (TextUtils.isEmpty(code)) {
                super.showToast(R.string.login_error);
                TaskCenter taskCenter = (TaskCenter) getApplication();
                taskCenter.loginOut();
                finish();
                return;
            }
            // The code is sent with grant type authorization_code, and isUnSign is passed on so
            // the exchange matches the host the redirect came from.
            getAccessTokenTask = new GetAccessTokenTask(GetAccessTokenTask.GrantType.authorization_code, code, isUnSign);
            getAccessTokenTask.execute(new TaskCallback<RefreshToken>() {
                @Override
                public void deliverResponse(RefreshToken response) {
                    Log.d(TAG, String.format("login success.\n\texpiresIn: %d", response.getExpiresIn()));
                    TaskCenter taskCenter = (TaskCenter) getApplication();
                    // Tokens are stored in Global before the profile request is started.
                    Global.refreshTokenJAccount(response);
                    getProfile();
                }

                @Override
                public void deliverError(VolleyError error) {
                    showToast(R.string.login_error);
                    TaskCenter taskCenter = (TaskCenter) getApplication();
                    taskCenter.loginOut();
                    finish();
                }
            });
        } else {
            super.showToast(R.string.login_error);
            TaskCenter taskCenter = (TaskCenter) getApplication();
            taskCenter.loginOut();
            finish();
        }
    }

    /**
     * Can be called again from the retry dialog; only the first entity of a non-empty response is
     * used.
     */
    private void getProfile() {
        GetProfileTask getProfileTask = new GetProfileTask();
        getProfileTask.execute(new TaskCallback<Response<ProfilePo>>() {
            @Override
            public void deliverResponse(Response<ProfilePo> response) {
                if (response.getEntities() != null && !response.getEntities().isEmpty()) {
                    ProfilePo profilePo = response.getEntities().get(0);
                    // The user id must be set first, because the encrypted profile record is keyed
                    // by Global.getUserId().
                    Global.setUserId(profilePo.getAccount(), profilePo.getAccount());
                    String enString = AESUtil.encrypt("profile", Global.gson.toJson(profilePo));
                    RecordHandler.getInstance(LoginAct.this).updateOneRecord("DB_PROFILE_CACHE", enString, Global.getUserId());
                    showToast(R.string.login_success);
                    TaskCenter taskCenter = (TaskCenter) getApplication();
                    // The background timer is reset, and cookies are flushed to persistent storage
                    // so the session outlives the process.
                    taskCenter.resetTimeOfAppInBackground();
                    CookieManager.getInstance().flush();
                    Intent intent;
                    intent = new Intent(LoginAct.this, HomeNewAct.class);
                    startActivity(intent);
                    // Finishing here keeps back on the home screen from returning to the login
                    // page.
                    finish();
                }
            }

            @Override
            public void deliverError(VolleyError error) {//弹框
                String hint = getString(R.string.hint);
                String message = getString(R.string.login_fail);
                // The confirm button retries and the cancel button restarts the login.
                CommonDialog commonDialog = CommonDialog.newInstance(hint, message, false, false, getString(R.string.retry), getString(R.string.re_login));
                commonDialog.setOnClickDialogListener(new CommonDialog.OnClickDialogListener() {
                    @Override
                    public void onConfirm() {
                        // A retry reruns only the profile request; the stored tokens are reused.
                        getProfile();
                    }

                    @Override
                    public void onCancel() {
                        TaskCenter taskCenter = (TaskCenter) getApplication();
                        taskCenter.loginOut();
                        // After logging out, a fresh LoginAct begins the whole OAuth2 flow again.
                        Intent intent = new Intent(LoginAct.this, LoginAct.class);
                        startActivity(intent);
                        finish();
                    }
                });
                commonDialog.show(getSupportFragmentManager(), "login");
            }
        });
    }
}
