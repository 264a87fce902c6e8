package cn.tormevan.android.peoplecenterwithdrawrecordheaderactivity;

import android.view.View;
import android.view.ViewGroup;
import cn.melvevex.android.ui.base.RefreshListView;

/**
 * Adapter for lists with sticky section headers; consecutive rows with equal header ids share one
 * header.
 */
public interface StickyListHeadersAdapter extends RefreshListView.HeaderAdapter{

    /**
     * 获取头部标题View
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * 获取头部标题View的ID
     * @param position
     * @return
     */
    long getHeaderId(int position);

}
