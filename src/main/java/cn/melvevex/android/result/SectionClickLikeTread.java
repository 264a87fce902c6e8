/*
 * Holds two strings, user_like and user_tread, with plain accessors; both are null until set and
 * never validated.
 */
package cn.melvevex.android.result;

public class SectionClickLikeTread {
	private String user_like;

	private String user_tread;

	public String getUser_like() {
		return user_like;
	}

	public void setUser_like(String user_like) {
		this.user_like = user_like;
	}

	public String getUser_tread() {
		return user_tread;
	}

	public void setUser_tread(String user_tread) {
		this.user_tread = user_tread;
	}
}
