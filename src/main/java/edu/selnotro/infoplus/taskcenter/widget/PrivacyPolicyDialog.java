/*
 * Shows a fixed privacy-policy text with disagree and agree buttons as a DialogFragment. The
 * caller attaches a listener through the chained setter before showing it. onCreate sets the
 * window style and the non-cancelable flag, and onCreateView builds the views and wires each
 * button to the listener. When no listener is set, either button simply dismisses the dialog.
 */
package edu.selnotro.infoplus.taskcenter.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import edu.selnotro.infoplus.taskcenter.R;

/**
 * Consent to the privacy policy, asked at the first start. It cannot be dismissed by back or a
 * tap outside; the listener decides what each button does and dismisses it.
 */
public class PrivacyPolicyDialog extends DialogFragment {

    private OnClickListener onClickListener;

    /**
     * Returns this so the call can be chained between construction and show(). The listener is a
     * plain field and is not kept in the fragment arguments. A fragment the system recreates
     * therefore comes back without it, and its buttons then only dismiss.
     */
    public PrivacyPolicyDialog setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the fragment creates its dialog, which happens after
        // onCreate, so it is set here.
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
        // Set on the fragment, which passes the flag to its dialog when it creates it, so only the
        // two buttons can close it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_privacy, container, false);
        // The dialog exists by the time onCreateView runs. A transparent window background lets
        // the layout's own shape show instead of the default frame.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ((TextView) view.findViewById(R.id.tvTitle)).setText("隐私政策");
        ((TextView) view.findViewById(R.id.tvHint)).setText(
                "欢迎使用！在使用前，请仔细阅读《隐私政策》，了解我们如何收集、使用和保护您的个人信息。"
                        + "点击“同意”即表示您已阅读并同意上述内容；点击“不同意”将退出应用。");
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        TextView tvConfirm = view.findViewById(R.id.tvConfirm);
        tvCancel.setText("不同意");
        tvConfirm.setText("同意");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disagree is only reported. Leaving the app afterwards is up to the listener.
                if (onClickListener != null) {
                    onClickListener.onCancel(PrivacyPolicyDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onConfirm(PrivacyPolicyDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        return view;
    }

    public interface OnClickListener {
        void onCancel(PrivacyPolicyDialog dialog);

        void onConfirm(PrivacyPolicyDialog dialog);
    }
}
