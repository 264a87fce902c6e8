package cn.melvevex.android.result;

/**
 * One joke of the user's own posts, as get_my_topic gives it.
 */
public class PersonCenterMyPublishPeopleSection extends RundomResult {
}
