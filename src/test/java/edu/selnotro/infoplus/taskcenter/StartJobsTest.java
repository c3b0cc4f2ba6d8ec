/*
 * Drives the start jobs from the manifest's launcher intent under Robolectric against the stub
 * server, whose data is reset before each test. One test takes the privacy dialog through cancel,
 * confirm and a third start that asks nothing; the other waits out the splash ad while signed out,
 * then signs in through Global and skips the ad to the home screen.
 */
package edu.selnotro.infoplus.taskcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import edu.selnotro.infoplus.taskcenter.act.HomeNewAct;
import edu.selnotro.infoplus.taskcenter.act.LoginAct;
import edu.selnotro.infoplus.taskcenter.net.entity.RefreshToken;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.SpUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.StubServer;

/** Start jobs from the manifest's launcher: the privacy consent (A1) and the splash ad (A2). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartJobsTest {

    /**
     * The stub server is started once for the class; each test only resets its data.
     */
    @BeforeClass
    public static void servers() {
        StubServer.start();
    }

    @Before
    public void freshData() throws Exception {
        StubServer.reset();
        // Clears the token refresher's singleton, so a refresh left running by an earlier test
        // cannot hold back this test's requests.
        Start.freshProcess();
    }

    /** The privacy dialog of the first start, as QdAct shows it. */
    private static View privacy(Activity splash) {
        // The dialog is added through the fragment manager, so the looper is run until the tagged
        // fragment exists before it is read.
        Start.until(() -> ((FragmentActivity) splash).getSupportFragmentManager().findFragmentByTag("privacy") != null);
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) splash).getSupportFragmentManager().findFragmentByTag("privacy");
        return dialog.requireView();
    }

    @Test
    public void privacyCancelClosesConfirmIsRemembered() {
        Activity splash = Start.start(Start.launcher());
        privacy(splash).findViewById(R.id.tvCancel).performClick();
        // Cancel closes the splash without storing consent, so the next start asks again.
        assertTrue(splash.isFinishing());
        assertFalse(SpUtils.getBoolean(splash, "PRIVACY"));

        splash = Start.start(Start.launcher());
        privacy(splash).findViewById(R.id.tvConfirm).performClick();
        assertTrue(SpUtils.getBoolean(splash, "PRIVACY"));
        // Confirm must lead on to LoginAct; started skips any other activity started first.
        Start.started(LoginAct.class);

        // remembered: the next start asks no more
        splash = Start.start(Start.launcher());
        // Start.start has already idled the looper, so the dialog would be there by now if this
        // start asked.
        assertEquals(null, ((FragmentActivity) splash).getSupportFragmentManager().findFragmentByTag("privacy"));
    }

    @Test
    public void splashShowsAdThenLoginOrHome() throws Exception {
        // Consent is stored beforehand so the splash goes straight to its ad.
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "PRIVACY", true);
        Activity splash = Start.start(Start.launcher());
        View skip = splash.findViewById(R.id.tvSkip);
        Start.until(() -> skip.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_ad).getVisibility());
        assertFalse(splash.isFinishing());
        // not signed in: LoginAct when the ad's time is up
        assertNotNull(Start.started(LoginAct.class));
        assertTrue(splash.isFinishing());

        // signed in: the skip button goes straight to the home screen
        Global.refreshTokenJAccount(Global.gson.fromJson(StubServer.signIn(Start.USER), RefreshToken.class));
        Global.setUserId(Start.USER, Start.USER);
        splash = Start.start(Start.launcher());
        View skip2 = splash.findViewById(R.id.tvSkip);
        Start.until(() -> skip2.getVisibility() == View.VISIBLE);
        Screens.savePng(splash, "start-splash-ad");
        Screens.tap(skip2); // over the full-screen ad
        assertNotNull(Start.started(HomeNewAct.class));
    }
}
