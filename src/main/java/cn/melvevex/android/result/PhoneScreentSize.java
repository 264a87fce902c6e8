/*
 * Holds a screen's width, height and density dpi as ints; each is 0 until set, and nothing here
 * reads them from the device or checks their range.
 */
package cn.melvevex.android.result;

public class PhoneScreentSize {
	private int user_screen_width;
	private int user_screen_height;
	private int user_screen_densityDpi;
	
	public int getUser_screen_width() {
		return user_screen_width;
	}
	public void setUser_screen_width(int user_screen_width) {
		this.user_screen_width = user_screen_width;
	}
	public int getUser_screen_height() {
		return user_screen_height;
	}
	public void setUser_screen_height(int user_screen_height) {
		this.user_screen_height = user_screen_height;
	}
	public int getUser_screen_densityDpi() {
		return user_screen_densityDpi;
	}
	public void setUser_screen_densityDpi(int user_screen_densityDpi) {
		this.user_screen_densityDpi = user_screen_densityDpi;
	}
	
}
