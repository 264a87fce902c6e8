/*
 * Holds one withdrawal record as Serializable String fields: money, status and the times stay
 * text, nothing is parsed or validated, and an unset field reads as null.
 */
package cn.melvevex.android.result;

import java.io.Serializable;

/**
 * 一条提现记录 (get_pay_log 的 Paylog 元素): status holds the label (审核中 ...), the time_* fields the
 * texts TimeStampConvert makes of reqtime (unix seconds).
 */
public class UserTiXianListResult implements Serializable {

	private String uid;
	private String id;
	private String username;
	private String alipay;
	/**
	 * The label is stored as given; nothing maps it to or from a code here.
	 */
	private String status;
	private String dtime;
	/**
	 * setReqtime does not refresh the time_* fields; whoever fills the bean must set them as well.
	 */
	private String reqtime;
	/**
	 * Kept as text; any caller doing arithmetic must parse it and handle empty or null.
	 */
	private String money;
	private String realname;
	private String avatar;
	/**
	 * The derived time strings are independent of one another and of reqtime once set.
	 */
	private String time_Difference;
	private String time_year;
	private String time_month;
	private String time_day;
	private String time_year_month_day;
	private String time_time_farction_second;
	private String time_year_month_day_time_farction_second;
	private String time_detail;
	private String time_time;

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

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAlipay() {
		return alipay;
	}

	public void setAlipay(String alipay) {
		this.alipay = alipay;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDtime() {
		return dtime;
	}

	public void setDtime(String dtime) {
		this.dtime = dtime;
	}

	public String getReqtime() {
		return reqtime;
	}

	public void setReqtime(String reqtime) {
		this.reqtime = reqtime;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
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

	public String getTime_detail() {
		return time_detail;
	}

	public String getTime_time() {
		return time_time;
	}
}
