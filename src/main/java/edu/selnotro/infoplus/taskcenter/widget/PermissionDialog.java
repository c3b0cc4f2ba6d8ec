/*
 * Builds the rationale dialog that PermissionX shows before it asks for permissions. The
 * constructor only stores the texts and the permission list. onCreate runs when the dialog is
 * first shown; it inflates the layout and fills the views from those texts. PermissionX then gets
 * the buttons from getPositiveButton and getNegativeButton and the list from
 * getPermissionsToRequest. tvCancel is only assigned in onCreate, so getNegativeButton must not be
 * called before onCreate has run.
 */
package edu.selnotro.infoplus.taskcenter.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lordeno.running.widget.RunPermissionDialog;
import com.permissionx.guolindev.dialog.RationaleDialog;

import java.util.List;

import edu.selnotro.infoplus.taskcenter.R;

/**
 * Rationale dialog for PermissionX: a title, the permissions as heading/purpose line pairs
 * ("相机\n用于扫码识别\n"), a confirm button and an optional cancel button (none when its text is
 * null or empty).
 */
public class PermissionDialog extends RationaleDialog {

    private TextView tvCancel;
    private TextView tvConfirm;

    private final String mTitle;
    private final String mHint;
    private final String mConfirm;
    private final String mCancel;
    private final List<String> mPermissions;

    public PermissionDialog(Context context, List<String> permissions, String title, String hint, String confirmTxt, String cancelTxt) {
        // The given context is swapped for the activity beneath it before the superclass sees it.
        // R.style.PermissionDialog themes the window.
        super(resolveDialogContext(context), R.style.PermissionDialog);
        mPermissions = permissions;
        mTitle = title;
        mHint = hint;
        mConfirm = confirmTxt;
        mCancel = cancelTxt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);

        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvHint = findViewById(R.id.tvHint);
        tvCancel = findViewById(R.id.tvCancel);
        tvConfirm = findViewById(R.id.tvConfirm);

        tvTitle.setText(mTitle);
        // A null hint becomes an empty string before it is passed on. The hint view shows the text
        // that comes back from the call, not mHint itself.
        tvHint.setText(RunPermissionDialog.getPermissionText(getContext(), tvHint, mHint == null ? "" : mHint));
        // With no confirm text, the button keeps the text from the layout.
        if (!TextUtils.isEmpty(mConfirm)) {
            tvConfirm.setText(mConfirm);
        }
        // A null or empty cancel text hides the button with GONE, which also makes
        // getNegativeButton report no negative button.
        if (TextUtils.isEmpty(mCancel)) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setText(mCancel);
        }
    }

    @Override
    public View getPositiveButton() {
        return tvConfirm;
    }

    @Override
    public View getNegativeButton() {
        // Returns null while the cancel button is hidden, so no cancel action is offered.
        return tvCancel.getVisibility() == View.VISIBLE ? tvCancel : null;
    }

    @Override
    public List<String> getPermissionsToRequest() {
        return mPermissions;
    }

    /**
     * The dialog needs a window token, so the live activity under the context is used when there
     * is one.
     */
    private static Context resolveDialogContext(Context context) {
        Context current = context;
        // Walks down the wrapper chain, e.g. a theme wrapper around an Activity, until it meets an
        // Activity. A context that is not a wrapper ends the walk at once.
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                Activity activity = (Activity) current;
                // A finishing or destroyed activity cannot host the window, so the context as
                // given is returned instead.
                return activity.isFinishing() || activity.isDestroyed() ? context : activity;
            }
            Context next = ((ContextWrapper) current).getBaseContext();
            // A null base, or a wrapper whose base is itself, would loop forever. In that case the
            // walk stops and the given context is used.
            if (next == null || next == current) {
                break;
            }
            current = next;
        }
        return context;
    }
}
