package cn.melvevex.android.ui.base.personcentermypartake.entity;

import cn.melvevex.android.result.RundomResult;

/**
 * A joke the user commented on, as get_my_join returns it (all values are strings).
 */
public class PersonCenterMyPartake extends RundomResult {

	private String newtime;
	private String status;

	public String getNewtime() {
		return newtime;
	}

	public void setNewtime(String newtime) {
		this.newtime = newtime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
