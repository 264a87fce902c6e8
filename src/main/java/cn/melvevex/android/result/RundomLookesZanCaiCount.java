/*
 * Stores four counts as strings, in two pairs of like and unlike values; nothing parses them, so a
 * caller that needs numbers must convert them and handle null or non-numeric text itself, and
 * every field starts null.
 */
package cn.melvevex.android.result;

public class RundomLookesZanCaiCount {
	private String zan_like_count;

	private String zan_unlike_count;

	private String cai_like_count;

	private String cai_unlike_count;

	public String getZan_like_count() {
		return zan_like_count;
	}

	public void setZan_like_count(String zan_like_count) {
		this.zan_like_count = zan_like_count;
	}

	public String getZan_unlike_count() {
		return zan_unlike_count;
	}

	public void setZan_unlike_count(String zan_unlike_count) {
		this.zan_unlike_count = zan_unlike_count;
	}

	public String getCai_like_count() {
		return cai_like_count;
	}

	public void setCai_like_count(String cai_like_count) {
		this.cai_like_count = cai_like_count;
	}

	public String getCai_unlike_count() {
		return cai_unlike_count;
	}

	public void setCai_unlike_count(String cai_unlike_count) {
		this.cai_unlike_count = cai_unlike_count;
	}

}
