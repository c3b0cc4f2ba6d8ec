/*
 * Pull-to-refresh header for the smart refresh layout: a small status text above an image that
 * shows a static frame while pulling and an animation while refreshing. The layout drives it
 * through RefreshHeader callbacks. onStateChanged switches the text and image for each state,
 * onStartAnimator starts the animation, and onFinish stops it, shows the result text and sets how
 * long the header stays before springing back. The remaining callbacks are left empty.
 */
package edu.selnotro.infoplus.taskcenter.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.util.SizeUtils;

public class CustomRefreshHeader extends LinearLayout implements RefreshHeader {

    private TextView mHeaderText;
    private ImageView mImageView;
    private AnimationDrawable animationDrawable;

    public CustomRefreshHeader(Context context) {
        super(context);
        this.setGravity(Gravity.CENTER);
        this.setOrientation(LinearLayout.VERTICAL);
        mHeaderText = new TextView(context);
        mHeaderText.setTextSize(10);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The cast requires anim_refresh_gif to be an animation drawable. This same instance is
        // started and stopped later, and is put back into the image view when refreshing starts.
        animationDrawable = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.anim_refresh_gif);
        mImageView.setImageDrawable(animationDrawable);
        this.addView(mHeaderText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The image is 210 by 24 dp and the header is at least 50 dp tall, converted to pixels by
        // SizeUtils.
        this.addView(mImageView, SizeUtils.dp2px(210), SizeUtils.dp2px(24));
        this.setMinimumHeight(SizeUtils.dp2px(50));
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }


    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the header in with the content as it is pulled; the layout does not
        // accept a null style.
        return SpinnerStyle.Translate;   //指定为平移，不能null
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // By this point the Refreshing state has put the animation drawable back into the image
        // view.
        animationDrawable.start();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {

        animationDrawable.stop();
        if (success) {
            mHeaderText.setText(getContext().getString(R.string.refresh_complete));
        } else {
            mHeaderText.setText(getContext().getString(R.string.refresh_fail));
        }
        // The result text stays visible for these 500 ms before the header springs back.
        return 500;//延迟500毫秒之后再弹回
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mHeaderText.setText(getContext().getString(R.string.xlistview_header_hint_normal));
                // Pulling shows a static resource in place of the animation, which is why the
                // Refreshing case sets the animation drawable again.
                mImageView.setImageResource(R.drawable.drawable_refresh_18);
                mImageView.setVisibility(VISIBLE);
                break;
            case Refreshing:
                mHeaderText.setText(getContext().getString(R.string.xlistview_header_hint_loading));
                mImageView.setVisibility(VISIBLE);
                mImageView.setImageDrawable(animationDrawable);
                break;
            // Only the text changes here; the image from the pulling state stays.
            case ReleaseToRefresh:
                mHeaderText.setText(getContext().getString(R.string.xlistview_header_hint_ready));
                break;
            // Other states keep the text and image set last, including the result text written by
            // onFinish.
            default:
                break;
        }
    }

}
