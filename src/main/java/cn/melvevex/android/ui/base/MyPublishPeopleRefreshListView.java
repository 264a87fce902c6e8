package cn.melvevex.android.ui.base;

/**
 * 我发表的人气列表: PersonCenterDetailActivity declares a field of this type and never assigns it.
 */
public class MyPublishPeopleRefreshListView {
}
