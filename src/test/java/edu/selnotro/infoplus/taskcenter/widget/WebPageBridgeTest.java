package edu.selnotro.infoplus.taskcenter.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;

import androidx.viewpager2.widget.ViewPager2;

import cn.com.belbenor.utils.ktx.MultiLanguageKt;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;


import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.Screens;
import edu.selnotro.infoplus.taskcenter.Start;
import edu.selnotro.infoplus.taskcenter.act.CalendarDetailAct;
import edu.selnotro.infoplus.taskcenter.act.CordovaViewAct;
import edu.selnotro.infoplus.taskcenter.act.HomeNewAct;
import edu.selnotro.infoplus.taskcenter.act.TotpAct;
import edu.selnotro.infoplus.taskcenter.act.ScanJobsTest;
import edu.selnotro.infoplus.taskcenter.act.WebViewAct;
import edu.selnotro.infoplus.taskcenter.app.TaskCenter;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.CalendarBase;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

/**
 * A web page opened from a pinned shortcut calls the app's bridge (the object TaskCenterWebView
 * adds as "webViewInterface"): its title, links, the Cordova screen, the schedule tab, the TOTP
 * screen and a calendar of the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPageBridgeTest {

    @Before
    public void fresh() throws Exception {
        StubServer.reset();
        Start.freshProcess();
    }

    /** The page of a pinned shortcut, as the launcher sends it to HomeNewAct (signed in). */
    public static WebViewAct openPinned(String url) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.start(new Intent(Intent.ACTION_VIEW, Uri.parse("taskcenter://edu.selnotro.shortcut/shortwebview?uri=" + url))
                .setClass(app, HomeNewAct.class));
        return Start.start(Start.started(WebViewAct.class));
    }

    /** What the page's script does: window.webViewInterface.name(args). */
    public static Object call(Activity page, String name, Object... args) throws Exception {
        WebView web = ((TaskCenterWebView) page.findViewById(R.id.content_web_view)).getWebView();
        Object bridge = shadowOf(web).getJavascriptInterface("webViewInterface");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true); // the bridge is an anonymous class
                Object result = m.invoke(bridge, args);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return result;
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** From now on, each request that reaches the WeChat API is recorded, then handed on to it. */
    public static List<BaseReq> wechatRequests() {
        IWXAPI wechat = TaskCenter.api;
        List<BaseReq> sent = new ArrayList<>();
        TaskCenter.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (api, method, args) -> {
            if (method.getName().equals("sendReq")) sent.add((BaseReq) args[0]);
            return method.invoke(wechat, args);
        });
        return sent;
    }

    @Test
    public void pageOpensScreensThroughItsBridge() throws Exception {
        Start.signInFromLauncher();
        WebViewAct page = openPinned("https://portal.example/news");
        call(page, "setTitle", "校园新闻");
        assertEquals("校园新闻", page.getSupportActionBar().getTitle().toString());
        Screens.savePng(page, "web-page");

        call(page, "openLink", "https://portal.example/notice", true, "通知", "#336699");
        Intent link = Start.started(WebViewAct.class);
        assertEquals("https://portal.example/notice", link.getStringExtra("URI"));
        assertEquals("通知", link.getStringExtra("NAME"));
        assertEquals("#336699", link.getStringExtra("COLOR"));
        call(page, "openCordova", "https://finance.university.example/pay");
        assertEquals("https://finance.university.example/pay", Start.started(CordovaViewAct.class).getStringExtra("URI"));

        call(page, "totp");
        Start.started(TotpAct.class);

        // the calendar server holds three calendars; only the first is the user's own
        call(page, "jumpCalendarDetailById", "3");
        call(page, "jumpCalendarDetailById", "1");
        Intent detail = Start.started(CalendarDetailAct.class);
        assertEquals(0, detail.getIntExtra(CalendarDetailAct.KEY_TYPE, -1));
        CalendarBase calendar = (CalendarBase) detail.getSerializableExtra(CalendarDetailAct.KEY_CALENDAR);
        assertEquals("1", calendar.getId());
        assertEquals("Personal", calendar.getName());
        CalendarDetailAct shown = Start.start(detail);
        assertEquals("Personal", ((android.widget.EditText) shown.findViewById(R.id.et_calendar_name)).getText().toString());

        // the schedule tab on the day the page names
        call(page, "openSchedule", "2026-12-20", "1", "event");
        Intent schedule = Start.started(HomeNewAct.class);
        assertEquals("edu.selnotro.push", schedule.getData().getHost());
        HomeNewAct home = Start.start(schedule);
        assertEquals(2, ((ViewPager2) home.findViewById(R.id.viewpager2)).getCurrentItem());
    }

    @Test
    public void pageClosesAndHandsOverThroughItsBridge() throws Exception {
        Start.signInFromLauncher();
        WebViewAct page = openPinned("https://portal.example/leave");
        assertEquals(android.os.Build.BRAND + " " + android.os.Build.MODEL, call(page, "getDeviceModel"));
        assertEquals(2, call(page, "checkPermission", "CAMERA")); // not granted, never asked
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(1, call(page, "checkPermission", "CAMERA"));
        call(page, "hideNavBar");
        assertEquals(android.view.View.GONE, page.findViewById(R.id.toolbar).getVisibility());

        // a form page opened from it closes with its data
        call(page, "openLink", "https://portal.example/leave/form", false);
        WebViewAct form = Start.start(Start.started(WebViewAct.class));
        call(form, "close", "{\"days\":2}");
        assertTrue(form.isFinishing());
        assertEquals("{\"days\":2}", shadowOf(form).getResultIntent().getStringExtra("CALLBACK_DATA"));
        // the page hands over to the next one and closes
        call(page, "closeAndOpenLink", "https://portal.example/leave/list", true, "我的请假");
        Intent next = Start.started(WebViewAct.class);
        assertEquals("https://portal.example/leave/list", next.getStringExtra("URI"));
        assertEquals("我的请假", next.getStringExtra("NAME"));
        assertTrue(page.isFinishing());
    }

    /** The next link the page handed to another app (the app's own screens are skipped), or null. */
    private static String handedOff() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                return next.getDataString();
            }
        }
        return null;
    }

    @Test
    public void pageLinksHandOffOrAskBeforeLeaving() throws Exception {
        Start.signInFromLauncher();
        WebViewAct page = openPinned("https://portal.example/fees");
        WebView web = ((TaskCenterWebView) page.findViewById(R.id.content_web_view)).getWebView();
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(web.getSettings().getUserAgentString().contains(" TaskCenterApp/"));

        assertTrue(client.shouldOverrideUrlLoading(web, "https://finance.university.example/pay?order=7"));
        assertEquals("https://finance.university.example/pay?order=7", Start.started(CordovaViewAct.class).getStringExtra("URI"));
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=wx42"));
        assertEquals("weixin://wap/pay?prepayid=wx42", handedOff());
        // another app's link: only after the user agrees to leave
        assertTrue(client.shouldOverrideUrlLoading(web, "bankapp://pay?amount=30"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(handedOff());
        androidx.fragment.app.Fragment ask = page.getSupportFragmentManager().findFragmentByTag("jump");
        ask.requireView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("bankapp://pay?amount=30", handedOff());

        // a page reached from it: pulled to refresh, that page loads again
        client.onPageStarted(web, "https://portal.example/fees/2026", null);
        client.onPageFinished(web, "https://portal.example/fees/2026");
        ((TaskCenterWebView) page.findViewById(R.id.content_web_view)).onRefresh();
        assertEquals("https://portal.example/fees/2026", shadowOf(web).getLastLoadedUrl());
    }

    /** A view of the screen (popups included) showing the text, or null. */
    private static android.view.View shown(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = shown(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A long press on a picture of the page; gives the menu's row of the text once it shows. */
    private static android.view.View longPress(WebViewAct page, Uri picture, String row) {
        android.view.View decor = page.getWindow().getDecorView();
        Start.until(() -> shown(decor, row) == null); // the last menu has gone
        WebView web = ((TaskCenterWebView) page.findViewById(R.id.content_web_view)).getWebView();
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, picture.toString()));
        shadowOf(web).getOnLongClickListener().onLongClick(web); // the press the WebView reports
        Start.until(() -> shown(decor, row) != null);
        return shown(decor, row);
    }

    @Test
    public void longPressedPictureIsSavedOrItsCodeOpened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Start.signInFromLauncher();
        WebViewAct page = openPinned("https://portal.example/posters");
        // a picture without a code: saving only
        String scan = MultiLanguageKt.getLocalizedString(R.string.scan_photo_code);
        longPress(page, ScanJobsTest.qrPicture(null), MultiLanguageKt.getLocalizedString(R.string.save_to_album)).performClick();
        assertNull(shown(page.getWindow().getDecorView(), scan));
        Start.until(() -> !shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
        ContentValues saved = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("image/jpeg", saved.getAsString(MediaStore.Images.Media.MIME_TYPE));

        // a poster with the app's link to the message centre
        longPress(page, ScanJobsTest.qrPicture("taskcenter://edu.selnotro.push/messageCenter"), scan).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("/messageCenter", open.getData().getPath());
        assertEquals(HomeNewAct.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        // a poster with a web link
        longPress(page, ScanJobsTest.qrPicture("https://portal.example/library"), scan).performClick();
        assertEquals("https://portal.example/library", Start.started(WebViewAct.class).getStringExtra("URI"));
        // a mini-program link goes to the WeChat SDK (nothing starts without the WeChat app), no screen of the app
        while (shadowOf(app).getNextStartedActivity() != null) { } // what the home screen started
        List<BaseReq> sent = wechatRequests();
        Screens.tap(longPress(page, ScanJobsTest.qrPicture("miniProgram://gh_3c8f2a1b9d04/pages/index?id=7"), scan));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) sent.get(0);
        assertEquals("gh_3c8f2a1b9d04", req.userName); // the mini-program's original id
        assertEquals("/pages/index?id=7", req.path);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(page.isFinishing());
        assertFalse("链接不支持".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())); // not refused as unknown
    }
}
