/*
 * A vertical index bar that draws the characters of alphabet in equal rows and maps a touch's y
 * position to a row. Whenever the touched row changes during a press or move, it notifies the
 * listener, shows the character in the dialog TextView and, for "#", selects the first item of the
 * attached ListView. Lifting the finger clears the choice and hides the dialog. setTextView must
 * be called before touches arrive once a listener is set, since the dialog is then used with no
 * null check.
 */
package cn.com.belbenor.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.com.belbenor.R;

public class LetterListView extends View {
    /**
     * When this is null, touches are consumed but ignored.
     */
    OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * 是否显示
     */
    boolean showBkg = false;
    private int m_nItemHeight;
    private TextView mDialogText;
    private ListView list;
    private SectionIndexer sectionIndexter = null;

    public void setTextView(TextView mDialogText) {
        this.mDialogText = mDialogText;
    }

    public LetterListView(Context context) {
        super(context);
        init(context);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    Paint paint = new Paint();
    char[] alphabet;
    /**
     * -1 means no row is chosen; it never equals a valid index, so the first touch always counts
     * as a change.
     */
    int choose = -1;

    public void setAlphabet(char[] alphabet) {
        this.alphabet = alphabet;
    }

    /**
     * The context is cast to Activity, so the view must be created from an Activity. The display
     * height minus the interval dimension is divided by a fixed 28, not by the alphabet length.
     */
    private void init(Context context) {
        // 获取屏幕的高度, 除以字母表的数目, 便为每一个字母可以占用的高度
        m_nItemHeight = (((Activity) context).getWindowManager()
                .getDefaultDisplay().getHeight() - context.getResources()
                .getDimensionPixelSize(R.dimen.section_index_interval)) / 28;
        // It starts empty so that drawing and touches see a zero-length array until setAlphabet is
        // called.
        alphabet = new char[]{};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (alphabet.length == 0) {
            return;
        }
        int height = getHeight();
        int width = getWidth();
        // Rows use the view's real height, not m_nItemHeight. Integer division leaves any
        // remainder unused at the bottom: for example, 500 px and 26 letters give 19 px rows and 6
        // px spare.
        int singleHeight = height / alphabet.length;
        for (int i = 0; i < alphabet.length; i++) {
            paint.setTextSize(24f);
            paint.setColor(Color.GRAY);
            paint.setAntiAlias(true);
            // Each character is centred horizontally with its baseline at the bottom of its row.
            // The paint settings are set again on every pass because paint.reset clears them.
            float xPos = width / 2 - paint.measureText(String.valueOf(alphabet[i])) / 2;
            canvas.drawText(String.valueOf(alphabet[i]), xPos, singleHeight * i
                    + singleHeight, paint);
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // For example, y = 250 on a 500 px view with 26 letters gives (int)(0.5 * 26) = 13.
        // Touches below the view give values of length or more, which the range checks skip.
        final int c = (int) (y / getHeight() * alphabet.length);
        if (listener == null) {
            // Even with no listener the event is consumed, so views underneath never receive it.
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                showBkg = true;
                // Acting only when the row differs from the last one avoids repeat callbacks while
                // the finger rests on one letter.
                if (oldChoose != c && listener != null) {
                    if (c >= 0 && c < alphabet.length) {
                        listener.onTouchingLetterChanged(String
                                .valueOf(alphabet[c]));
                        mDialogText.setVisibility(View.VISIBLE);
                        mDialogText.setText("" + String.valueOf(alphabet[c]));
                        if ("#".equals(String.valueOf(alphabet[c]))) {
                            if (list != null) {
                                list.setSelection(0);
                            }
                        }
                        choose = c;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                showBkg = true;
                if (oldChoose != c && listener != null) {
                    if (c >= 0 && c < alphabet.length) {
                        listener.onTouchingLetterChanged(String
                                .valueOf(alphabet[c]));
                        mDialogText.setVisibility(View.VISIBLE);
                        mDialogText.setText("" + String.valueOf(alphabet[c]));
                        if ("#".equals(String.valueOf(alphabet[c]))) {
                            if (list != null) {
                                list.setSelection(0);
                            }
                        }
                        choose = c;
                        invalidate();
                    }

                }
                break;
            // Clearing choose lets the next press on the same letter fire again.
            case MotionEvent.ACTION_UP:
                showBkg = false;
                choose = -1;
                invalidate();
                mDialogText.setVisibility(View.INVISIBLE);
                break;
            // Other actions, such as cancel, hide the dialog but keep choose, so a later press on
            // that same row gives no callback.
            default:
                showBkg = false;
                mDialogText.setVisibility(View.INVISIBLE);
                break;
        }
        // Returning true for every action keeps the whole gesture in this view.
        return true;
    }

    public void setListView(ListView _list) {
        list = _list;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }


}
