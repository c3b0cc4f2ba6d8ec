/*
 * Draws a toggle switch entirely in onDraw from one float, progress, which places the button and
 * mixes the track colour between the two colours. The constructor reads the styled attributes and
 * sets progress to match the initial state without notifying anyone. A click calls toggle, which
 * calls setChecked. setChecked stores the state, calls moveButton to jump or animate progress,
 * then notifies the listener. The default size is 51 by 31 dp plus padding.
 */
package edu.selnotro.infoplus.taskcenter.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Checkable;

import edu.selnotro.infoplus.taskcenter.R;

/**
 * A switch drawn as a rounded track with a round button. A click toggles it; every change of
 * the state, by click, toggle() or setChecked, is reported to the OnCheckedChangeListener. With
 * the effect enabled the button slides and the track colour fades, otherwise both jump.
 */
public class SwitchButton extends View implements Checkable {
    /**
     * Content size in dp that onMeasure asks for; an EXACTLY spec from the parent overrides it.
     */
    private static final int DEFAULT_WIDTH_DP = 51;
    private static final int DEFAULT_HEIGHT_DP = 31;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private int checkedColor;
    private int uncheckColor;
    private int buttonColor;
    private int shadowColor;
    private float shadowRadius;
    private float shadowOffset;
    private float borderWidth;
    private int effectDuration;
    private boolean enableEffect;

    /**
     * The logical state. It changes at once, even while the animation of progress is still
     * running.
     */
    private boolean checked;
    /**
     * 0 = unchecked position, 1 = checked position.
     */
    private float progress;
    private ValueAnimator animator;
    private OnCheckedChangeListener onCheckedChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes not set in XML fall back to the defaults given in each call, and the array is
        // recycled right after reading.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton, defStyleAttr, 0);
        checkedColor = a.getColor(R.styleable.SwitchButton_sb_checked_color, Color.parseColor("#016AED"));
        uncheckColor = a.getColor(R.styleable.SwitchButton_sb_uncheck_color, Color.parseColor("#DDDDDD"));
        buttonColor = a.getColor(R.styleable.SwitchButton_sb_button_color, Color.WHITE);
        shadowColor = a.getColor(R.styleable.SwitchButton_sb_shadow_color, 0x33000000);
        shadowRadius = a.getDimension(R.styleable.SwitchButton_sb_shadow_radius, dp(2));
        shadowOffset = a.getDimension(R.styleable.SwitchButton_sb_shadow_offset, dp(1));
        borderWidth = a.getDimension(R.styleable.SwitchButton_sb_border_width, dp(2));
        effectDuration = a.getInt(R.styleable.SwitchButton_sb_effect_duration, 250);
        enableEffect = a.getBoolean(R.styleable.SwitchButton_sb_enable_effect, true);
        // The initial state is read from XML without going through setChecked, so no listener is
        // called and no animation runs.
        checked = a.getBoolean(R.styleable.SwitchButton_sb_checked, false);
        a.recycle();
        // progress must agree with checked before the first draw, or the button would start at the
        // wrong end.
        progress = checked ? 1f : 0f;
        // The shadow is drawn with a blur layer, which needs software rendering.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Clickable so the view receives clicks; each click flips the state through toggle.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize uses the default under UNSPECIFIED, caps it at the limit under AT_MOST, and
        // takes the given size under EXACTLY.
        int width = resolveSize((int) dp(DEFAULT_WIDTH_DP) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) dp(DEFAULT_HEIGHT_DP) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        // Nothing is drawn when the padding leaves no room.
        if (right <= left || height <= 0) {
            return;
        }
        // Half the inner height makes both ends of the track full semicircles.
        float radius = height / 2f;

        // Clears the shadow left from the previous button draw, so the track is drawn without a
        // shadow.
        paint.clearShadowLayer();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blend(uncheckColor, checkedColor, progress));
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // The button is inset by borderWidth, so a ring of track colour shows around it.
        float buttonRadius = radius - borderWidth;
        float startX = left + radius;
        float endX = right - radius;
        // The button centre moves between the centres of the two end semicircles. For example, a
        // track 51 dp wide and 31 dp high with no padding gives radius 15.5, startX 15.5 and endX
        // 35.5, so progress 0.5 puts the centre at 25.5.
        float cx = startX + (endX - startX) * progress;
        paint.setColor(buttonColor);
        paint.setShadowLayer(shadowRadius, 0, shadowOffset, shadowColor);
        canvas.drawCircle(cx, top + radius, buttonRadius, paint);
        paint.clearShadowLayer();
    }

    /**
     * Interpolates each ARGB channel linearly. Fraction 0 gives from and 1 gives to; blue 0 to 255
     * at 0.5 gives 127 after truncation.
     */
    private static int blend(int from, int to, float fraction) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current state again returns early, so neither the animation nor the listener
        // fires.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        moveButton();
        if (onCheckedChangeListener != null) {
            // The listener runs after moveButton, so it sees the new state while the button may
            // still be sliding.
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    private void moveButton() {
        // A running animation is cancelled and the new one starts from the current progress, so a
        // quick second toggle reverses from midway.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        float target = checked ? 1f : 0f;
        // Without a window the animation could not be seen. A state set before attachment
        // therefore jumps straight to its end position.
        if (!enableEffect || !isAttachedToWindow()) {
            progress = target;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(effectDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * With false, changes of the state show at once, without the sliding effect.
     */
    public void setEnableEffect(boolean enable) {
        // Only later changes are affected; an animation that is already running still finishes.
        this.enableEffect = enable;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A disabled view is drawn at half opacity.
        setAlpha(enabled ? 1f : 0.5f);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
