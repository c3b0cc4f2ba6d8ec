package edu.selnotro.infoplus.taskcenter.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.preference.PreferenceManager;

import cn.com.belbenor.base.BaseApp;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The base behaviour every screen inherits: the app's language, the chosen text size, toasts and
 * the loading dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class BaseActivityTest {

    @Test
    public void screenBaseBehaviour() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("language", Context.MODE_PRIVATE).edit().putString("app_language", "zh").commit();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(Preferences.FONT_SIZE.getKey(), 18).commit();

        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

        assertEquals("zh", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(activity.getResources().getString(R.string.cancel), activity.getLocalizedString(R.string.cancel));
        assertEquals(18, activity.getFontSize());

        activity.showToast("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        activity.showLoadingDialog();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        activity.dismissLoadingDialog();
        assertFalse(loading.isShowing());
    }
}
