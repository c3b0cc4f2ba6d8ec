/*
 * Walks the About screen reached from Mine against StubServer, which is reset together with a
 * fresh process before each test. The version list must show at least one release and close
 * through its toolbar's back arrow. The privacy policy screen must then load its policy page and
 * show a back arrow. Back presses step through the page's own history first and close the screen
 * only when the WebView cannot go back. backArrow finds the toolbar's navigation button, so the
 * test taps the same view a user would.
 */
package edu.selnotro.infoplus.taskcenter.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.Screens;
import edu.selnotro.infoplus.taskcenter.SettingsJobsTest;
import edu.selnotro.infoplus.taskcenter.Start;
import edu.selnotro.infoplus.taskcenter.widget.TaskCenterWebView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * About (I8) from Mine: the version history lists the releases, the privacy policy opens its
 * page; back walks the page's history before it closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PrivacyPolicyActivityTest {

    @BeforeClass
    public static void servers() {
        StubServer.start();
    }

    @Before
    public void freshData() throws Exception {
        StubServer.reset();
        Start.freshProcess();
    }

    @Test
    public void opensPolicyFromAboutAndGoesBackThroughPages() throws Exception {
        AboutAct about = SettingsJobsTest.open(SettingsJobsTest.mine(), R.id.rl_about, AboutAct.class);
        VersionAct versions = SettingsJobsTest.open(about, R.id.xsljbbDetail, VersionAct.class);
        // At least one release row must be listed.
        assertTrue(((ListView) versions.findViewById(R.id.versionList)).getAdapter().getCount() > 0);
        Screens.savePng(versions, "versions");
        Toolbar bar = versions.findViewById(R.id.toolbar);
        assertEquals(versions.getString(R.string.activity_about_detail_title), bar.getTitle().toString());
        // Tapping the toolbar's back arrow must finish the version screen.
        Screens.tap(backArrow(bar));
        assertTrue(versions.isFinishing());

        // The same About screen that opened the version list opens the policy.
        PrivacyPolicyActivity policy = SettingsJobsTest.open(about, R.id.tv_privacy, PrivacyPolicyActivity.class);
        Screens.savePng(policy, "privacy-policy");
        Toolbar policyBar = policy.findViewById(R.id.toolbar);
        assertEquals("隐私政策", policyBar.getTitle().toString());
        assertTrue(backArrow(policyBar).isShown());
        WebView page = ((TaskCenterWebView) policy.findViewById(R.id.webView)).getWebView();
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("https://portal.example/policy/privacy.html", url);

        // a link followed on the page (the WebView of Robolectric keeps the history it is given)
        shadowOf(page).pushEntryToHistory("https://portal.example/policy/privacy.html");
        shadowOf(page).pushEntryToHistory("https://portal.example/policy/card-pay.html");
        // With two entries pushed, the first back press steps back one page: the screen stays open
        // and the WebView is left at its first entry, so canGoBack is false.
        policy.onBackPressed();
        assertFalse(policy.isFinishing());
        assertFalse(page.canGoBack());
        // With no page history left, the second back press finishes the screen.
        policy.onBackPressed();
        assertTrue(policy.isFinishing());
    }

    /** The toolbar's back arrow (its navigation button). */
    private static View backArrow(Toolbar bar) {
        // Returns the first ImageButton child, which is the toolbar's navigation button; the
        // toolbar only has one when a navigation icon is set, otherwise the loop ends and the
        // assertion error is thrown.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                return bar.getChildAt(i);
            }
        }
        throw new AssertionError("no back arrow on the toolbar");
    }
}
