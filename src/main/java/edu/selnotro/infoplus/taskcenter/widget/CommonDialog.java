/*
 * Shows a confirm dialog whose icon, title, hint and button labels come from the arguments bundle,
 * while the one-button layout and the cancel behaviour live in two fields set by the constructor.
 * The static factories build the instance and its bundle. onCreate restores the two flags from
 * saved state, onCreateView inflates the layout and applies cancelability, and onStart sizes the
 * window and fills the views. Both buttons report to the optional listener, then dismiss the
 * dialog.
 */
package edu.selnotro.infoplus.taskcenter.widget;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import edu.selnotro.infoplus.taskcenter.R;

import java.util.Objects;

/**
 * Dialog fragment with an optional icon, title, hint and one or two buttons. Texts come from the
 * arguments bundle; the button layout and cancel behaviour come from the constructor flags, which
 * are kept in the saved state, not in the arguments bundle.
 */
public class CommonDialog extends AppCompatDialogFragment {

    /**
     * Root of the inflated layout. The view fields below are looked up in onCreateView and used in
     * onStart, so they hold values only after the view has been created.
     */
    private View view;
    private ImageView ivTitle;
    private TextView tvTitle;
    private TextView tvHint;
    private TextView tvConfirm;
    private TextView tvCancel;

    /**
     * These defaults apply when the no-argument constructor is used, which is what the framework
     * calls when it recreates the fragment; the real values then come back from the saved state.
     */
    private boolean onlyConfirm = false;
    private boolean cancelable = true;
    /**
     * The listener is kept neither in saved state nor in the arguments. After the fragment is
     * recreated it stays null until set again, and both buttons then only dismiss.
     */
    private OnClickDialogListener mListener;

    private static final String KEY_TITLE = "key_title";
    private static final String KEY_HINT = "key_hint";
    private static final String KEY_POSITIVE_BTN = "key_positive_btn";
    private static final String KEY_NEGATIVE_BTN = "key_negative_btn";
    private static final String KEY_ICON = "key_icon";
    private static final String KEY_ONLY_CONFIRM = "key_only_confirm";
    private static final String KEY_CANCELABLE = "key_cancelable";

    public CommonDialog() {
    }

    public CommonDialog(boolean onlyConfirm, boolean cancelable) {
        this.onlyConfirm = onlyConfirm;
        this.cancelable = cancelable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The current field value is the fallback, so a bundle without these keys leaves the
            // constructor's flags in place.
            onlyConfirm = savedInstanceState.getBoolean(KEY_ONLY_CONFIRM, onlyConfirm);
            cancelable = savedInstanceState.getBoolean(KEY_CANCELABLE, cancelable);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flags are saved here because the two-argument constructor is not called again when
        // the fragment is recreated.
        outState.putBoolean(KEY_ONLY_CONFIRM, onlyConfirm);
        outState.putBoolean(KEY_CANCELABLE, cancelable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_common, container);
        Window window = getDialog().getWindow();
        Objects.requireNonNull(window);
        // A transparent window background lets only the layout's own background show around the
        // content.
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ivTitle = view.findViewById(R.id.iv_title);
        tvTitle = view.findViewById(R.id.tv_title);
        tvHint = view.findViewById(R.id.tv_info);
        tvConfirm = view.findViewById(R.id.tv_confirm);
        tvCancel = view.findViewById(R.id.tv_cancel);
        // setCancelable covers the back key and cancel calls, while touches outside the dialog are
        // set on the next line, so both follow the same flag.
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
            // The width is 70% of the screen width, truncated to an int: a 1080 px wide screen
            // gives 756 px. The height wraps the content.
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if (getArguments() != null) {
            // Only the seven-argument factory puts this key. With the other factories getBoolean
            // falls back to false and the icon is hidden.
            Boolean iconVisible = getArguments().getBoolean(KEY_ICON);
            String title = getArguments().getString(KEY_TITLE);
            String hint = getArguments().getString(KEY_HINT);
            String positiveText = getArguments().getString(KEY_POSITIVE_BTN);
            String negativeText = getArguments().getString(KEY_NEGATIVE_BTN);

            ivTitle.setVisibility(iconVisible ? View.VISIBLE : View.GONE);
            // A null or empty title or hint hides its view instead of leaving a blank line.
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
            // Button labels replace the layout's default text only when they are non-empty, so the
            // shorter factories keep the layout's labels.
            if (!TextUtils.isEmpty(negativeText)) {
                tvCancel.setText(negativeText);
            }
            if (!TextUtils.isEmpty(positiveText)) {
                tvConfirm.setText(positiveText);
            }
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, while the dialog is still showing.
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
        // With onlyConfirm set, only the confirm button remains.
        tvCancel.setVisibility(onlyConfirm ? View.GONE : View.VISIBLE);

        if (!cancelable) {
            // The dialog is already not cancelable here. Returning true for the back key marks
            // both its down and up events as handled, so the dialog does not act on them.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    /**
     * Two-button, cancelable dialog with the layout's default button labels and no icon.
     */
    public static CommonDialog newInstance(String title, String hint) {
        CommonDialog commonDialog = new CommonDialog(false, true);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_HINT, hint);
        commonDialog.setArguments(bundle);
        return commonDialog;
    }

    /**
     * The Boolean flags are unboxed into the constructor; the bundle matches the two-argument
     * factory.
     */
    public static CommonDialog newInstance(String title, String hint, Boolean onlyConfirm, Boolean cancelable) {
        CommonDialog commonDialog = new CommonDialog(onlyConfirm, cancelable);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_HINT, hint);
        commonDialog.setArguments(bundle);
        return commonDialog;
    }

    /**
     * Adds custom button labels; a null or empty label keeps the layout's default.
     */
    public static CommonDialog newInstance(String title, String hint, Boolean onlyConfirm, Boolean cancelable, String positiveText, String negativeText) {
        CommonDialog commonDialog = new CommonDialog(onlyConfirm, cancelable);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_HINT, hint);
        bundle.putString(KEY_POSITIVE_BTN, positiveText);
        bundle.putString(KEY_NEGATIVE_BTN, negativeText);
        commonDialog.setArguments(bundle);
        return commonDialog;
    }

    /**
     * The only factory that can show the title icon.
     */
    public static CommonDialog newInstance(Boolean iconVisible, String title, String hint, Boolean onlyConfirm, Boolean cancelable, String positiveText, String negativeText) {
        CommonDialog commonDialog = new CommonDialog(onlyConfirm, cancelable);
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_ICON, iconVisible);
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_HINT, hint);
        bundle.putString(KEY_POSITIVE_BTN, positiveText);
        bundle.putString(KEY_NEGATIVE_BTN, negativeText);
        commonDialog.setArguments(bundle);
        return commonDialog;
    }

    /**
     * Returns this so the listener can be set in the same expression as a factory call, before the
     * dialog is shown.
     */
    public CommonDialog setOnClickDialogListener(OnClickDialogListener listener) {
        this.mListener = listener;
        return this;
    }

    public interface OnClickDialogListener {
        void onCancel();

        void onConfirm();
    }

}
