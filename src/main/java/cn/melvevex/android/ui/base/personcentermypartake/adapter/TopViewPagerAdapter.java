package cn.melvevex.android.ui.base.personcentermypartake.adapter;

/**
 * Declared as a field of PersonCenterMyPartakeActivity but never used; it holds nothing.
 */
public class TopViewPagerAdapter {

}
