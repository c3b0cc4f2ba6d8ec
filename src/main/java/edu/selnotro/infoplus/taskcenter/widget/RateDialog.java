/*
 * Collects a star count and a trimmed remark in a DialogFragment and passes both to the listener
 * set through the chained setter. The close icon and the cancel button share one click listener
 * that dismisses. The confirm button first checks the rating, then calls the listener without
 * dismissing.
 */
package edu.selnotro.infoplus.taskcenter.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import edu.selnotro.infoplus.taskcenter.R;

/**
 * Rating of a finished process: stars and an optional remark. Confirming hands both to the
 * listener and leaves the dialog open; the caller dismisses it once the rating is sent. Cancel
 * and the close icon dismiss it.
 */
public class RateDialog extends DialogFragment {

    /**
     * Not saved with the fragment, so after the system recreates the dialog it is null and confirm
     * then sends nothing.
     */
    private OnConfirmListener onConfirmListener;

    public RateDialog setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the privacy dialog, this one stays cancelable, so back and a tap outside also
        // close it.
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rate, container, false);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        final RatingBar ratingBar = view.findViewById(R.id.rating_bar);
        final EditText etRemark = view.findViewById(R.id.et_remark);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        view.findViewById(R.id.close).setOnClickListener(dismiss);
        view.findViewById(R.id.tvCancel).setOnClickListener(dismiss);
        view.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar reports a float; rounding gives a whole count, e.g. 2.5 becomes 3 and
                // 0.4 becomes 0.
                int rating = Math.round(ratingBar.getRating());
                // Zero stars, including a rating that rounds down to zero, are refused with a
                // toast and nothing is sent.
                if (rating <= 0) {
                    Toast.makeText(v.getContext(), "请先评分", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (onConfirmListener != null) {
                    // The remark is trimmed, so input of only spaces arrives as an empty string.
                    onConfirmListener.onConfirm(rating, etRemark.getText().toString().trim());
                }
            }
        });
        return view;
    }

    public interface OnConfirmListener {
        void onConfirm(int rating, String comment);
    }
}
