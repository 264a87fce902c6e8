package cn.melvevex.android.ui.base;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager that wraps around: the wrapper adapter counts two extra pages, one before the first
 * page and one after the last.
 */
public class CycleViewPager extends ViewPager {

	private InnerPageAdapter mCyclePageAdapter;

	public CycleViewPager(Context context) {
		super(context);
	}

	public CycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The pager itself gets the wrapper of the caller's adapter, whose count is count + 2.
	 * setAdapter must run before any scroll goes idle, or the listener reads a null wrapper.
	 */
	public void setAdapter(PagerAdapter adapter) {
		mCyclePageAdapter = new InnerPageAdapter(adapter);
		super.setAdapter(mCyclePageAdapter);
		setCurrentItem(1);
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		super.setOnPageChangeListener(new InnerOnPageChangerListener(listener));
	}

	/**
	 * Forwards every callback to the caller's listener, which may be null. It tracks the last
	 * selected position for the jump on idle.
	 */
	private class InnerOnPageChangerListener implements OnPageChangeListener {

		private OnPageChangeListener mOnPageChangeListener;

		private int position = 0;

		public InnerOnPageChangerListener(OnPageChangeListener listener) {
			mOnPageChangeListener = listener;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (mOnPageChangeListener != null) {
				mOnPageChangeListener.onPageScrollStateChanged(state);
			}

			// With 3 real pages the wrapper counts 5. Going idle on 4 jumps to 1 without
			// animation, and idle on 0 jumps to 3.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				if (position == mCyclePageAdapter.getCount() - 1) {
					setCurrentItem(1, false);
				} else if (position == 0) {
					setCurrentItem(mCyclePageAdapter.getCount() - 2, false);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (mOnPageChangeListener != null) {
				mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			this.position = position;
			if (mOnPageChangeListener != null) {
				mOnPageChangeListener.onPageSelected(position);
			}

		}
	}

	private class InnerPageAdapter extends PagerAdapter {

		private PagerAdapter mPagerAdapter;

		public InnerPageAdapter(PagerAdapter adapter) {
			mPagerAdapter = adapter;

			DataSetObserver observer = new DataSetObserver() {
				public void onChanged() {
					super.onChanged();
					notifyDataSetChanged();
				}

				public void onInvalidated() {
					super.onInvalidated();
					notifyDataSetChanged();
				}
			};
			// Meant to re-announce changes of the wrapped adapter, but support-v4 r7 keeps
			// PagerAdapter.registerDataSetObserver package-private, so it is never registered.
		}

		@Override
		public int getCount() {
			return mPagerAdapter.getCount() + 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return mPagerAdapter.isViewFromObject(view, object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// 首尾各多出一页，映射回被包装适配器的下标
			int index = position == 0 ? mPagerAdapter.getCount() - 1 : position ==mPagerAdapter.getCount()+1?0:position-1;
			// Example with 3 real pages: position 0 maps to 2, position 4 maps to 0, and position
			// 2 maps to 1.
			return mPagerAdapter.instantiateItem(container, index);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Mapped as in instantiateItem.
			int index = position == 0 ? mPagerAdapter.getCount() - 1 : position ==mPagerAdapter.getCount()+1?0:position-1;
			mPagerAdapter.destroyItem(container, index, object);
		}

	}

}
