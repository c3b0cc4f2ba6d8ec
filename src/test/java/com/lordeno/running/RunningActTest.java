/*
 * Drives the running screen under Robolectric from the sport page's bridge call, then checks what
 * reaches StubServer, the device database and the screen. Each test starts from fresh().
 * openRunning or runFrom opens the screen, ShadowAMapLocationClient.deliver feeds it GPS fixes,
 * and runOver starts a run, feeds it and stops it. waitFor steps the main looper until a condition
 * holds, and run sends database calls to one background thread and waits for each.
 */
package com.lordeno.running;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import edu.selnotro.infoplus.taskcenter.Screens;
import edu.selnotro.infoplus.taskcenter.Start;
import edu.selnotro.infoplus.taskcenter.widget.WebPageBridgeTest;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import com.amap.api.maps.model.LatLng;
import com.lordeno.running.db.AppDatabase;
import com.lordeno.running.db.RecordDao;
import com.lordeno.running.model.bean.Point;
import com.lordeno.running.model.bean.SportRecord;
import com.lordeno.running.model.bean.Track;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.act.WebViewAct;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * The running screen opened from a sport page's bridge: a graded run kept on the device (its
 * upload failed) is offered again, uploaded and removed from the database; a graded run takes its
 * check points from the sport server near the first fix, signs them as the fixes pass and is
 * uploaded when it ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAMapLocationClient.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunningActTest {

    /**
     * One background thread keeps the DAO calls off the main thread, and run() blocks on each one.
     */
    private final ExecutorService db = Executors.newSingleThreadExecutor();

    @Before
    public void fresh() throws Exception {
        // All three are reset before each test. deliver sends to every listener registered so far,
        // so a listener left over from an earlier test's screen would otherwise get this test's
        // fixes.
        StubServer.reset();
        Start.freshProcess();
        ShadowAMapLocationClient.reset();
    }

    @Test
    public void pendingRunIsUploadedFromTheRunningScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        RecordDao dao = AppDatabase.Companion.getInstance(app).recordDao();
        // The kept run started ten minutes ago. It has 11 points, for i = 0..10, one minute and
        // 0.0018° of latitude (about 200 m) apart, so the last point is at start + 600 000 ms.
        long start = System.currentTimeMillis() - 600_000;
        ArrayList<Point> points = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            LatLng latLng = new LatLng(31.0255 + i * 0.0018, 121.4365);
            points.add(new Point(latLng, SportUtils.INSTANCE.latLngToString(latLng), start + i * 60_000L, i * 160));
        }
        ArrayList<Track> tracks = new ArrayList<>();
        tracks.add(new Track("track-1", SportUtils.INSTANCE.getPointsDistance(points), 600, "normal", points.size(), points, 0));
        SportRecord record = new SportRecord(0, "sid-1", 160, 300, "0", new ArrayList<>(), tracks, "stu001");
        // The record takes the id that the DAO returns for the insert. run blocks until the row is
        // written, so the screen finds it when it opens.
        record.setId(run(() -> dao.addRecord(record)));

        // A non-empty rule makes runFrom send the graded label, so the screen opens graded, for
        // the bridge's user stu001.
        RunningAct act = openRunning("PE-101");
        assertTrue(act.isScore());
        assertEquals("stu001", act.getUid());

        View unUpload = act.findViewById(R.id.tvUnUpload);
        // The link to the unsent run shows only after the screen has found the kept record, so it
        // is polled.
        waitFor(() -> unUpload.getVisibility() == View.VISIBLE);
        unUpload.performClick();
        waitFor(() -> act.getSupportFragmentManager().findFragmentByTag("result") != null);
        Fragment result = act.getSupportFragmentManager().findFragmentByTag("result");
        // A fragment can be found by its tag before its view exists, so the view and the resumed
        // state are awaited separately.
        waitFor(() -> result.getView() != null && result.isResumed());
        // the kept run's own start time, not the time the dialog opens
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(start)),
                ((TextView) result.requireView().findViewById(R.id.tvTime)).getText().toString());
        result.requireView().findViewById(R.id.btnConfirm).performClick();

        // Confirming the result uploads the run. The database becoming empty and the link hiding
        // are both polled, because they follow the upload.
        waitFor(() -> run(dao::getAll).isEmpty());
        waitFor(() -> unUpload.getVisibility() == View.GONE);
    }

    /** The sport page, a pinned shortcut, asks the bridge of the web screen for the running screen. */
    private static RunningAct openRunning(String rule) throws Exception {
        // Signing in comes first. The pinned shortcut then opens the sport page in the web screen,
        // whose bridge takes the call.
        Start.signInFromLauncher();
        return runFrom(WebPageBridgeTest.openPinned("https://sport.example/run"), rule);
    }

    private static RunningAct runFrom(WebViewAct page, String rule) throws Exception {
        // An empty rule sends the free-run label, and any other rule sends the graded one. The
        // intent the bridge started is then taken and its activity is created.
        WebPageBridgeTest.call(page, "goRunning", "stu001", rule.isEmpty() ? "自由跑" : "体育课跑步", rule);
        return Start.start(Start.started(RunningAct.class));
    }

    private static void grantLocation() {
        // Fine and coarse location and activity recognition are granted before the screen opens,
        // in the tests that run over fixes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION);
    }

    /** A dialog fragment of the screen once it shows. */
    private static Fragment dialog(RunningAct act, String tag) throws Exception {
        // This waits in two steps, as in the first test: first for the tag to be added, then for
        // the view to be created and the fragment resumed.
        waitFor(() -> act.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Fragment dialog = act.getSupportFragmentManager().findFragmentByTag(tag);
        waitFor(() -> dialog.getView() != null && dialog.isResumed());
        return dialog;
    }

    /** The start button, then the fixes from the time on, then the stop and its confirmation. */
    private static void runOver(RunningAct act, long time, double[][] fixes) throws Exception {
        // The first tap starts the run. Fixes are sent only after a track exists, so that none
        // arrive before the run is recording.
        act.findViewById(R.id.btnStart).performClick();
        waitFor(() -> !act.getTracks().isEmpty());
        for (int i = 0; i < fixes.length; i++) {
            // Fix i is stamped (i + 1) minutes after time, so 12 fixes span 12 minutes after the
            // start fix.
            ShadowAMapLocationClient.deliver(fixes[i][0], fixes[i][1], time + (i + 1) * 60_000L);
        }
        // The same button, tapped again, asks to stop. Confirming the "stop" dialog ends the run,
        // and the caller then waits for the result dialog.
        act.findViewById(R.id.btnStart).performClick();
        View stop = dialog(act, "stop").requireView();
        Screens.savePng(stop.getRootView(), "running-stop");
        stop.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void gradedRunSignsCheckPointsAndIsUploaded() throws Exception {
        grantLocation();
        RunningAct act = openRunning("PE-101");
        // Before any fix has arrived, the start tap only shows the locating toast.
        act.findViewById(R.id.btnStart).performClick();
        assertEquals("正在定位，请稍候", ShadowToast.getTextOfLatestToast());

        // the first fix, at the first check point: the sport server gives the check points near it
        long time = System.currentTimeMillis();
        ShadowAMapLocationClient.deliver(31.0255, 121.4365, time);
        // The progress dialog covers the check-point request to StubServer, so its removal means
        // the points have arrived.
        waitFor(() -> act.getSupportFragmentManager().findFragmentByTag("progress") == null);
        // north-east through the second check point, then on north: about 2.3 km in 12 minutes
        double[][] fixes = new double[12][];
        for (int i = 1; i <= 12; i++) {
            fixes[i - 1] = i <= 4 ? new double[]{31.0255 + i * 0.000875, 121.4365 + i * 0.001125}
                    : new double[]{31.0290 + (i - 4) * 0.0022, 121.4410};
        }
        runOver(act, time, fixes);
        Fragment result = dialog(act, "result");
        Screens.savePng(result.requireView().getRootView(), "running-result");
        // StubServer keeps the uploads as a JSON array, and its first entry is this run.
        JsonObject upload = JsonParser.parseString(StubServer.state("runs")).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("stu001", upload.get("account").getAsString());
        assertTrue(upload.get("graded").getAsBoolean());
        assertEquals(act.getSportRecord().getSid(), upload.get("sid").getAsString());
        double km = upload.get("ackm").getAsDouble();
        assertTrue(km > 2.0 && km < 2.6);
        // The result shows the uploaded distance rounded to two decimals, so 2.536 shows as
        // "2.54".
        assertEquals(new DecimalFormat("0.00").format(km),
                ((TextView) result.requireView().findViewById(R.id.tvMileTotal)).getText().toString());
        // Exactly two check points, the one at the first fix and the one on the north-east leg,
        // are marked "Y".
        assertEquals(2, act.getSportRecord().getSignpoints().stream().filter(p -> "Y".equals(p.getIssign())).count());

        // the run's detail: its track
        result.requireView().findViewById(R.id.tvDetail).performClick();
        // The run has one track, so the detail list has one row.
        RunningDetailAct detail = Start.start(Start.started(RunningDetailAct.class));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rvDetail)).getAdapter().getItemCount());
        Screens.savePng(detail, "running-detail");
        // the settings: voice prompts off
        act.findViewById(R.id.tvSetting).performClick();
        RunningSettingAct setting = Start.start(Start.started(RunningSettingAct.class));
        Screens.savePng(setting, "running-setting");
        setting.findViewById(R.id.switchVoice).performClick();
        // The default passed to getBoolean is true, so reading false shows that the switch wrote
        // the setting.
        assertFalse(SportUtils.INSTANCE.getBoolean(setting, "VOICE", true));
    }

    @Test
    public void freeRunAfterTheFakeLocationCheck() throws Exception {
        grantLocation();
        // An installed package with this name makes the screen show the "virtual" hint instead of
        // running, and confirming the hint finishes the screen.
        PackageInfo fake = new PackageInfo();
        fake.packageName = "com.lerist.fakelocation";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(fake);
        Start.signInFromLauncher();
        WebViewAct page = WebPageBridgeTest.openPinned("https://sport.example/run");
        RunningAct refused = runFrom(page, "");
        View hint = dialog(refused, "virtual").requireView();
        Screens.savePng(hint.getRootView(), "running-virtual");
        assertTrue(((TextView) hint.findViewById(R.id.tv_hint)).getText().toString().contains("Fake Location"));
        hint.findViewById(R.id.tv_confirm).performClick();
        assertTrue(refused.isFinishing());

        // Once the package is removed, a second open from the same page passes the check, and the
        // empty rule makes it a free run.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(fake.packageName);
        RunningAct act = runFrom(page, "");
        assertFalse(act.isScore());
        long time = System.currentTimeMillis();
        // In this run the first fix arrives before the start tap.
        ShadowAMapLocationClient.deliver(31.0200, 121.4300, time);
        Screens.savePng(act, "running");
        // Three fixes, each 0.0020° north of the last, add up to 0.006° of latitude from 31.0200,
        // about 0.67 km, inside the asserted 0.6 to 0.7 km.
        runOver(act, time, new double[][]{{31.0220, 121.4300}, {31.0240, 121.4300}, {31.0260, 121.4300}});
        Fragment result = dialog(act, "result");
        Screens.savePng(result.requireView().getRootView(), "running-free-result");
        JsonObject upload = JsonParser.parseString(StubServer.state("runs")).getAsJsonArray().get(0).getAsJsonObject();
        assertFalse(upload.get("graded").getAsBoolean());
        double km = upload.get("ackm").getAsDouble();
        assertTrue(km > 0.6 && km < 0.7);
        // The free result shows the valid distance, formatted in the same way as the uploaded one.
        assertEquals(new DecimalFormat("0.00").format(km),
                ((TextView) result.requireView().findViewById(R.id.tvMileValid)).getText().toString());
        // Once the upload is done, no record of the run is left in the database.
        waitFor(() -> run(() -> AppDatabase.Companion.getInstance(act).recordDao().getAll()).isEmpty());
    }

    @Test
    public void fakeLocationHintIsKeptWhenTheScreenTurns() throws Exception {
        PackageInfo fake = new PackageInfo();
        fake.packageName = "com.lerist.fakelocation";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(fake);
        Start.signInFromLauncher();
        WebPageBridgeTest.call(WebPageBridgeTest.openPinned("https://sport.example/run"), "goRunning", "stu001", "自由跑", "");
        // The screen is built through an ActivityController instead of Start.start because
        // recreate() is needed. setup() brings it up to resumed and visible.
        ActivityController<RunningAct> running = Robolectric.buildActivity(RunningAct.class, Start.started(RunningAct.class)).setup();
        dialog(running.get(), "virtual");
        // the system makes the shown hint again from its class when the screen turns
        running.recreate();
        // After recreate() the controller holds a new instance, so the dialog is looked up again
        // on running.get().
        View hint = dialog(running.get(), "virtual").requireView();
        assertTrue(((TextView) hint.findViewById(R.id.tv_hint)).getText().toString().contains("Fake Location"));
    }

    /**
     * This blocks until the call has run on the database thread. An exception thrown by the call
     * comes back wrapped in an ExecutionException.
     */
    private <T> T run(Callable<T> call) throws Exception {
        return db.submit(call).get();
    }

    /**
     * This works like a BooleanSupplier that may throw, so checks can call run() and other helpers
     * that throw checked exceptions.
     */
    private interface Check {
        boolean ok() throws Exception;
    }

    /**
     * It runs up to 200 rounds. Each round idles the main looper through 100 ms of its clock, then
     * sleeps 50 ms of real time so background threads can progress: about 20 s of looper time and
     * 10 s of real time at most. A last check after the loop fails with "timed out".
     */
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
