// Stand-in for the XPopup library (com.lxj.xpopup), written for this app from its callers.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * A popup laid over the current activity: a full-window frame added to the activity's decor view,
 * holding a content frame into which the subclass's getImplLayoutId() is inflated on the first
 * show (then onCreate() runs). Subclasses place the content frame (contentLayoutParams, onLayout).
 * The frame dims what lies beneath when hasShadowBg, takes outside taps (dismissing when
 * dismissOnTouchOutside) unless clicks or touches pass through, and takes the back press while it
 * holds the focus (isRequestFocus), dismissing when dismissOnBackPressed.
 */
public class BasePopupView extends FrameLayout {

    private static final int ANIMATION_DURATION = 200;

    public PopupInfo popupInfo;
    private FrameLayout popupContentView;
    private boolean created;
    private boolean showing;
    private boolean dismissing;
    private Runnable afterDismiss;
    private OnBackPressedCallback backPressedCallback;
    private final Rect hitRect = new Rect();

    public BasePopupView(Context context) {
        super(context);
    }

    /** The layout inflated into the content frame; 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Runs once the layout is inflated, before the first show (again after a destroying dismiss). */
    protected void onCreate() {
    }

    /** Runs on every show, before the content appears. */
    protected void beforeShow() {
    }

    protected void onShow() {
    }

    protected void beforeDismiss() {
    }

    protected void onDismiss() {
    }

    /** Measures and places the content again; runs when the popup's own size changes. */
    protected void doMeasure() {
        if (popupContentView != null) {
            popupContentView.requestLayout();
        }
    }

    /** Where the content frame sits in the popup; centred unless a subclass says otherwise. */
    protected LayoutParams contentLayoutParams() {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = android.view.Gravity.CENTER;
        if (popupInfo.popupWidth > 0) {
            lp.width = popupInfo.popupWidth;
        }
        return lp;
    }

    /** Dims everything beneath the popup when hasShadowBg. */
    protected void applyShadowBg() {
        setBackgroundColor(popupInfo.hasShadowBg ? 0x7F000000 : 0);
    }

    public View getPopupContentView() {
        return popupContentView;
    }

    public boolean isShow() {
        return showing && !dismissing;
    }

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        XPopupCallback callback = popupInfo.xPopupCallback;
        if (!created) {
            popupContentView = new FrameLayout(getContext());
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), popupContentView, true);
            }
            addView(popupContentView, contentLayoutParams());
            created = true;
            onCreate();
            if (callback != null) {
                callback.onCreated(this);
            }
        } else {
            popupContentView.setLayoutParams(contentLayoutParams());
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        applyShadowBg();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;
        beforeShow();
        if (callback != null) {
            callback.beforeShow(this);
        }
        if (popupInfo.isRequestFocus) {
            setFocusableInTouchMode(true);
            requestFocus();
            if (activity instanceof ComponentActivity) {
                backPressedCallback = new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        onBackPressed();
                    }
                };
                ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backPressedCallback);
            }
        }
        animateContent(true, new Runnable() {
            @Override
            public void run() {
                focusEditText();
                onShow();
                if (popupInfo.xPopupCallback != null) {
                    popupInfo.xPopupCallback.onShow(BasePopupView.this);
                }
            }
        });
        return this;
    }

    public void dismiss() {
        if (!showing || dismissing) {
            return;
        }
        dismissing = true;
        beforeDismiss();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeDismiss(this);
        }
        if (backPressedCallback != null) {
            backPressedCallback.remove();
            backPressedCallback = null;
        }
        View focused = findFocus();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
        animateContent(false, new Runnable() {
            @Override
            public void run() {
                afterDismiss();
            }
        });
    }

    /** Dismisses after the given number of milliseconds. */
    public void delayDismiss(long delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, delay);
    }

    /** Dismisses, then runs the task once the popup is gone (at once if it is not showing). */
    public void dismissWith(Runnable task) {
        if (!showing) {
            if (task != null) {
                task.run();
            }
            return;
        }
        afterDismiss = task;
        dismiss();
    }

    private void afterDismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        showing = false;
        dismissing = false;
        onDismiss();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss(this);
        }
        Runnable task = afterDismiss;
        afterDismiss = null;
        if (task != null) {
            task.run();
        }
        if (popupInfo.isDestroyOnDismiss) {
            removeAllViews();
            popupContentView = null;
            created = false;
        }
    }

    private void onBackPressed() {
        if (popupInfo.xPopupCallback != null && popupInfo.xPopupCallback.onBackPressed(this)) {
            return;
        }
        if (popupInfo.dismissOnBackPressed) {
            dismiss();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean through = popupInfo != null && (popupInfo.isClickThrough || popupInfo.isTouchThrough);
        if (event.getAction() == MotionEvent.ACTION_DOWN && popupInfo != null && isShow()) {
            boolean outside = true;
            if (popupContentView != null) {
                popupContentView.getHitRect(hitRect);
                outside = !hitRect.contains((int) event.getX(), (int) event.getY());
            }
            if (outside) {
                if (popupInfo.xPopupCallback != null) {
                    popupInfo.xPopupCallback.onClickOutside(this);
                }
                if (popupInfo.dismissOnTouchOutside) {
                    dismiss();
                }
            }
        }
        // passing through: the views beneath in the decor view get the touch
        return !through;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw != 0 || oldh != 0) {
            doMeasure();
        }
    }

    /** Fades the content in or out; the scaling animations also grow it from / shrink it to a corner. */
    private void animateContent(boolean in, final Runnable end) {
        final View v = popupContentView;
        v.animate().cancel();
        PopupAnimation animation = popupInfo.popupAnimation;
        if (animation == PopupAnimation.NoAnimation) {
            v.setAlpha(1f);
            if (in) {
                post(end);
            } else {
                end.run();
            }
            return;
        }
        boolean scale = animation == PopupAnimation.ScaleAlphaFromRightTop
                || animation == PopupAnimation.ScaleAlphaFromRightBottom;
        if (in) {
            v.setAlpha(0f);
            if (scale) {
                v.setScaleX(0f);
                v.setScaleY(0f);
            }
        }
        v.animate().alpha(in ? 1f : 0f).scaleX(in || !scale ? 1f : 0f).scaleY(in || !scale ? 1f : 0f)
                .setDuration(ANIMATION_DURATION).withEndAction(end).start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View v = popupContentView;
        if (v != null && popupInfo != null) {
            // the corner the scaling animations grow from
            v.setPivotX(v.getWidth());
            v.setPivotY(popupInfo.popupAnimation == PopupAnimation.ScaleAlphaFromRightBottom ? v.getHeight() : 0);
        }
    }

    /** Gives the focus to the first EditText of the content, and the keyboard when asked to. */
    private void focusEditText() {
        if (!popupInfo.autoFocusEditText || popupContentView == null) {
            return;
        }
        EditText editText = findEditText(popupContentView);
        if (editText != null && editText.requestFocus() && popupInfo.autoOpenSoftInput) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText && view.isShown()) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
