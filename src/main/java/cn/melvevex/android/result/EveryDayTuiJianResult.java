/*
 * Holds one record as plain fields: text values kept as strings, two bitmaps, two further strings
 * named cover_String and top_cover_String, and a reference to a View. Every member is a getter or
 * setter that stores or returns its field with no checks, copying or conversion, and every field
 * is null until set. Two accessor pairs lead to the same cover field, and two lead to the same
 * top_cover field.
 */
package cn.melvevex.android.result;

import android.graphics.Bitmap;
import android.view.View;

import java.io.Serializable;

public class EveryDayTuiJianResult implements Serializable {

	private String id;
	private String title;
	private String share_url;
	private String posttime;
	private String format_date;
	private String created_cn;
	private String comments;
	private String summary;
	/**
	 * A string, not a boolean; nothing here parses or checks its value.
	 */
	private String istop;
	private Bitmap cover;
	/**
	 * setTop_cover and setTopCoverBitmap both write this field; both getters read it.
	 */
	private Bitmap top_cover;
	
	/**
	 * Kept apart from the bitmap fields: setting either of these strings leaves the bitmaps alone,
	 * and the other way round.
	 */
	private String cover_String;
	private String top_cover_String;
	
	/**
	 * Holds a strong reference, so the view stays reachable for as long as this record is.
	 */
	private View viewed_white_background_item;


	public void setViewed_white_background_item(View viewed_white_background_item) {
		this.viewed_white_background_item = viewed_white_background_item;
	}
	
	public View getViewed_white_background_item() {
		return viewed_white_background_item;
	}
	
	
	/**
	 * Writes the same field as setCover, so whichever of the two runs last decides what getCover
	 * and getCoverBitmap return.
	 */
	public void setCoverBitmap(Bitmap coverBitmap){
		this.cover = coverBitmap;
	}
	
	public Bitmap getCoverBitmap(){
		return cover;
	}
	
	public void setTopCoverBitmap(Bitmap topCoverBitmap){
		this.top_cover = topCoverBitmap;
	}
	
	public Bitmap getTopCoverBitmap(){
		return top_cover;
	}

	public String getIstop() {
		return istop;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getPosttime() {
		return posttime;
	}

	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}

	public String getFormat_date() {
		return format_date;
	}

	public void setFormat_date(String format_date) {
		this.format_date = format_date;
	}

	public String getCreated_cn() {
		return created_cn;
	}

	public void setCreated_cn(String created_cn) {
		this.created_cn = created_cn;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public Bitmap getCover() {
		return cover;
	}

	public void setCover(Bitmap cover) {
		this.cover = cover;
	}

	public Bitmap getTop_cover() {
		return top_cover;
	}

	public void setTop_cover(Bitmap top_cover) {
		this.top_cover = top_cover;
	}

	public String getCover_String() {
		return cover_String;
	}

	public void setCover_String(String cover_String) {
		this.cover_String = cover_String;
	}

	public String getTop_cover_String() {
		return top_cover_String;
	}

	public void setTop_cover_String(String top_cover_String) {
		this.top_cover_String = top_cover_String;
	}
	
}
