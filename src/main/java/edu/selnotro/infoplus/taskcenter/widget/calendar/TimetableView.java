/*
 * Wraps a drawn TableView in a ScrollView, so the timetable scrolls vertically while the inner
 * view does all drawing and hit testing. setTitleAndData copies the titles, stores the agenda list
 * and asks the inner view to measure and draw again. Each onDraw rebuilds the block rectangles
 * from the agendas. On release, a tap looks those rectangles up and reports the event id and
 * calendar id. The inner view reads titles, agendas, isCurrentDay and the listener straight from
 * the outer instance.
 */
package edu.selnotro.infoplus.taskcenter.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import edu.selnotro.infoplus.taskcenter.entity.Agenda;

/**
 * Timetable of one day: a row per title (the hours 0 to 24) with the events of the day drawn as
 * coloured blocks from their start to their end hour; events that overlap share the width. On
 * the current day a red line marks the present time. Tapping a block reports its event.
 */
public class TimetableView extends ScrollView {
    /**
     * The only child of the ScrollView. Its height follows the number of titles, so the table
     * scrolls when it is taller than the viewport.
     */
    private final TableView tableView;
    private final List<String> titles = new ArrayList<>();
    /**
     * Not copied, unlike titles, so later changes to the caller's list show at the next draw.
     */
    private List<Agenda> agendas = new ArrayList<>();
    private boolean isCurrentDay;
    private OnTableItemClickListener onTableItemClickListener;

    public TimetableView(Context context) {
        this(context, null);
    }

    public TimetableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimetableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tableView = new TableView(context);
        addView(tableView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The list of agendas is kept and drawn again on every call.
     */
    public void setTitleAndData(List<String> titleList, List<Agenda> agendaList, boolean isCurrentDay) {
        titles.clear();
        if (titleList != null) {
            titles.addAll(titleList);
        }
        // A null list is replaced by an empty one, so onDraw can copy and sort it without a check.
        this.agendas = agendaList != null ? agendaList : new ArrayList<Agenda>();
        this.isCurrentDay = isCurrentDay;
        // requestLayout is needed because the number of titles sets the table height. invalidate
        // redraws the blocks even when the height stays the same.
        tableView.requestLayout();
        tableView.invalidate();
    }

    /**
     * At top only while the table is not scrolled at all.
     */
    public boolean isScrollToTop() {
        // Any scroll offset, even one pixel, counts as not at the top.
        return getScrollY() == 0;
    }

    public void setOnTableItemClickListener(OnTableItemClickListener listener) {
        this.onTableItemClickListener = listener;
    }

    public interface OnTableItemClickListener {
        void onTableItemClick(String eventId, String calendarId);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * An inner class, so it uses the outer titles, agendas, isCurrentDay and listener, and the
     * outer dp helper.
     */
    private class TableView extends View {
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint blockPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint nowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Parallel lists filled in onDraw: the rect at index i belongs to the agenda at index i.
         * Between draws they hold what the last draw produced, for hit testing.
         */
        private final List<RectF> blockRects = new ArrayList<>();
        private final List<Agenda> blockAgendas = new ArrayList<>();
        private final float rowHeight = dp(56);
        private final float titleWidth = dp(44);
        private float downX;
        private float downY;

        TableView(Context context) {
            super(context);
            linePaint.setColor(Color.parseColor("#EEEEEE"));
            linePaint.setStrokeWidth(dp(1));
            titlePaint.setColor(Color.parseColor("#999999"));
            titlePaint.setTextSize(dp(12));
            titlePaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(dp(12));
            nowPaint.setColor(Color.parseColor("#F5222D"));
            nowPaint.setStrokeWidth(dp(1.5f));
        }

        /**
         * Top of the hour line of the given hour.
         */
        private float hourY(float hour) {
            // A 12 dp top margin keeps the first title from being cut off. With 56 dp rows, hour
            // 2.5 lies 152 dp from the top.
            return dp(12) + hour * rowHeight;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // An empty title list still measures as one row. The height reaches the last hour line
            // plus 24 dp, e.g. 25 titles give 12 + 24 × 56 + 24 = 1380 dp.
            int rows = Math.max(titles.size(), 1);
            int height = (int) (hourY(rows - 1) + dp(24));
            // The width is taken from the parent's spec whatever its mode.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float left = titleWidth + dp(8);
            float right = getWidth() - dp(8);
            Paint.FontMetrics fm = titlePaint.getFontMetrics();
            for (int i = 0; i < titles.size(); i++) {
                float y = hourY(i);
                // Titles are right-aligned at titleWidth and centred vertically on their hour
                // line.
                canvas.drawText(titles.get(i), titleWidth, y - (fm.ascent + fm.descent) / 2, titlePaint);
                canvas.drawLine(left, y, right, y, linePaint);
            }
            // The last hour line is the lowest point a block may reach. With no titles it is 0, so
            // every block is squeezed to a quarter hour at the top.
            float maxHour = Math.max(titles.size() - 1, 0);

            // Events that overlap in time are put side by side: each gets the first column free
            // at its start, and all share the width by the number of columns in use.
            blockRects.clear();
            blockAgendas.clear();
            List<Agenda> sorted = new ArrayList<>(agendas);
            // Sorted by start so the greedy column pass below sees events in order. The sort works
            // on a copy, so the caller's list keeps its order.
            java.util.Collections.sort(sorted, (a, b) -> Float.compare(a.getStart(), b.getStart()));
            List<Float> columnEnds = new ArrayList<>();
            List<Integer> columns = new ArrayList<>();
            for (Agenda agenda : sorted) {
                float start = clamp(agenda.getStart(), maxHour);
                int column = -1;
                for (int c = 0; c < columnEnds.size(); c++) {
                    // A column is free once its last event ends at or before this start, so
                    // back-to-back events share a column.
                    if (columnEnds.get(c) <= start) {
                        column = c;
                        break;
                    }
                }
                // Each block lasts at least a quarter hour, so a zero-length or reversed event
                // stays visible and tappable. The drawing pass below computes the same end again.
                float end = Math.max(clamp(agenda.getEnd(), maxHour), start + 0.25f);
                if (column < 0) {
                    // No free column, so a new one is opened. For example, events 9 to 11, 10 to
                    // 12 and 11 to 13 take columns 0, 1 and 0.
                    column = columnEnds.size();
                    columnEnds.add(end);
                } else {
                    columnEnds.set(column, end);
                }
                columns.add(column);
            }
            // Every block gets one column's share of the full width, counted over the whole day.
            // One overlap therefore narrows all the day's blocks, not only the overlapping ones.
            int columnCount = Math.max(columnEnds.size(), 1);
            float columnWidth = (right - left) / columnCount;
            for (int i = 0; i < sorted.size(); i++) {
                Agenda agenda = sorted.get(i);
                float start = clamp(agenda.getStart(), maxHour);
                float end = Math.max(clamp(agenda.getEnd(), maxHour), start + 0.25f);
                // 1 dp gaps at each side and at the top and bottom keep neighbouring blocks apart.
                float blockLeft = left + columns.get(i) * columnWidth + dp(1);
                RectF rect = new RectF(blockLeft, hourY(start) + dp(1), blockLeft + columnWidth - dp(2), hourY(end) - dp(1));
                blockPaint.setColor(agenda.getColor());
                canvas.drawRoundRect(rect, dp(4), dp(4), blockPaint);
                if (!TextUtils.isEmpty(agenda.getTitle())) {
                    canvas.save();
                    // The title is clipped to its block so long text does not spill into
                    // neighbours.
                    canvas.clipRect(rect);
                    canvas.drawText(agenda.getTitle(), rect.left + dp(4), rect.top - textPaint.getFontMetrics().ascent + dp(2), textPaint);
                    canvas.restore();
                }
                // The rect is stored exactly as drawn, so touch uses the same bounds.
                blockRects.add(rect);
                blockAgendas.add(agenda);
            }

            if (isCurrentDay) {
                Calendar now = Calendar.getInstance();
                // Minutes become a fraction of an hour, e.g. 14:30 gives 14.5. The line shows the
                // time of the last draw and only moves when the view is redrawn.
                float y = hourY(now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60f);
                canvas.drawCircle(left, y, dp(3), nowPaint);
                canvas.drawLine(left, y, right, y, nowPaint);
            }
        }

        private float clamp(float hour, float maxHour) {
            // Keeps an hour inside 0 to maxHour; e.g. with 25 titles, 26 becomes 24 and -1 becomes
            // 0.
            return Math.max(0, Math.min(hour, maxHour));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    // Returning true on down is needed to receive the matching up.
                    return true;
                case MotionEvent.ACTION_UP:
                    // Only a touch that moved less than 8 dp on both axes counts as a tap; a
                    // larger move reports nothing.
                    if (Math.abs(event.getX() - downX) < dp(8) && Math.abs(event.getY() - downY) < dp(8)) {
                        // The block drawn last lies on top, so it is looked up first.
                        for (int i = blockRects.size() - 1; i >= 0; i--) {
                            if (blockRects.get(i).contains(event.getX(), event.getY())) {
                                if (onTableItemClickListener != null) {
                                    Agenda agenda = blockAgendas.get(i);
                                    onTableItemClickListener.onTableItemClick(agenda.getEventId(), agenda.getCalendarId());
                                }
                                // Runs once for the hit block even with no listener, so the click
                                // still reaches accessibility services.
                                performClick();
                                break;
                            }
                        }
                    }
                    return true;
                default:
                    // Other actions, such as move and cancel, get the default View handling.
                    return super.onTouchEvent(event);
            }
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }
    }
}
