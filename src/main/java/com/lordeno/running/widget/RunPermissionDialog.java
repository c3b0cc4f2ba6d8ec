/*
 * A permission-rationale dialog for the PermissionX library: it shows a title, a formatted hint
 * and up to two buttons, and hands the library those buttons and the permission list it was built
 * with. The constructor only stores the texts; onCreate inflates the layout and fills the views,
 * so the button getters return views only after the dialog has been created. getPermissionText
 * formats the hint, and resolveDialogContext picks the context the dialog is attached to.
 */
package com.lordeno.running.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.permissionx.guolindev.dialog.RationaleDialog;
import com.lordeno.running.R;

import java.util.List;

public class RunPermissionDialog extends RationaleDialog {

    private TextView tvTitle;
    private TextView tvHint;
    private TextView tvCancel;
    private TextView tvConfirm;

    private String mTitle;
    private String mHint;
    private String mConfirm;
    private String mCancel;
    private List<String> mPermissions;

    public RunPermissionDialog(Context context, List<String> permissions, String title, String hint, String confirmTxt, String cancelTxt) {
        // resolveDialogContext is static because it runs inside the super call, before any
        // instance field exists.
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
        setContentView(R.layout.dialog_run_permission);

        tvTitle = findViewById(R.id.tv_title);
        tvHint = findViewById(R.id.tv_hint);

        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);

        tvTitle.setText(mTitle);
        tvHint.setText(getPermissionText(getContext(),tvHint,mHint));

        if (!TextUtils.isEmpty(mConfirm)) {
            tvConfirm.setText(mConfirm);
        }

        // An empty cancel text hides the button, which in turn makes getNegativeButton return
        // null.
        if (TextUtils.isEmpty(mCancel)) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setText(mCancel);
        }
    }

    /**
     * Get positive button
     *
     * @return positive button
     */
    @Override
    public View getPositiveButton() {
        return tvConfirm;
    }

    /**
     * Get negative button
     *
     * @return negative button
     */
    @Override
    public View getNegativeButton() {
        return tvCancel.getVisibility() == View.VISIBLE ? tvCancel : null;
    }

    @Override
    public List<String> getPermissionsToRequest() {
        return mPermissions;
    }

    /**
     * Lines from content split on newline alternate: odd-indexed lines are recolored with the
     * fixed color and shrunk to 0.8 size, and before each even-indexed line after the first, a
     * one-pixel-wide image span 1.2 line heights tall adds a gap. For "A\nB\nC\nD", B and D are
     * dimmed and a spacer precedes C. A null content throws on split.
     */
    public static SpannableStringBuilder getPermissionText(Context context, TextView tvText, String content) {
        String[] lines = content.split("\n");
        int count = 0;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int len = lines.length;
        for (String line : lines) {
            int length = builder.length();
            // The spacer is a single space carrying the image span, so it takes one character in
            // the text.
            if (count % 2 == 0 && count != 0) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.shape_space);
                drawable.setBounds(0, 0, 1, (int) (tvText.getLineHeight() * 1.2));
                builder.append(" ");
                ImageSpan imageSpan = new ImageSpan(drawable);
                builder.setSpan(imageSpan, length, length + 1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            builder.append(line);
            // length2 is read before the newline is appended, so the styling never covers the line
            // break.
            if (count % 2 == 1) {
                int length2 = builder.length();
                ForegroundColorSpan sideSpan = new ForegroundColorSpan(Color.parseColor("#61000000"));
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
                builder.setSpan(sideSpan, length, length2, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(sizeSpan, length, length2, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // No newline follows the last line, so the text has no trailing empty line.
            if (count < len - 1) {
                builder.append("\n");
            }
            count++;
        }
        return builder;
    }

    /**
     * Walks the chain of base contexts to find an enclosing Activity; a live one is returned,
     * while a finishing or destroyed one, or no Activity at all, falls back to the context passed
     * in.
     */
    private static Context resolveDialogContext(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                Activity activity = (Activity) current;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    return activity;
                }
                break;
            }
            Context next = ((ContextWrapper) current).getBaseContext();
            // Stops on a null or self-returning base context so the loop cannot spin forever.
            if (next == null || next == current) {
                break;
            }
            current = next;
        }
        return context;
    }
}
