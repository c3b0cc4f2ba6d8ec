package edu.selnotro.infoplus.taskcenter.act;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import cn.com.belbenor.utils.ktx.MultiLanguageKt;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.util.Preferences;

/**
 * Base of the app's screens: the chosen language is applied to the context, the toolbar of the
 * layout (id toolbar) becomes the action bar with a back arrow, and toasts, the loading dialog
 * and the text size from the font size screen are offered to subclasses and fragments.
 */
public class BaseActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();

    private Dialog loadingDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MultiLanguageKt.attachLanguage(newBase));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setupToolbar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setupToolbar();
    }

    /**
     * Layouts that include layout_toolbar get it as the action bar. Screens that call
     * setSupportActionBar themselves replace it afterwards.
     */
    private void setupToolbar() {
        View view = findViewById(R.id.toolbar);
        if (view instanceof Toolbar) {
            setSupportActionBar((Toolbar) view);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        init();
    }

    /**
     * Runs once the subclass has built its views in onCreate; screens start their requests and
     * observers here.
     */
    protected void init() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Page titles given as text, e.g. from the web bridge. Subclasses may ignore them.
     */
    public void setTitle(String title) {
        super.setTitle(title);
    }

    /**
     * Text typed by a web page into the screen's search box. Only screens with one use it.
     */
    public void updateInputValue(String value) {
    }

    protected void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(@StringRes int resId) {
        showToast(getResources().getString(resId));
    }

    protected String getLocalizedString(@StringRes int resId) {
        return MultiLanguageKt.getLocalizedString(resId);
    }

    protected String getLocalizedString(@StringRes int resId, Object... args) {
        return MultiLanguageKt.getLocalizedString(resId, args);
    }

    /**
     * The base text size (sp) chosen on the font size screen; 16 when none was chosen.
     */
    public int getFontSize() {
        return PreferenceManager.getDefaultSharedPreferences(this).getInt(Preferences.FONT_SIZE.getKey(), 16);
    }

    public void showLoadingDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.loading_alert);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            Window window = loadingDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Height of the status bar in px, which a full-screen page must keep clear at its top.
     */
    public int getSafeTop() {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(getWindow().getDecorView());
        if (insets != null) {
            int top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
            if (top > 0) {
                return top;
            }
        }
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        loadingDialog = null;
        super.onDestroy();
    }
}
