/*
 * Holds one share record as String fields with getters and setters only: no parsing, no validation
 * and no logic. A field that was never set reads as null. Because the class is Serializable, a
 * record can be put in an Intent or a Bundle as a whole.
 */
package cn.melvevex.android.peoplecentersharemoney;

import java.io.Serializable;

/**
 * 一条分享记录 (get_share_res 的 shares 元素), with the texts TimeStampConvert makes of add_time.
 */
public class PeopleCenterSharedMoneyEntity implements Serializable {

	private String uid;
	private String id;
	private String platform;
	/**
	 * Kept as text exactly as received; any caller that needs a number must parse it and handle
	 * empty or null itself.
	 */
	private String point;
	private String title;
	private String update_time;
	private String share_url;
	private String format_date;
	/**
	 * setAdd_time does not recompute the time_* fields below; whoever fills the bean must set them
	 * as well, or they keep their old values.
	 */
	private String add_time;
	private String tid;
	private String type;
	private String created_cn;
	private String readnum;
	/**
	 * The derived time fields are independent Strings; nothing in the class keeps them consistent
	 * with one another.
	 */
	private String time_Difference;
	private String time_year;
	private String time_month;
	private String time_day;
	private String time_year_month_day;
	private String time_time_farction_second;
	private String time_year_month_day_time_farction_second;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getFormat_date() {
		return format_date;
	}

	public void setFormat_date(String format_date) {
		this.format_date = format_date;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCreated_cn() {
		return created_cn;
	}

	public void setCreated_cn(String created_cn) {
		this.created_cn = created_cn;
	}

	public String getReadnum() {
		return readnum;
	}

	public void setReadnum(String readnum) {
		this.readnum = readnum;
	}

	public String getTime_Difference() {
		return time_Difference;
	}

	public void setTime_Difference(String time_Difference) {
		this.time_Difference = time_Difference;
	}

	public String getTime_year() {
		return time_year;
	}

	public void setTime_year(String time_year) {
		this.time_year = time_year;
	}

	public String getTime_month() {
		return time_month;
	}

	public void setTime_month(String time_month) {
		this.time_month = time_month;
	}

	public String getTime_day() {
		return time_day;
	}

	public void setTime_day(String time_day) {
		this.time_day = time_day;
	}

	public String getTime_year_month_day() {
		return time_year_month_day;
	}

	public void setTime_year_month_day(String time_year_month_day) {
		this.time_year_month_day = time_year_month_day;
	}

	public String getTime_time_farction_second() {
		return time_time_farction_second;
	}

	public void setTime_time_farction_second(String time_time_farction_second) {
		this.time_time_farction_second = time_time_farction_second;
	}

	public String getTime_year_month_day_time_farction_second() {
		return time_year_month_day_time_farction_second;
	}

	public void setTime_year_month_day_time_farction_second(String time_year_month_day_time_farction_second) {
		this.time_year_month_day_time_farction_second = time_year_month_day_time_farction_second;
	}
}
