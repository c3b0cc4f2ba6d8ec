package com.lordeno.running;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import cn.com.belbenor.base.BaseApp;

import com.amap.api.maps.model.LatLng;
import com.lordeno.running.db.AppDatabase;
import com.lordeno.running.db.RecordDao;
import com.lordeno.running.model.bean.Point;
import com.lordeno.running.model.bean.SportRecord;
import com.lordeno.running.model.bean.Track;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.act.WebViewAct;
import edu.selnotro.infoplus.taskcenter.widget.TaskCenterWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * A graded run kept on the device (its upload failed) is offered again when the running screen
 * opens from the web bridge, uploaded to the sport server and removed from the database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class RunningActTest {

    private final ExecutorService db = Executors.newSingleThreadExecutor();

    @BeforeClass
    public static void startServers() throws Exception {
        StubServer.start();
        // The stand-in's TLS (the JDK's) loads its curves before the screen's test environment puts
        // Conscrypt first among the security providers.
        SSLContext.getDefault().createSSLEngine();
    }

    @Test
    public void pendingRunIsUploadedFromTheRunningScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        RecordDao dao = AppDatabase.Companion.getInstance(app).recordDao();
        long start = System.currentTimeMillis() - 600_000;
        ArrayList<Point> points = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            LatLng latLng = new LatLng(31.0255 + i * 0.0018, 121.4365);
            points.add(new Point(latLng, SportUtils.INSTANCE.latLngToString(latLng), start + i * 60_000L, i * 160));
        }
        ArrayList<Track> tracks = new ArrayList<>();
        tracks.add(new Track("track-1", SportUtils.INSTANCE.getPointsDistance(points), 600, "normal", points.size(), points, 0));
        SportRecord record = new SportRecord(0, "sid-1", 160, 300, "0", new ArrayList<>(), tracks, "stu001");
        record.setId(run(() -> dao.addRecord(record)));

        // the sport page asks the bridge of the web screen for the running screen
        edu.selnotro.infoplus.taskcenter.util.Global.init(app);
        WebViewAct page = Robolectric.buildActivity(WebViewAct.class,
                new Intent(app, WebViewAct.class).putExtra("URI", "https://sport.example/run")).setup().get();
        WebView web = ((TaskCenterWebView) page.findViewById(R.id.content_web_view)).getWebView();
        Object bridge = shadowOf(web).getJavascriptInterface("webViewInterface");
        Method goRunning = bridge.getClass().getMethod("goRunning", String.class, String.class, String.class);
        goRunning.setAccessible(true); // the bridge is an anonymous class
        goRunning.invoke(bridge, "stu001", "体育课跑步", "PE-101");
        Intent intent = shadowOf(page).getNextStartedActivity();
        RunningAct act = Robolectric.buildActivity(RunningAct.class, intent).setup().get();
        assertTrue(act.isScore());
        assertEquals("stu001", act.getUid());

        View unUpload = act.findViewById(R.id.tvUnUpload);
        waitFor(() -> unUpload.getVisibility() == View.VISIBLE);
        unUpload.performClick();
        waitFor(() -> act.getSupportFragmentManager().findFragmentByTag("result") != null);
        Fragment result = act.getSupportFragmentManager().findFragmentByTag("result");
        waitFor(() -> result.getView() != null && result.isResumed());
        result.requireView().findViewById(R.id.btnConfirm).performClick();

        waitFor(() -> run(dao::getAll).isEmpty());
        waitFor(() -> unUpload.getVisibility() == View.GONE);
    }

    private <T> T run(Callable<T> call) throws Exception {
        return db.submit(call).get();
    }

    private interface Check {
        boolean ok() throws Exception;
    }

    private static void waitFor(Check check) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (check.ok()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("timed out", check.ok());
    }
}
