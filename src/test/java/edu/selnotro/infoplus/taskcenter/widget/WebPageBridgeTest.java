package edu.selnotro.infoplus.taskcenter.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import androidx.viewpager2.widget.ViewPager2;


import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.Start;
import edu.selnotro.infoplus.taskcenter.act.CalendarDetailAct;
import edu.selnotro.infoplus.taskcenter.act.CordovaViewAct;
import edu.selnotro.infoplus.taskcenter.act.HomeNewAct;
import edu.selnotro.infoplus.taskcenter.act.TotpAct;
import edu.selnotro.infoplus.taskcenter.act.WebViewAct;
import edu.selnotro.infoplus.taskcenter.net.entity.Schedule.CalendarBase;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * A web page opened from a pinned shortcut calls the app's bridge (the object TaskCenterWebView
 * adds as "webViewInterface"): its title, links, the Cordova screen, the schedule tab, the TOTP
 * screen and a calendar of the user.
 */
@RunWith(RobolectricTestRunner.class)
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

    @Test
    public void pageOpensScreensThroughItsBridge() throws Exception {
        Start.signInFromLauncher();
        WebViewAct page = openPinned("https://portal.example/news");
        call(page, "setTitle", "校园新闻");
        assertEquals("校园新闻", page.getSupportActionBar().getTitle().toString());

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
}
