package cn.melvevex.android.personcenter_my_collect;

import cn.melvevex.android.result.RundomResult;

/**
 * One of the user's favourite jokes, as get_my_favorite gives it.
 */
public class PeopleCenterMyCollectSectionEntity extends RundomResult {
}
