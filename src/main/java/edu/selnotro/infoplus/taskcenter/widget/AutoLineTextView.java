/*
 * Draws text on at most two horizontally centered lines and cuts the second line with "..." when
 * the text does not fit in two. Each onDraw calls splitText with the measured width. Text that
 * fits on one line goes through the normal TextView drawing. Other text is drawn by hand from
 * mSplitTextList and the bounds in mSplitTextRectArray, as a vertically centered block. Text wider
 * than one line but narrower than two is cut near the middle of its width, so both lines come out
 * about equally long.
 */
package edu.selnotro.infoplus.taskcenter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

public class AutoLineTextView extends AppCompatTextView {
    private boolean drawNormally = false;
    private List<String> mSplitTextList = new ArrayList<String>();
    private Rect[] mSplitTextRectArray = null;

    public AutoLineTextView(Context context) {
        super(context);
    }

    public AutoLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only calls that resolve to this String overload are normalized. Trimming and turning
     * full-width parentheses into ASCII ones lets splitText find a closing ")" to keep on the
     * first line.
     */
    public void setText(String text){
        text = text.trim();
        text = text.replace("（","(");
        text = text.replace("）",")");
        super.setText(text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        splitText(this.getText().toString(), this.getMeasuredWidth(),
                this.getPaint());
        if (drawNormally) {
            super.onDraw(canvas);
        } else {
            // 设置首行文本的显示位置
            float top = this.getPaint().getFontMetrics().bottom
                    - this.getPaint().getFontMetrics().top;
            // With line height L from the font metrics, this centers a block of two lines plus a 4
            // px gap. (height - 2L - 4) / 2 is the block's top, and subtracting fm.top, which is
            // negative, moves down to the first baseline. The same 4 px is added between lines
            // below.
            float firstLineY = (this.getHeight() - top * 2 - 4) / 2
                    - this.getPaint().getFontMetrics().top;
            for (int i = 0, length = mSplitTextList.size(); i < length; i++) {
                if (i != 0) {
                    firstLineY += mSplitTextRectArray[i - 1].height() + 4;
                }
                float dx = (this.getWidth() - mSplitTextRectArray[i].width()) / 2f;
                canvas.drawText(mSplitTextList.get(i), dx, firstLineY,
                        this.getPaint());
            }
        }

    }

    /**
     * 长文本两行换行算法，超出两行时第二行以省略号截断，在textView宽度固定的情况下使用
     */
    private void splitText(String text, float textViewWidth, Paint paint) {
        mSplitTextList.clear();
        // 一整行的长度，预留的空位还可以容纳的字符的长度
        float lineRemainder = textViewWidth;
        float textRemainder = paint.measureText(text);

        // Cases by total width T against view width W: when T <= W the text is drawn normally,
        // when T >= 2W it goes straight to the ellipsis split, and anything between is cut near
        // the middle.
        if (textRemainder <= lineRemainder) {
            drawNormally = true;
        } else if (textRemainder >= lineRemainder * 2) {
            drawNormally = false;
            splitTextWithPoint(text, textViewWidth, paint);
        } else {
            drawNormally = false;
            float itemTextRemainder = 0;
            for (int i = 0, length = text.length(); i < length; i++) {
                char charItem = text.charAt(i);
                float charLength = paint.measureText(String.valueOf(charItem));

                itemTextRemainder += charLength;// 预留空位宽度
                textRemainder -= charLength;// 待显示文本的长度
                // The cut falls where the prefix width first exceeds the width still left.
                // Example: 15 characters 10 px wide in a 100 px view give T=150; at i=7 the prefix
                // is 80 and the rest 70, so the lines hold the first 8 and the last 7 characters.
                if (itemTextRemainder > textRemainder) { //需要换行
                    if (itemTextRemainder > lineRemainder) { //前半部分超出一行显示宽度
                        drawNormally = false;
                        splitTextWithPoint(text, textViewWidth, paint);
                    } else {
                        // 换行
                        if (String.valueOf(text.charAt(i + 1)).equals(")")) {
                            // A ")" right after the cut is moved onto the first line, so the
                            // second line does not start with a closing parenthesis.
                            mSplitTextList.add(text.substring(0, i + 2));
                            mSplitTextList.add(text.substring(i + 2));
                        } else {
                            mSplitTextList.add(text.substring(0, i + 1));
                            mSplitTextList.add(text.substring(i + 1));
                        }
                    }
                    break;
                }
            }
        }
        // 计算段落被切分后每个部分的边框宽度
        mSplitTextRectArray = new Rect[mSplitTextList.size()];
        // Tight bounds from getTextBounds give each line its width for centering and its height
        // for the line spacing in onDraw.
        for (int i = 0; i < mSplitTextList.size(); i++) {
            String item = mSplitTextList.get(i);
            Rect rect = new Rect();
            this.getPaint().getTextBounds(item, 0, item.length(), rect);
            mSplitTextRectArray[i] = rect;
        }

    }

    /**
     * 带省略号换行
     */
    private void splitTextWithPoint(String text, float maxLength, Paint paint) {
        // The first line is the longest prefix that fits maxLength. The rest is kept whole only if
        // its width is at most maxLength. Otherwise characters are removed from its end, at
        // least one, until the rest plus "..." fits.
        float itemTextRemainder = 0;
        float textRemainder = maxLength;
        float pointRemainder = paint.measureText("...");

        for (int i = 0, length = text.length(); i < length; i++) {
            char charItem = text.charAt(i);
            float charLength = paint.measureText(String.valueOf(charItem));
            itemTextRemainder += charLength;// 预留空位
            if (itemTextRemainder > textRemainder) { //需要换行
                mSplitTextList.add(text.substring(0, i));
                String text1 = text.substring(i);
                if (paint.measureText(text1) > textRemainder) {
                    // a counts the characters dropped from the end of the rest, up to all of them.
                    // The first length that fits together with "..." is kept, so the second line
                    // is as long as it can be.
                    for (int a = 1; a <= text.length() - i; a++) {
                        String text2 = text.substring(i, text.length() - a);
                        if (paint.measureText(text2) + pointRemainder <= maxLength) {
                            mSplitTextList.add(text2 + "...");
                            break;
                        }
                    }
                } else {
                    mSplitTextList.add(text.substring(i));
                }
                break;
            }
        }
    }
}
