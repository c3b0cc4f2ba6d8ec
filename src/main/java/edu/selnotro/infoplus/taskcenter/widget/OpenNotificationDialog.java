/*
 * Dialog fragment asking the user to open notification settings, with cancel and confirm text
 * buttons. onCreateView inflates the layout and keeps the root view, and onActivityCreated wires
 * the buttons on it, so inflation must come first. Both buttons notify an optional listener before
 * dismissing, and confirm also opens the system notification settings through NotificationUtil.
 */
package edu.selnotro.infoplus.taskcenter.widget;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.util.NotificationUtil;

import java.util.Objects;

public class OpenNotificationDialog extends AppCompatDialogFragment {
    private OnClickButtonListener listener;
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog title and applies the app's dialog style before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_open_notification, container);
        // Colour 0 is fully transparent, so only the layout's own background shows; requireNonNull
        // fails at once with a NullPointerException if the dialog has no window.
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView cancel = view.findViewById(R.id.txtCancel);
        TextView confirm = view.findViewById(R.id.txtConfirm);

        // The listener runs before dismiss, and a null listener only skips the callback.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onCancel();
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onConfirm();
                // Settings are opened after onConfirm and before the dialog closes.
                NotificationUtil.openNotificationSetting(getContext());
                dismiss();
            }
        });
    }

    public interface OnClickButtonListener {
        void onConfirm();

        void onCancel();
    }

    public void setOnClickButtonListener(OnClickButtonListener listener) {
        this.listener = listener;
    }
}
