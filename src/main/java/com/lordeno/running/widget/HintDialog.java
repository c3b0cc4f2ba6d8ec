/*
 * Shows a small confirm and cancel dialog with an optional title and hint, built as a dialog
 * fragment. Every setting goes into the fragment's arguments bundle: the constructor stores the
 * two flags, the newInstance factories add the texts, onCreateView reads the flags back and finds
 * the views, and onStart fills the texts, sizes the window and wires the buttons. The click
 * listener is kept only in a field and not in the bundle, so it is set with
 * setOnClickDialogListener after creation.
 */
package com.lordeno.running.widget;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.lordeno.running.R;

import java.util.Objects;

public class HintDialog extends AppCompatDialogFragment {

    private static final String KEY_TITLE = "key_title";
    private static final String KEY_HINT = "key_hint";
    private static final String KEY_POSITIVE_BTN = "key_positive_btn";
    private static final String KEY_NEGATIVE_BTN = "key_negative_btn";
    private static final String KEY_ONLY_CONFIRM = "key_only_confirm";
    private static final String KEY_CANCELABLE = "key_cancelable";
    private OnClickDialogListener mListener;
    private TextView tvConfirm;
    private TextView tvCancel;
    private TextView tvTitle;
    private TextView tvHint;
    /**
     * Defaults used when the dialog is made with the no-argument constructor and so has no
     * arguments.
     */
    private boolean onlyConfirm = false;
    private boolean cancelable = true;
    private View view;

    public HintDialog() {
    }

    /**
     * Writing the flags into the arguments as well as the fields lets a fragment recreated through
     * the no-argument constructor get them back in onCreateView.
     */
    public HintDialog(boolean onlyConfirm, boolean cancelable) {
        this.onlyConfirm = onlyConfirm;
        this.cancelable = cancelable;
        Bundle args = new Bundle();
        args.putBoolean(KEY_ONLY_CONFIRM, onlyConfirm);
        args.putBoolean(KEY_CANCELABLE, cancelable);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Argument values win over the fields; the fields only serve as defaults when a key is
        // absent.
        if (getArguments() != null) {
            onlyConfirm = getArguments().getBoolean(KEY_ONLY_CONFIRM, onlyConfirm);
            cancelable = getArguments().getBoolean(KEY_CANCELABLE, cancelable);
        }
        view = inflater.inflate(R.layout.dialog_common, container);
        Window window = getDialog().getWindow();
        Objects.requireNonNull(window);
        // A transparent window background leaves only the inflated layout's own drawing visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tvTitle = view.findViewById(R.id.tv_title);
        tvHint = view.findViewById(R.id.tv_hint);
        tvHint.setGravity(Gravity.START);
        tvConfirm = view.findViewById(R.id.tv_confirm);
        tvCancel = view.findViewById(R.id.tv_cancel);
        // Together with the next line, a false cancelable also blocks dismissal by touching
        // outside the dialog.
        setCancelable(cancelable);
        getDialog().setCanceledOnTouchOutside(cancelable);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getActivity() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width is 70 percent of the screen width, truncated: 1080 pixels gives 756; height
            // follows the content.
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (getArguments() != null) {
            String title = getArguments().getString(KEY_TITLE);
            String hint = getArguments().getString(KEY_HINT);
            String positiveTxt = getArguments().getString(KEY_POSITIVE_BTN);
            String negativeTxt = getArguments().getString(KEY_NEGATIVE_BTN);
            // An empty or missing title or hint hides its view instead of leaving blank space.
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(title);
            }
            if (TextUtils.isEmpty(hint)) {
                tvHint.setVisibility(View.GONE);
            } else {
                tvHint.setText(hint);
            }
            // Empty button texts leave whatever text the layout already gives the buttons.
            if (!TextUtils.isEmpty(negativeTxt)) {
                tvCancel.setText(negativeTxt);
            }
            if (!TextUtils.isEmpty(positiveTxt)) {
                tvConfirm.setText(positiveTxt);
            }
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; each button dismisses the dialog whether or not one is
                // set.
                if (mListener != null) {
                    mListener.onCancel();
                }
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onConfirm();
                }
                dismiss();
            }
        });
        // With onlyConfirm only the confirm button remains.
        tvCancel.setVisibility(onlyConfirm ? View.GONE : View.VISIBLE);
        if (!cancelable) {
            // Returning true for the back key consumes it, so back does nothing while the dialog
            // is not cancelable; other keys pass on.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public static HintDialog newInstance(String title, String hint) {
        HintDialog dialog = new HintDialog(false, true);
        // Reuses the bundle made by the constructor, so the flags stay next to the added texts.
        Bundle bundle = dialog.getArguments();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_HINT, hint);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * The Boolean arguments are unboxed for the constructor, so passing null throws
     * NullPointerException.
     */
    public static HintDialog newInstance(String title, String hint, Boolean onlyConfirm, Boolean cancel) {
        HintDialog dialog = new HintDialog(onlyConfirm, cancel);
        Bundle bundle = dialog.getArguments();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_HINT, hint);
        dialog.setArguments(bundle);
        return dialog;
    }

    public static HintDialog newInstance(String title, String hint, Boolean onlyConfirm, Boolean cancel, String positiveBtn, String negativeBtn) {
        HintDialog dialog = new HintDialog(onlyConfirm, cancel);
        Bundle bundle = dialog.getArguments();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_HINT, hint);
        bundle.putString(KEY_POSITIVE_BTN, positiveBtn);
        bundle.putString(KEY_NEGATIVE_BTN, negativeBtn);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public HintDialog setOnClickDialogListener(OnClickDialogListener listener) {
        this.mListener = listener;
        return this;
    }

    public interface OnClickDialogListener {
        void onCancel();

        void onConfirm();
    }
}
