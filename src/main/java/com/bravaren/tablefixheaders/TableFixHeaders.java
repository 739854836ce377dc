/*
 * Lays out a scrollable table from a BaseTableAdapter, with row -1 and column -1 held in place.
 * Column widths and row heights are read again whenever needsReset is set, which setAdapter and
 * the adapter's change notifications both do. Each layout pass then clamps scrollX and scrollY and
 * rebuilds all children, taking cell views from per-type queues for reuse. Drags and flings change
 * only scrollX and scrollY and request a layout, so the body moves by being laid out again rather
 * than by View scrolling.
 */
package com.bravaren.tablefixheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.bravaren.R;
import com.bravaren.tablefixheaders.adapters.BaseTableAdapter;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A table whose first row and first column stay in place while the body scrolls in both
 * directions. Cells come from a BaseTableAdapter; only the visible cells are laid out, and their
 * views are reused by view type.
 */
public class TableFixHeaders extends ViewGroup {

	private BaseTableAdapter adapter;
	/**
	 * Any change or invalidation of the adapter's data marks the sizes and children for rebuilding
	 * at the next layout.
	 */
	private final DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			needsReset = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	/** widths[0] is column -1, widths[i + 1] column i. */
	private int[] widths = new int[0];
	/** heights[0] is row -1, heights[i + 1] row i. */
	private int[] heights = new int[0];

	private int scrollX;
	private int scrollY;
	private boolean needsReset = true;

	/**
	 * Views taken out in the last layout pass, keyed by the view type stored in their tag, waiting
	 * to be passed back as convertView.
	 */
	private final SparseArray<Deque<View>> recycled = new SparseArray<>();

	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int minimumVelocity;
	private final int maximumVelocity;
	private float downX;
	private float downY;
	private float lastX;
	private float lastY;
	/**
	 * Set once a move passes the touch slop; from then on onInterceptTouchEvent takes the gesture
	 * away from the cells.
	 */
	private boolean dragging;

	public TableFixHeaders(Context context) {
		this(context, null);
	}

	public TableFixHeaders(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minimumVelocity = configuration.getScaledMinimumFlingVelocity();
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();
		setWillNotDraw(false);
	}

	public BaseTableAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(BaseTableAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataSetObserver);
		}
		recycled.clear();
		removeAllViews();
		scrollX = 0;
		scrollY = 0;
		needsReset = true;
		requestLayout();
	}

	/**
	 * The horizontal offset of the body, in pixels.
	 */
	public int getActualScrollX() {
		return scrollX;
	}

	/**
	 * The vertical offset of the body, in pixels.
	 */
	public int getActualScrollY() {
		return scrollY;
	}

	/**
	 * Scrolls the body only; the headers stay. Offsets are kept within the table.
	 */
	@Override
	public void scrollTo(int x, int y) {
		// View.scrollTo is not called, so the View's own scroll stays at 0 and the cells are
		// placed at their new offsets by the next layout.
		scrollX = x;
		scrollY = y;
		clampScroll();
		requestLayout();
	}

	@Override
	public void scrollBy(int x, int y) {
		scrollTo(scrollX + x, scrollY + y);
	}

	private void readSizes() {
		if (adapter == null) {
			widths = new int[0];
			heights = new int[0];
			return;
		}
		int columns = adapter.getColumnCount();
		int rows = adapter.getRowCount();
		// Each array has one extra slot at index 0 for the header; e.g. 3 columns give widths of
		// length 4, filled by getWidth(-1) to getWidth(2).
		widths = new int[columns + 1];
		heights = new int[rows + 1];
		for (int i = -1; i < columns; i++) {
			widths[i + 1] = adapter.getWidth(i);
		}
		for (int i = -1; i < rows; i++) {
			heights[i + 1] = adapter.getHeight(i);
		}
	}

	private static int sum(int[] values) {
		int total = 0;
		for (int value : values) {
			total += value;
		}
		return total;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (needsReset) {
			readSizes();
		}
		// The wanted size is the whole table with its headers; resolveSize cuts it down to the
		// parent's limit.
		int width = resolveSize(sum(widths), widthMeasureSpec);
		int height = resolveSize(sum(heights), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	private void clampScroll() {
		// The largest offset brings the last row or column to the far edge; e.g. a header of 100
		// plus columns of 900 in a 400-wide view allow scrollX from 0 to 600. A table smaller than
		// the view cannot scroll.
		int maxX = Math.max(0, sum(widths) - getWidth());
		int maxY = Math.max(0, sum(heights) - getHeight());
		scrollX = Math.max(0, Math.min(scrollX, maxX));
		scrollY = Math.max(0, Math.min(scrollY, maxY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (needsReset) {
			readSizes();
			// A new data set may use other view types, so nothing is reused across it.
			recycled.clear();
			removeAllViewsInLayout();
			needsReset = false;
		}
		// Clamped again here because the view size may have changed since the last scroll.
		clampScroll();
		layoutCells();
	}

	private void layoutCells() {
		// Each child whose tag holds an Integer view type goes to that type's queue before all
		// children are removed, so addCell can reuse it.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			Object type = child.getTag(R.id.table_fix_headers_view_type);
			if (type instanceof Integer) {
				getRecycled((Integer) type).push(child);
			}
		}
		removeAllViewsInLayout();
		if (adapter == null || widths.length == 0 || heights.length == 0) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		int headerWidth = widths[0];
		int headerHeight = heights[0];

		// Body first, so the headers are drawn over it.
		int top = headerHeight - scrollY;
		// A row is laid out when any part of it lies below the header row and above the bottom
		// edge; e.g. header height 40 and scrollY 30 put row 0 (height 50) from 10 to 60, so it is
		// drawn and its upper part is covered by the header.
		for (int row = 0; row < heights.length - 1; row++) {
			int rowHeight = heights[row + 1];
			if (top + rowHeight > headerHeight && top < height) {
				int left = headerWidth - scrollX;
				for (int column = 0; column < widths.length - 1; column++) {
					int columnWidth = widths[column + 1];
					if (left + columnWidth > headerWidth && left < width) {
						addCell(row, column, left, top, columnWidth, rowHeight);
					}
					left += columnWidth;
				}
			}
			top += rowHeight;
		}
		// Fixed column.
		top = headerHeight - scrollY;
		for (int row = 0; row < heights.length - 1; row++) {
			int rowHeight = heights[row + 1];
			if (top + rowHeight > headerHeight && top < height) {
				// Header column cells follow the vertical scroll only.
				addCell(row, -1, 0, top, headerWidth, rowHeight);
			}
			top += rowHeight;
		}
		// Fixed row.
		int left = headerWidth - scrollX;
		for (int column = 0; column < widths.length - 1; column++) {
			int columnWidth = widths[column + 1];
			if (left + columnWidth > headerWidth && left < width) {
				// Header row cells follow the horizontal scroll only.
				addCell(-1, column, left, 0, columnWidth, headerHeight);
			}
			left += columnWidth;
		}
		// The corner is added last so it is drawn over both headers.
		addCell(-1, -1, 0, 0, headerWidth, headerHeight);
	}

	private Deque<View> getRecycled(int type) {
		Deque<View> views = recycled.get(type);
		if (views == null) {
			views = new ArrayDeque<>();
			recycled.put(type, views);
		}
		return views;
	}

	private void addCell(int row, int column, int left, int top, int cellWidth, int cellHeight) {
		if (cellWidth <= 0 || cellHeight <= 0) {
			return;
		}
		int type = adapter.getItemViewType(row, column);
		// poll returns null when no view of this type is waiting, and the adapter then gets null
		// as convertView.
		View convertView = getRecycled(type).poll();
		View view = adapter.getView(row, column, convertView, this);
		// The type is stored on the view so the next layout pass can queue it for reuse.
		view.setTag(R.id.table_fix_headers_view_type, type);
		LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = generateDefaultLayoutParams();
		}
		// Added without requesting another layout because this runs inside onLayout; the cell is
		// then measured to exactly its slot.
		addViewInLayout(view, -1, params, true);
		view.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
		view.layout(left, top, left + cellWidth, top + cellHeight);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (!scroller.isFinished()) {
					scroller.forceFinished(true);
				}
				downX = lastX = event.getX();
				downY = lastY = event.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Taps go to the cells; only a drag beyond the slop scrolls the table.
				if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
					dragging = true;
				}
				break;
			default:
				break;
		}
		// Returning true takes the rest of the gesture from the cells. lastX and lastY still hold
		// the down point, so the first scroll covers the whole distance moved so far.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		// Every event of the gesture is fed to the tracker so the fling velocity is known at
		// ACTION_UP.
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (!scroller.isFinished()) {
					scroller.forceFinished(true);
				}
				lastX = event.getX();
				lastY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				float x = event.getX();
				float y = event.getY();
				// Moving the finger left raises scrollX; e.g. going from x 200 to 190 scrolls by
				// 10.
				scrollBy(Math.round(lastX - x), Math.round(lastY - y));
				lastX = x;
				lastY = y;
				return true;
			case MotionEvent.ACTION_UP:
				// Velocity is in pixels per second, capped at the system maximum. It is negated
				// for the fling because the content follows the finger, against the scroll offset.
				velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
				int velocityX = (int) velocityTracker.getXVelocity();
				int velocityY = (int) velocityTracker.getYVelocity();
				if (Math.abs(velocityX) > minimumVelocity || Math.abs(velocityY) > minimumVelocity) {
					// Starts from the current offset within the same limits as clampScroll;
					// computeScroll then steps it frame by frame.
					scroller.fling(scrollX, scrollY, -velocityX, -velocityY, 0,
							Math.max(0, sum(widths) - getWidth()), 0, Math.max(0, sum(heights) - getHeight()));
					postInvalidateOnAnimation();
				}
				recycleVelocityTracker();
				dragging = false;
				return true;
			case MotionEvent.ACTION_CANCEL:
				recycleVelocityTracker();
				dragging = false;
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// Each step moves the body through scrollTo, which clamps and requests a layout, and
			// asks for another frame until the scroller finishes.
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidateOnAnimation();
		}
	}
}
