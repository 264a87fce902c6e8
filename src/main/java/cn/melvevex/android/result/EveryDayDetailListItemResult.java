package cn.melvevex.android.result;

/** One item of the daily article's list; declared by the article screen and never filled. */
public class EveryDayDetailListItemResult {

}
