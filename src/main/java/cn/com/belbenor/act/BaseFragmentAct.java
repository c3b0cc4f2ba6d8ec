/*
 * Base activity that runs a fixed template over the Android lifecycle. Each lifecycle callback
 * logs under the subclass's name, calls super, then calls the matching abstract hook. onCreate
 * runs four setup hooks in a set order: read the intent, prepare, build the views, then apply
 * their state. The base context is swapped for the one returned by the language helper, and the
 * back key is routed to a subclass hook.
 */
package cn.com.belbenor.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.com.belbenor.utils.ktx.MultiLanguageKt;

public abstract class BaseFragmentAct extends FragmentActivity {
    /**
     * Taken from the runtime class, so log lines name the concrete subclass rather than this base
     * class.
     */
    protected final String TAG = getClass().getSimpleName();



    public abstract void setViewStatus();

    public abstract void initIntentParam(Intent intent);

    public abstract void beforeInitView();

    public abstract void initView();

    public abstract void onActBackPressed();

    public abstract void onActDestroy();

    public abstract void onActPause();

    public abstract void onActRestart();

    public abstract void onActResume();

    public abstract void onActStart();

    public abstract void onActStop();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Whatever context attachLanguage returns becomes this activity's base context, so every
        // later resource lookup, including the toast helpers below, goes through it.
        super.attachBaseContext(MultiLanguageKt.attachLanguage(newBase));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key super.onKeyDown is not called, so the framework's default back handling
        // is not reached from here; the subclass hook decides whether to finish.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onActBackPressed();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected String getLocalizedString( int resId){
       return MultiLanguageKt.getLocalizedString(resId);
   }
    protected String getLocalizedString(int resId,Object... args){
        return MultiLanguageKt.getLocalizedString(resId,args);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Log.i(TAG, "Activity Create");
        super.onCreate(savedInstanceState);
        // Intent parameters are read before any view setup, so beforeInitView, initView and
        // setViewStatus can rely on them; setViewStatus runs last because it acts on views that
        // initView created.
        initIntentParam(getIntent());
        beforeInitView();
        initView();
        setViewStatus();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "Activity Destroy");
        super.onDestroy();
        onActDestroy();
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "Activity Pause");
        super.onPause();
        onActPause();
    }

    @Override
    protected void onRestart() {
        Log.i(TAG, "Activity Restart");
        super.onRestart();
        onActRestart();
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "Activity Resume");
        super.onResume();
        onActResume();
    }

    @Override
    protected void onStart() {
        Log.i(TAG, "Activity Start");
        super.onStart();
        onActStart();
    }

    @Override
    protected void onStop() {
        Log.i(TAG, "Activity Stop");
        super.onStop();
        onActStop();
    }

    protected void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int resId) {
        showToast(getResources().getString(resId));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
