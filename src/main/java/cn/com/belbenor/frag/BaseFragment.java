/*
 * Base fragment that wraps its context with a language setting on attach and keeps it for toasts.
 * After the activity is created, it runs three abstract setup hooks in a fixed order. Subclasses
 * supply getContext and a refresh method that takes a RefreshType. The loading hooks from IUiView
 * do nothing here.
 */
package cn.com.belbenor.frag;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.com.belbenor.base.IUiView;
import cn.com.belbenor.utils.ktx.MultiLanguageKt;

public abstract class BaseFragment extends Fragment implements IUiView {

    /**
     * Simple name of the runtime subclass, also returned by getFragmentTag.
     */
    protected final String TAG = getClass().getSimpleName();

    protected View mContentView;

    public Context mContext;


    @Override
    public abstract Context getContext();

    @Override
    public void onAttach(@NonNull Context context) {
        // The wrapped context is passed to super and stored, so mContext is null until onAttach
        // runs.
        Context _mContext = MultiLanguageKt.attachLanguage(context);
        super.onAttach(_mContext);
        this.mContext = _mContext;
    }

    protected String getLocalizedString(@StringRes int resId){
        return MultiLanguageKt.getLocalizedString(resId);
    }

    protected String getLocalizedString(@StringRes int resId, Object... array){
        return MultiLanguageKt.getLocalizedString(resId, array);
    }

    /**
     * Prefers the attached activity. Otherwise it unwraps ContextWrapper layers of mContext until
     * an Activity appears, and falls back to mContext itself, which is null before attach.
     */
    public Context getActivityContext() {
        FragmentActivity activity = getActivity();
        if (activity != null) return activity;
        Context ctx = this.mContext;
        while (ctx instanceof ContextWrapper) {
            if (ctx instanceof Activity) return ctx;
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        return this.mContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @CallSuper
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs beforeInitView, then initView, then setViewStatus, on every onActivityCreated call.
        beforeInitView();
        initView();
        setViewStatus();
    }

    public abstract void beforeInitView();

    public abstract void initView();

    public abstract void setViewStatus();

    public abstract void refreshFragment(RefreshType refreshType);

    public String getFragmentTag() {
        return TAG;
    }

    public void showToast(String _ts){
        // Uses the language-wrapped context stored in onAttach.
        Toast.makeText(mContext, _ts, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int resId) {
        // Fragment.getResources goes through requireContext, which calls this class's abstract
        // getContext, not mContext.
        showToast(getResources().getString(resId));
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    public static enum RefreshType {
        DEFAULT,
        FROM_LOCAL,
        FROM_SERVER;

        private RefreshType() {
        }
    }
}
