/*
 * Public-field bundle of a logo bitmap, a label and a click listener, with no accessors.
 */
package cn.melvevex.android.sharesdk;

import android.graphics.Bitmap;
import android.view.View;

/**
 * <p>
 * 类名：自定义Logo
 * </p>
 */
public class CustomerLogo {
    public Bitmap logo;
    public String label;
    public View.OnClickListener    listener;
}
