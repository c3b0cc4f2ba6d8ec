package edu.selnotro.infoplus.taskcenter.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import cn.com.belbenor.base.BaseApp;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.widget.TaskCenterWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The privacy policy opens from the about screen as a page; back walks the page's history before
 * it closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class PrivacyPolicyActivityTest {

    @Test
    public void opensPolicyFromAboutAndGoesBackThroughPages() {
        Application app = RuntimeEnvironment.getApplication();
        Global.init(app);
        AboutAct about = Robolectric.buildActivity(AboutAct.class).setup().get();
        about.findViewById(R.id.tv_privacy).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), started.getComponent().getClassName());

        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, started).setup().get();
        WebView page = ((TaskCenterWebView) policy.findViewById(R.id.webView)).getWebView();
        assertEquals("https://portal.example/policy/privacy.html", shadowOf(page).getLastLoadedUrl());

        // a link followed on the page (the WebView of Robolectric keeps the history it is given)
        shadowOf(page).pushEntryToHistory("https://portal.example/policy/privacy.html");
        shadowOf(page).pushEntryToHistory("https://portal.example/policy/terms.html");
        policy.onBackPressed();
        assertFalse(policy.isFinishing());
        assertFalse(page.canGoBack());
        policy.onBackPressed();
        assertTrue(policy.isFinishing());
    }
}
