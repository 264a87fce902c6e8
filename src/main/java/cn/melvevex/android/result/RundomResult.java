/*
 * A Serializable bean of String fields only, stored exactly as set with no parsing, so counts and
 * times stay text and unset fields read as null. Several subclasses add nothing;
 * HomePeopleTieZiResult maps its create_cn accessors onto created_cn, so renaming that field's
 * accessors here affects that subclass.
 */
package cn.melvevex.android.result;

import java.io.Serializable;

/**
 * One joke, as get_topic_list gives it for the random-look list (and the other lists' beans
 * extend it); cached per row position.
 */
public class RundomResult implements Serializable {

	private String avatar;
	private String cid;
	private String client;
	private String comments;
	private String content;
	/**
	 * HomePeopleTieZiResult's getCreate_cn and setCreate_cn read and write this same value.
	 */
	private String created_cn;
	private String format_date;
	/**
	 * islock and istop are text flags, not booleans; callers compare the strings themselves.
	 */
	private String islock;
	private String istop;
	private String lasttime;
	/**
	 * Held as received; nothing here checks whether it is empty or a valid address.
	 */
	private String media_url;
	private String posttime;
	private String share_url;
	private String tid;
	private String title;
	private String type;
	private String uid;
	private String username;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreated_cn() {
		return created_cn;
	}

	public void setCreated_cn(String created_cn) {
		this.created_cn = created_cn;
	}

	public String getFormat_date() {
		return format_date;
	}

	public void setFormat_date(String format_date) {
		this.format_date = format_date;
	}

	public String getIslock() {
		return islock;
	}

	public void setIslock(String islock) {
		this.islock = islock;
	}

	public String getIstop() {
		return istop;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}

	public String getLasttime() {
		return lasttime;
	}

	public void setLasttime(String lasttime) {
		this.lasttime = lasttime;
	}

	public String getMedia_url() {
		return media_url;
	}

	public void setMedia_url(String media_url) {
		this.media_url = media_url;
	}

	public String getPosttime() {
		return posttime;
	}

	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
