// Stand-in for the XPopup library (com.lxj.xpopup), written for this app from its callers.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * A bottom popup listing the given texts one per row, under an optional title; tapping a row tells
 * the listener its position and text, then dismisses the popup. Built in code, it needs no layout.
 */
public class BottomListPopupView extends BottomPopupView {

    private final CharSequence title;
    private final String[] data;
    private final OnSelectListener selectListener;

    public BottomListPopupView(Context context, CharSequence title, String[] data, OnSelectListener selectListener) {
        super(context);
        this.title = title;
        this.data = data;
        this.selectListener = selectListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = row(title);
            titleView.setTextColor(0xFF888888);
            list.addView(titleView);
        }
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            TextView row = row(data[i]);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectListener != null) {
                        selectListener.onSelect(position, data[position]);
                    }
                    dismiss();
                }
            });
            list.addView(row);
        }
        ((ViewGroup) getPopupContentView()).addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView row(CharSequence text) {
        TextView row = new TextView(getContext());
        int padding = XPopupUtils.dp2px(getContext(), 15);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setTextColor(0xFF333333);
        row.setText(text);
        return row;
    }
}
