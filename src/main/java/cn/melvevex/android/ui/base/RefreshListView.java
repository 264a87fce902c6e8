/*
 * Subclasses supply only the footer. The constructors add a zero-height pull header and that
 * footer, and this view listens to its own scroll and touch events. A drag resizes the header or
 * stretches the footer; the release decides between refreshing, loading more or snapping back, and
 * scrolling to the end also loads more. The mPullRefreshing and mPullLoading flags block repeats
 * until stopRefresh or stopLoadMore. With sticky headers, setAdapter wraps the adapter in
 * Sections, which performItemClick and dispatchDraw use to map rows to items and paint the pinned
 * header.
 */
package cn.melvevex.android.ui.base;

import java.util.Arrays;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.melvevex.android.R;

/**
 * 下拉刷新、上拉加载更多的列表, the one implementation behind every list view of the app.
 * Pulling down at the top (when enabled) calls onRefresh(); pulling up at the last row, scrolling
 * to it, or tapping the footer (when enabled) calls onLoadMore(). Both are called on the UI
 * thread, and the footer shows its loading state until stopLoadMore(). A subclass gives the
 * footer class of its screen; with mStickyHeaders an adapter that is a HeaderAdapter gets a header
 * row before each run of rows sharing a header id, and the current run's header stays on top.
 */
public abstract class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/** An adapter whose rows are grouped under headers (the sticky lists' adapters extend it). */
	public interface HeaderAdapter extends ListAdapter {
		public long getHeaderId(int position);

		public View getHeaderView(int position, View convertView, ViewGroup parent);
	}

	/**
	 * Finger travel is divided by this before any resize: a 90px drag changes the height by 50px.
	 */
	private final static float OFFSET_RADIO = 1.8f;// 拖动的阻尼
	private final static int PULL_LOAD_MORE_DELTA = 50;// 上拉超过50px松开即加载

	private IXListViewListener mListViewListener;
	private OnScrollListener mScrollListener;
	/**
	 * onScroll loads more only while this is not idle, so onScroll calls made during layout or
	 * data changes start no load.
	 */
	private int mScrollState = SCROLL_STATE_IDLE;
	/**
	 * -1 means no previous event, so the first move after a release is measured from itself rather
	 * than from an old position.
	 */
	private float mLastY = -1;

	// 头部: mHeaderContainer 的高度随下拉变化
	private View mHeaderContainer;
	private TextView mHeaderHintTextView, mHeaderTimeTextView;
	private ProgressBar mHeaderProgressBar;
	/**
	 * mHeaderViewHeight is the fixed height from the layout, used both as the refresh threshold
	 * and as the height shown while refreshing; mHeaderVisibleHeight is the current height, 0 when
	 * the header is closed.
	 */
	private int mHeaderViewHeight, mHeaderVisibleHeight;
	private boolean mEnablePullRefresh = false, mPullRefreshing = false;
	/** The header keeps its refreshing state until the caller's stopRefresh(). */
	protected boolean mHoldRefresh = false;

	// 底部
	private ListFooterView mFooterView;
	/**
	 * mFooterPull is the extra damped height from dragging up, 0 when the footer is not pulled;
	 * mFooterHeight is the footer's own height, recorded when a pull starts.
	 */
	private int mFooterHeight, mFooterPull;
	private boolean mEnablePullLoad = false, mPullLoading = false;
	/** Group the rows of a HeaderAdapter under their headers. */
	protected boolean mStickyHeaders = false;

	private Sections mSections;
	/**
	 * A cached header view for mPinnedId at mPinnedWidth; dispatchDraw rebuilds it when either
	 * changes, and each setAdapter clears it.
	 */
	private View mPinnedHeader;
	private long mPinnedId;
	private int mPinnedWidth;

	public RefreshListView(Context context) {
		super(context);
		initView(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/** The footer class of the list's screen. */
	protected abstract ListFooterView newFooterView(Context context);

	private void initView(Context context) {
		// Registered through super because the override below only stores the caller's listener;
		// without this, onScroll and onScrollStateChanged would never reach this class.
		super.setOnScrollListener(this);
		LinearLayout header = new LinearLayout(context);
		mHeaderContainer = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		mHeaderHintTextView = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTimeTextView = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_time);
		mHeaderProgressBar = (ProgressBar) mHeaderContainer.findViewById(R.id.xlistview_header_progressbar);
		// This must be a fixed size in the layout, since it becomes the refresh threshold and the
		// refreshing height.
		mHeaderViewHeight = mHeaderContainer.findViewById(R.id.xlistview_header_content).getLayoutParams().height;
		// The container starts at height 0 inside a wrapper row added as not selectable, so the
		// list looks header-less until pulled, and getHeaderViewsCount() counts the wrapper.
		header.addView(mHeaderContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		// This call runs inside the constructor, before subclass fields are assigned, so
		// newFooterView can rely only on its context.
		mFooterView = newFooterView(context);
		mFooterView.setVisibleHeight(0);
		((View) mFooterView).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView((View) mFooterView, null, false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mSections != null)
			mSections.mInner.unregisterDataSetObserver(mSections.mInnerObserver);
		// Wrapping happens only if mStickyHeaders is already true when this is called.
		mSections = mStickyHeaders && adapter instanceof HeaderAdapter ? new Sections((HeaderAdapter) adapter) : null;
		mPinnedHeader = null;
		super.setAdapter(mSections != null ? mSections : adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// Disabling also ends any refresh in progress and collapses the header.
		if (!enable)
			stopRefresh();
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// A load in progress is simply forgotten, and the footer returns to normal at its natural
		// height, or is hidden when disabled.
		mPullLoading = false;
		mFooterPull = 0;
		mFooterView.setState(ListFooterView.STATE_NORMAL);
		mFooterView.setVisibleHeight(enable ? ViewGroup.LayoutParams.WRAP_CONTENT : 0);
		((View) mFooterView).setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime(String time) {
		mHeaderTimeTextView.setText("最近更新: " + time);
		mHeaderTimeTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * Collapses the header in every state; a caller that sets mHoldRefresh must call this when its
	 * data arrives.
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderProgressBar.setVisibility(View.INVISIBLE);
		}
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(ListFooterView.STATE_NORMAL);
		}
	}

	private void startRefresh() {
		// Without a listener there is nothing to refresh, so the header just snaps shut.
		if (mListViewListener == null) {
			setHeaderHeight(0);
			return;
		}
		setHeaderHeight(mHeaderViewHeight);
		mPullRefreshing = true;
		mHeaderHintTextView.setText("正在刷新...");
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		// onRefresh runs synchronously on the UI thread. Unless mHoldRefresh is set, the header
		// closes as soon as it returns, even if the data is still loading.
		mListViewListener.onRefresh();
		if (!mHoldRefresh)
			stopRefresh();
	}

	private void startLoadMore() {
		// The footer tap, the release and scroll-to-end all call this; the guard keeps them from
		// starting a second load.
		if (!mEnablePullLoad || mPullLoading || mListViewListener == null)
			return;
		mPullLoading = true;
		mFooterView.setState(ListFooterView.STATE_REFRESING);
		mListViewListener.onLoadMore();
	}

	private void setHeaderHeight(int height) {
		mHeaderVisibleHeight = Math.max(height, 0);
		ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
		lp.height = mHeaderVisibleHeight;
		mHeaderContainer.setLayoutParams(lp);
		// While refreshing, the hint is left alone, so the refreshing text stays.
		if (!mPullRefreshing)
			mHeaderHintTextView.setText(mHeaderVisibleHeight > mHeaderViewHeight ? "松开刷新数据" : "下拉刷新");
	}

	private void setFooterPull(int pull) {
		pull = Math.max(pull, 0);
		// The base height is recorded once, at the start of a pull. Example: a 60px footer with a
		// pull of 30 shows at 90px.
		if (mFooterPull == 0 && pull > 0)
			mFooterHeight = mFooterView.getVisibleHeight();
		mFooterPull = pull;
		mFooterView.setVisibleHeight(pull > 0 ? mFooterHeight + pull : ViewGroup.LayoutParams.WRAP_CONTENT);
		if (!mPullLoading)
			mFooterView.setState(pull > PULL_LOAD_MORE_DELTA ? ListFooterView.STATE_READY : ListFooterView.STATE_NORMAL);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move that arrives without a down event seeds the position here, giving a delta of
			// 0.
			if (mLastY == -1)
				mLastY = ev.getRawY();
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header takes priority: it grows only at the top row on a downward move, then
			// keeps following while open so an upward move can shrink it. The int cast drops small
			// moves: 1px / 1.8 adds 0.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (mHeaderVisibleHeight > 0 || deltaY > 0)) {
				setHeaderHeight(mHeaderVisibleHeight + (int) (deltaY / OFFSET_RADIO));
			} else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
					&& (mFooterPull > 0 || deltaY < 0)) {
				// An upward move gives a negative delta, which increases the pull: a 108px drag up
				// adds 60, past 50, so the footer shows READY.
				setFooterPull(mFooterPull - (int) (deltaY / OFFSET_RADIO));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 松开: past the header's height refreshes, past 50px at the bottom loads (not on cancel)
			mLastY = -1;
			// CANCEL snaps the header and footer back like UP but never refreshes or loads.
			boolean up = ev.getAction() == MotionEvent.ACTION_UP;
			if (mHeaderVisibleHeight > 0 && !mPullRefreshing) {
				if (up && mEnablePullRefresh && mHeaderVisibleHeight > mHeaderViewHeight)
					startRefresh();
				else
					setHeaderHeight(0);
			}
			if (mFooterPull > 0) {
				// The decision is taken before setFooterPull(0) clears mFooterPull.
				boolean load = up && mFooterPull > PULL_LOAD_MORE_DELTA;
				setFooterPull(0);
				if (load)
					startLoadMore();
			}
			break;
		default:
		}
		// Always passes the event on, so the list keeps scrolling normally during a pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		mScrollListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
		if (mScrollListener != null)
			mScrollListener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The load condition needs real rows beyond the header and footer. Example: 1 header, 10
		// items and 1 footer give a total of 12; with the first visible at 5 and 7 visible, 5 + 7
		// ≥ 12, so it loads.
		if (mScrollListener != null)
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		// 用户滑到了最后一行(底部)
		if (mScrollState != SCROLL_STATE_IDLE && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount)
			startLoadMore();
	}

	/** Item clicks report the position in the caller's adapter; header rows go to onSectionHeaderClick. */
	@Override
	public boolean performItemClick(View view, int position, long id) {
		// Without sections, and for the header wrapper or the footer, the position passes through
		// unchanged.
		int row = position - getHeaderViewsCount();
		if (mSections == null || row < 0 || row >= mSections.getCount())
			return super.performItemClick(view, position, id);
		// Example: with rows [-1, 0, 1, -3, 2], list position 3 is row 2, which is item 1, so the
		// listener gets 1.
		int item = mSections.itemOf(row);
		if (mSections.mRows[row] < 0) {
			onSectionHeaderClick(view, item, mSections.mInner.getHeaderId(item), false);
			return true;
		}
		return super.performItemClick(view, item, id);
	}

	/**
	 * Empty hook; subclasses override it to react to header taps.
	 */
	protected void onSectionHeaderClick(View header, int itemPosition, long headerId, boolean sticky) {
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int row = getFirstVisiblePosition() - getHeaderViewsCount();
		if (mSections == null || getChildCount() == 0 || row < 0 || row >= mSections.getCount())
			return;
		// The run's own header row is the first visible child and has not scrolled past the top,
		// so no pinned copy is needed.
		if (mSections.mRows[row] < 0 && getChildAt(0).getTop() >= getPaddingTop())
			return;// the run's own header row is in place
		int item = mSections.itemOf(row), width = getWidth() - getPaddingLeft() - getPaddingRight();
		long id = mSections.mInner.getHeaderId(item);
		if (mPinnedHeader == null || mPinnedId != id || mPinnedWidth != width) {
			// When only the width changed, the old view is passed back for reuse; a new header id
			// gets a fresh view.
			mPinnedHeader = mSections.mInner.getHeaderView(item, mPinnedId == id ? mPinnedHeader : null, this);
			mPinnedId = id;
			mPinnedWidth = width;
			mPinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mPinnedHeader.layout(0, 0, width, mPinnedHeader.getMeasuredHeight());
		}
		// 下一组的头部把它顶上去
		int top = getPaddingTop(), height = mPinnedHeader.getMeasuredHeight();
		// Child i sits at row + i, so this finds the first header row below the top one.
		for (int i = 1; i < getChildCount() && row + i < mSections.getCount(); i++) {
			if (mSections.mRows[row + i] < 0) {
				// Example: pinned height 40 and next header top 25 with no padding give top -15,
				// so the pinned header is pushed 15px up.
				top = Math.min(top, getChildAt(i).getTop() - height);
				break;
			}
		}
		canvas.save();
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight());
		canvas.translate(getPaddingLeft(), top);
		mPinnedHeader.draw(canvas);
		canvas.restore();
	}

	/** The caller's HeaderAdapter with a header row before each new header id. */
	private static class Sections extends BaseAdapter {
		final HeaderAdapter mInner;
		/** Per row: the item position, or -(position + 1) for the header row before that item. */
		int[] mRows;
		/**
		 * Rebuilds the row map on every change of the inner adapter and passes the change on, so
		 * the list never reads stale rows.
		 */
		final DataSetObserver mInnerObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				build();
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				build();
				notifyDataSetInvalidated();
			}
		};

		Sections(HeaderAdapter inner) {
			mInner = inner;
			build();
			inner.registerDataSetObserver(mInnerObserver);
		}

		/**
		 * Example: header ids A, A, B give [-1, 0, 1, -3, 2], and ids that are equal but not
		 * adjacent, such as A, B, A, make three groups. The array is sized for a header before
		 * every item and then trimmed; an empty adapter gives no rows.
		 */
		void build() {
			int count = mInner.getCount(), rowCount = 0;
			int[] rows = new int[count * 2];
			for (int i = 0; i < count; i++) {
				if (i == 0 || mInner.getHeaderId(i) != mInner.getHeaderId(i - 1))
					rows[rowCount++] = -(i + 1);
				rows[rowCount++] = i;
			}
			mRows = Arrays.copyOf(rows, rowCount);
		}

		int itemOf(int row) {
			// A header row maps to the item it precedes: -(-3) - 1 = 2.
			return mRows[row] < 0 ? -mRows[row] - 1 : mRows[row];
		}

		@Override
		public int getCount() {
			return mRows.length;
		}

		@Override
		public Object getItem(int position) {
			return mRows[position] < 0 ? null : mInner.getItem(mRows[position]);
		}

		@Override
		public long getItemId(int position) {
			return mRows[position] < 0 ? mInner.getHeaderId(itemOf(position)) : mInner.getItemId(mRows[position]);
		}

		@Override
		public int getViewTypeCount() {
			// Header rows get one extra type after the inner types, so recycled header views never
			// reach the inner getView.
			return mInner.getViewTypeCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			return mRows[position] < 0 ? mInner.getViewTypeCount() : mInner.getItemViewType(mRows[position]);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (mRows[position] < 0)
				return mInner.getHeaderView(itemOf(position), convertView, parent);
			return mInner.getView(mRows[position], convertView, parent);
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Returning false makes the list ask isEnabled for each row; header rows are always
			// enabled so they can be tapped.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return mRows[position] < 0 || mInner.isEnabled(mRows[position]);
		}
	}
}
