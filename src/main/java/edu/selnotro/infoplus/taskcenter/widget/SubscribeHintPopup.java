/*
 * Shows a hint string in a popup anchored to another view; the text view exists only after
 * onCreate, so the hint is held in a field until then.
 */
package edu.selnotro.infoplus.taskcenter.widget;

import android.content.Context;
import android.widget.TextView;

import com.lxj.xpopup.core.AttachPopupView;

import edu.selnotro.infoplus.taskcenter.R;

public class SubscribeHintPopup extends AttachPopupView {

    private String hint;

    private TextView tvHint;

    public SubscribeHintPopup(Context context, String hint) {
        super(context);
        this.hint = hint;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        tvHint = findViewById(R.id.tv_subscribe_hint);
        tvHint.setText(hint);
    }

    /**
     * Before onCreate the text view is still null, so the hint is only stored, and onCreate
     * applies it later.
     */
    public void setHint(String hint) {
        this.hint = hint;
        if (tvHint != null) {
            tvHint.setText(hint);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_subscribe_hint;
    }
}
