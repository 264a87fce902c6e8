/*
 * Pairs a like count and an unlike count, both kept as strings, with plain accessors; nothing
 * parses them, and each is null until its setter runs.
 */
package cn.melvevex.android.result;

public class UserSectionClickLikeAndTreadData {
	private String user_like_count;

	private String user_unlike_count;

	public String getUser_like_count() {
		return user_like_count;
	}

	public void setUser_like_count(String user_like_count) {
		this.user_like_count = user_like_count;
	}

	public String getUser_unlike_count() {
		return user_unlike_count;
	}

	public void setUser_unlike_count(String user_unlike_count) {
		this.user_unlike_count = user_unlike_count;
	}
}
