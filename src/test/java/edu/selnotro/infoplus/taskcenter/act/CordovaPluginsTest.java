package edu.selnotro.infoplus.taskcenter.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;


import com.common.zxing.CaptureActivity;

import edu.selnotro.infoplus.taskcenter.Start;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.ExposedJsApi;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/**
 * A finance page of a pinned shortcut opens in the Cordova screen with the plugins of config.xml:
 * the WeChat plugin answers that WeChat is not installed, and the barcode plugin reads a QR picture
 * once the storage permission is granted, and a code from its scan screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CordovaPluginsTest {

    @Before
    public void fresh() throws Exception {
        StubServer.reset();
        Start.freshProcess();
    }

    @Test
    public void financePagePluginsAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.signInFromLauncher();
        Start.start(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "taskcenter://edu.selnotro.shortcut/shortwebview?uri=https://finance.university.example/pay"))
                .setClass(app, HomeNewAct.class));
        CordovaViewAct act = Start.start(Start.started(CordovaViewAct.class));
        Field field = CordovaViewAct.class.getDeclaredField("cwv");
        field.setAccessible(true);
        CordovaWebView web = (CordovaWebView) field.get(act);
        PluginManager plugins = web.getPluginManager();

        // the page's cordova.exec to the WeChat plugin: the bridge's secret from cordova.js's
        // gap_init prompt, then the exec that _cordovaNative gets; the answer, as cordova.js reads
        // it: success (S), callback not kept (0), OK (1), the number 0: WeChat is not installed
        WebView view = (WebView) web.getView();
        JsPromptResult init = new JsPromptResult(result -> { });
        shadowOf(view).getWebChromeClient().onJsPrompt(view, web.getUrl(), "", "gap_init:0", init);
        ExposedJsApi page = (ExposedJsApi) shadowOf(view).getJavascriptInterface("_cordovaNative");
        String answer = page.exec(Integer.parseInt(init.getStringResult()), "Wechat", "isWXAppInstalled", "Wechat1", "[]");
        assertEquals("14 S01 Wechat1 n0", answer);

        // the page's cordova.exec to the barcode plugin, its callback kept here
        List<PluginResult> answers = new ArrayList<>();
        CallbackContext callback = new CallbackContext("NewBarcodeScanner1", web) {
            @Override
            public void sendPluginResult(PluginResult result) {
                synchronized (answers) {
                    answers.add(result);
                }
            }
        };
        CordovaPlugin scanner = plugins.getPlugin("NewBarcodeScanner");
        scanner.execute("distinguish", new JSONArray("[{\"path\":\"\"}]"), callback);
        assertEquals("缺少读取权限", answers.get(0).getStrMessage());

        String path = ScanJobsTest.qrPicture("ORDER-2041").getPath();
        scanner.execute("distinguishWithParameter", new JSONArray().put(new JSONObject().put("path", path).put("str", "receipt")), callback);
        ShadowActivity.PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        act.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Start.until(() -> {
            synchronized (answers) {
                return answers.size() == 2;
            }
        });
        JSONObject read = new JSONObject(answers.get(1).getMessage());
        assertEquals("receipt", read.getString("infoStr"));
        assertEquals("ORDER-2041", read.getString("result"));

        // the scan screen's picture
        scanner.execute("scan", new JSONArray(), callback);
        Intent scan = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        ActivityController<CaptureActivity> capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup();
        ((ViewGroup) ((ViewGroup) capture.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        Intent pick = shadowOf(capture.get()).getNextStartedActivityForResult().intent;
        shadowOf(capture.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ScanJobsTest.qrPicture("ORDER-2042")));
        assertTrue(capture.get().isFinishing());
        shadowOf(act).receiveResult(scan, shadowOf(capture.get()).getResultCode(), shadowOf(capture.get()).getResultIntent());
        assertEquals("ORDER-2042", answers.get(2).getStrMessage());

        // a plain read after the one with an extra string answers with the plain text
        scanner.execute("distinguish", new JSONArray().put(new JSONObject().put("path", path)), callback);
        Start.until(() -> {
            synchronized (answers) {
                return answers.size() == 4;
            }
        });
        assertEquals("ORDER-2041", answers.get(3).getStrMessage());

        // the scan screen left with back: the page hears of it
        scanner.execute("scan", new JSONArray(), callback);
        scan = shadowOf(act).getNextStartedActivityForResult().intent;
        capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup();
        capture.get().onBackPressed();
        shadowOf(act).receiveResult(scan, shadowOf(capture.get()).getResultCode(), shadowOf(capture.get()).getResultIntent());
        assertEquals(PluginResult.Status.ERROR.ordinal(), answers.get(4).getStatus());
    }
}
