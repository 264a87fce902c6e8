package cn.melvevex.android.result;

import java.io.Serializable;

/**
 * Declared in the Friends screen's fields; nothing fills it.
 */
public class PublicPageResult implements Serializable {

}
