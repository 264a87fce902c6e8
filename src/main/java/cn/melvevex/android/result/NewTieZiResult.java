package cn.melvevex.android.result;

/**
 * One joke of the new (最新) list, as get_topic_list gives it; cached per row position.
 */
public class NewTieZiResult extends RundomResult {
}
