/*
 * Stand-in for ShareSDK's OnekeyShare theme (not the real library).
 * The theme a platform page is built for. Here it only holds the list of platforms (and
 * custom logos) the page shows; nothing in the app builds one yet.
 */
package cn.melvevex.android.sharesdk;

import java.util.ArrayList;

public class OnekeyShareThemeImpl {

	/** The cells the platform page shows: platforms or CustomerLogo entries. */
	final ArrayList<Object> platformList = new ArrayList<Object>();
}
