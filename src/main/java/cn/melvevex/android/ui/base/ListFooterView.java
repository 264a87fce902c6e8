package cn.melvevex.android.ui.base;

/**
 * 上拉加载更多的底部View: what RefreshListView needs of the footer classes of the screens. Each
 * implementation is a View.
 */
public interface ListFooterView {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESING = 2;

	public void setState(int state);

	/** Height of the footer's content in pixels (ViewGroup.LayoutParams.WRAP_CONTENT: natural). */
	public void setVisibleHeight(int height);

	public int getVisibleHeight();
}
