/*
 * Lays out child views left to right and wraps them into rows, with an optional expand button that
 * limits the collapsed view to minLineCount rows. setChildren adds the views and puts the button
 * last. onMeasure splits the children into rows, records each row's views, height and leftover
 * width in lineViews, lineHeights and lineSpaces, and stops early when collapsed. onLayout reads
 * those three lists to place each view, swapping the collapsed last row's tail for the button.
 * Toggling through the button or setExpand calls requestLayout, which runs both passes again.
 */
package edu.selnotro.infoplus.taskcenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ExpandFlowLayout extends ViewGroup {
    //每一行剩余的宽度
    private List<Integer> lineSpaces = new ArrayList<>();
    //存放每一行的高度
    private List<Integer> lineHeights = new ArrayList<>();
    //存放每一行包含的view（包含展开按钮）
    private List<List<View>> lineViews = new ArrayList<>();

    //所有子view（不包含展开按钮）
    private List<View> children = new ArrayList<>();
    //展开按钮view
    private View expandView;
    /**
     * 行内的水平间距是否均匀
     */
    private boolean isAverageInRow = false;

    /**
     * Only a real change calls requestLayout; the flag decides whether onLayout centres views
     * vertically inside rows that hold more than one view.
     */
    public void setAverageInColumn(boolean averageInColumn) {
        if (isAverageInColumn != averageInColumn) {
            isAverageInColumn = averageInColumn;
            requestLayout();
        }
    }

    /**
     * Only a real change calls requestLayout; when true, onLayout spreads a row's leftover width
     * evenly around its views.
     */
    public void setAverageInRow(boolean averageInRow) {
        if (isAverageInRow != averageInRow) {
            isAverageInRow = averageInRow;
            requestLayout();
        }
    }

    /**
     * 行内的view是否垂直居中
     */
    private boolean isAverageInColumn = true;

    //布局行数
    private int mLineCount = 0;

    /**
     * Set from lineViews in onLayout, so while collapsed it is at most minLineCount, and it is 0
     * after setChildren until the next layout pass.
     */
    public int getLineCount() {
        return mLineCount;
    }


    //前minLineCount行的view的count数
    private int minLinesViewCount = 0;

    /**
     * Holds the number of views in the first minLineCount measured rows, summed in onLayout before
     * the expand button is inserted.
     */
    public int getTwoLineViewCount() {
        return minLinesViewCount;
    }

    //展开后的行数及view的count数
    private int mExpandLineCount = 10;
    /**
     * Summed in onLayout over the first mExpandLineCount (10) measured rows, like
     * minLinesViewCount.
     */
    private int mExpandLineViewCount = 0;

    public int getExpandLineViewCount() {
        return mExpandLineViewCount;
    }

    //展开状态
    private Boolean isExpand = false;


    //收起状态下最多显示的行数
    private int minLineCount = 3;

    //是否显示展开view
    private Boolean showExpandButton = false;

    private OnTagClickListener mOnTagClickListener;

    public interface OnTagClickListener {

        void onTagClick(View view, int position);

    }

    public ExpandFlowLayout(Context context) {
        super(context);
    }


    public ExpandFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces every child with the given views followed by expandView; expandView must be
     * non-null because it is rotated and attached unconditionally. The counters are zeroed until
     * onLayout recounts them.
     */
    public void setChildren(List<View> children, View expandView) {
        // A null list returns early and keeps the current children and button.
        if (children == null) return;
        this.children = children;
        this.expandView = expandView;

        mLineCount = 0;
        minLinesViewCount = 0;
        mExpandLineViewCount = 0;

        removeAllViews();
        for (int i = 0; i < children.size(); i++) {
            addView(children.get(i));

            //设置textView点击事件
            if (children.get(i) instanceof TextView) {
                // The reported position is the view's index in the given list, captured per
                // iteration for the lambda.
                int finalI = i;
                children.get(i).setOnClickListener(view -> {
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(children.get(finalI), finalI);
                    }
                });
            }
        }

        // Rotation 0 marks the expanded state and 180 the collapsed one; the click handler keeps
        // the two in step.
        if (isExpand) {
            expandView.setRotation(0f);
        } else {
            expandView.setRotation(180f);
        }
        expandView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setExpand(!isExpand);
                expandView.setRotation(isExpand ? 0f : 180f);
            }
        });
        // Added last on purpose: onMeasure measures getChildAt(childCount - 1) as the button, and
        // row building reaches it as the final child.
        addView(expandView);


    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Supplies MarginLayoutParams from XML, which onMeasure and onLayout cast every child's
        // params to.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row lists are rebuilt on each pass, so onLayout always reads the result of the
        // latest measure.
        lineSpaces.clear();
        lineHeights.clear();
        lineViews.clear();
        // showExpandButton is only reset while collapsed; when expanded it keeps the last
        // collapsed result, so a button once needed stays in the flow.
        if (!isExpand) {
            showExpandButton = false;
        }

        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //存放每一行所包含的view
        List<View> oneLineViews = new ArrayList<>();
        //记录view宽度总和
        int allWidthAll = 0;
        //存放每一行的高度
        int lineHeight = 0;
        //如果是WRAP_CONTENT，那么我们要算出所有的childView在规定范围内的最大高度，和宽度
        int heightAll = 0;
        //上一个位置剩余的间距
        int spaceNow = 0;
        //已经换行数
        int lineNo = 1;


        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == GONE) {
                continue;
            }

            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams layoutParams = (MarginLayoutParams) childView.getLayoutParams();
            //childView需要占掉的宽度
            int childWidth = childView.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            //childView需要占掉的高度
            int childHeight = childView.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;


            // Wraps when the child no longer fits: with widthSize 300 and widths 100, 120 and 90,
            // the third child gives 220 + 90 = 310 > 300 and starts row 2 with 80 left on row 1. A
            // first child wider than the row gets a row of its own.
            if (allWidthAll + childWidth > widthSize) {
                //小于一行，不动
                if (oneLineViews.size() != 0) {
                    //大于一行的情况，这个时候可以直接算出前面行的信息了，包括最大高度，间隔宽度
                    //换行以前要先把之前的高度记录下来
                    heightAll += lineHeight;
                    //我们用最大高度的child高度作为行高
                    lineHeights.add(lineHeight);
                    // spaceNow is the width left after the row's last view, and it is negative
                    // when one child is wider than widthSize.
                    lineSpaces.add(spaceNow);
                    lineViews.add(oneLineViews);
                    lineNo++;
                }


                //最大展开行数设置
                if (lineNo > minLineCount && !isExpand) {
                    // True only when the wrapping child is not the button itself, meaning some
                    // children fall past the collapsed rows.
                    showExpandButton = i < childCount - 1;
                    //测量展开按钮
                    measureChild(getChildAt(childCount - 1), widthMeasureSpec, heightMeasureSpec);

                    //判断高度是否填充，wrap_content
                    if (heightModel == MeasureSpec.EXACTLY) {
                        // With EXACTLY the parent's height wins; otherwise the height is the sum
                        // of the recorded row heights.
                        setMeasuredDimension(widthSize, heightSize);
                    } else {
                        setMeasuredDimension(widthSize, heightAll);
                    }
                    // Returning here leaves exactly minLineCount rows in lineViews, and the
                    // remaining children are not measured in this pass.
                    return;
                }


                // The wrapping child opens the new row, so the row width, leftover space and
                // height restart from that child alone.
                allWidthAll = childWidth;

                spaceNow = widthSize - childWidth;
                //换行后最大行高也要更新一下，不更新会换行宽度和换行后高度就不对应了。
                lineHeight = childHeight;
                oneLineViews = new ArrayList<>();
                oneLineViews.add(childView);

            } else {
                // Leftover space is counted from the full row width each time, so it always
                // reflects the row's last view.
                spaceNow = widthSize - allWidthAll - childWidth;
                //不需要换的多个childView会比较高度在哪一行更高
                lineHeight = Math.max(lineHeight, childHeight);

                allWidthAll += childWidth;

                oneLineViews.add(childView);

            }
            //最后一个view所在的行也需要记录
            if (i == childCount - 1) {
                // The last child's row never meets a wrap, so it is recorded here.
                heightAll += lineHeight;
                lineViews.add(oneLineViews);
                lineHeights.add(lineHeight);
                lineSpaces.add(spaceNow);
            }

        }
        //判断高度是否填充，wrap_content
        if (heightModel == MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthSize, heightSize);
        } else {
            setMeasuredDimension(widthSize, heightAll);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // minLinesViewCount and mExpandLineViewCount are counted again on every pass.
        mLineCount = lineViews.size();
        // The counts restart on each pass because onLayout can run many times for one measure.
        minLinesViewCount = 0;
        mExpandLineViewCount = 0;

        int surplusSpace = 0;
        int lineHeight = 0;
        int lineTop = 0;
        int lineLeft = 0;
        int lastLineTop = 0;

        for (int i = 0; i < mLineCount; i++) {
            surplusSpace = lineSpaces.get(i);
            lineHeight = lineHeights.get(i);
            // The row is copied so that the swaps below don't change lineViews, which later passes
            // read again.
            List<View> lineViewList = new ArrayList<>(lineViews.get(i));
            int lineViewSize = lineViewList.size();

            if (i < minLineCount) {
                minLinesViewCount += lineViewSize;
            }
            if (i < mExpandLineCount) {
                mExpandLineViewCount += lineViewSize;
            }


            //非展开状态，且为收起状态下的最后一行
            if (i == minLineCount - 1 && !isExpand && showExpandButton) {
                // The button does not fit beside the collapsed last row, so it takes the place of
                // a view.
                if (surplusSpace < expandView.getMeasuredWidth()) {
                    //计算换行的展开按钮位置
                    //如果数量为 1 则需要特殊处理
                    if (lineViewSize == 1) {
                        // Zero bounds hide the lone view, and the cleared row then holds only the
                        // button.
                        lineViewList.get(0).layout(0, 0, 0, 0);
                        lineViewList.clear();
                        //尝试挪到上一行尾
                        //如果空间不足，直接展示在当前行末尾
                        if (lineSpaces.get(i - 1) >= expandView.getMeasuredWidth()) {
                            // lineLeft still holds where the previous row's last view ended and
                            // lastLineTop holds that row's top, so the button goes at the end of
                            // that row, centred against its height.
                            MarginLayoutParams layoutParams = (MarginLayoutParams) expandView.getLayoutParams();
                            int left = lineLeft + layoutParams.leftMargin;
                            float verticalMargin = isAverageInColumn ? (((lineHeights.get(i - 1) - expandView.getMeasuredHeight()) - layoutParams.topMargin - layoutParams.bottomMargin) / 2) : 0;
                            int top = (int) (lastLineTop + layoutParams.topMargin + verticalMargin);
                            int right = left + expandView.getMeasuredWidth();
                            int bottom = top + expandView.getMeasuredHeight();
                            expandView.layout(left, top, right, bottom);
                            // Returning ends the layout because the hidden lone view was the last
                            // thing to place.
                            return;
                        } else {
                            // lineViewSize stays 1, so the loop below places the button alone at
                            // the start of this row.
                            lineViewList.add(expandView);
                        }
                    } else {
                        //去掉上一个view，加上展开按钮
                        lineViewList.remove(lineViewList.size() - 1).layout(0, 0, 0, 0);
                        // The removed view gets zero bounds, and the button takes its slot, so the
                        // row's size stays the same.
                        lineViewList.add(expandView);
                    }

                } else {
                    //空间充足，直接展示在当前行末尾，旋转展开按钮，显示为向上。
                    expandView.setRotation(180f);
                    // The button fits in the leftover width, so it is appended and the count grows
                    // by one.
                    lineViewList.add(expandView);
                    lineViewSize += 1;
                }
            }
            //行内间隔
            float averangeSpace = isAverageInRow && lineViewSize > 1 ? ((surplusSpace * 1.0f) / (lineViewSize + 1)) : 0;
            // averangeSpace splits the leftover width into lineViewSize + 1 equal gaps: 80 spare
            // pixels over 3 views give 20 before each view and 20 after the last.
            lineLeft = 0;
            for (int j = 0; j < lineViewSize; j++) {
                View v = lineViewList.get(j);
                //不显示展开按钮时，过滤掉展开按钮
                if (v instanceof ImageView && !showExpandButton) {
                    // Any ImageView is skipped while showExpandButton is false, which keeps the
                    // measured button out of this pass.
                    continue;
                }

                MarginLayoutParams layoutParams = (MarginLayoutParams) v.getLayoutParams();
                //计算行内垂直方向上的间距
                float verticalMargin = isAverageInColumn && lineViewSize > 1 ? (((lineHeight - v.getMeasuredHeight()) - layoutParams.topMargin - layoutParams.bottomMargin) / 2) : 0;
                // verticalMargin centres the view in its row: a row height of 60 and a view of 40
                // with no margins give 10. The subtraction is in int, so odd remainders are
                // dropped.
                int left = (int) (lineLeft + layoutParams.leftMargin + averangeSpace);
                int top = (int) (lineTop + layoutParams.topMargin + verticalMargin);

                int right = left + v.getMeasuredWidth();
                int bottom = top + v.getMeasuredHeight();
                v.layout(left, top, right, bottom);
                // The float gap is added to an int, so each step is truncated.
                lineLeft += v.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin + averangeSpace;
            }
            //记录下每行的左上角的位置，为确定换行的展开按钮位置做准备
            lastLineTop = lineTop;
            // lastLineTop keeps this row's top for the move of the button to the end of the
            // previous row.
            lineTop += lineHeight;

        }

    }

    /**
     * Only the flag changes here; the button's rotation is set by its own click handler or by
     * onLayout.
     */
    public void setExpand(Boolean expand) {
        isExpand = expand;
        requestLayout();
    }

    /**
     * Only TextView children added through setChildren report taps to this listener.
     */
    public void setOnTagClickListener(OnTagClickListener listener) {
        this.mOnTagClickListener = listener;
    }

}
