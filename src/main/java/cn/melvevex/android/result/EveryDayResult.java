/*
 * Empty serializable type with no fields or behavior of its own.
 */
package cn.melvevex.android.result;

import java.io.Serializable;

public class EveryDayResult implements Serializable {
	
}
