package cn.melvevex.android.result;

/**
 * One joke of the popular (人气) list as get_topic_list gives it; cached per row position. Its
 * callers name the creation time create_cn.
 */
public class HomePeopleTieZiResult extends RundomResult {

	public String getCreate_cn() {
		return getCreated_cn();
	}

	public void setCreate_cn(String create_cn) {
		setCreated_cn(create_cn);
	}
}
