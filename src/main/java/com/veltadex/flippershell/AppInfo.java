/*
 * Plain holder for three strings: an app's name, URL and image URL.
 */
package com.veltadex.flippershell;

public class AppInfo {
	String mAppName;
	String mAppURL;
	String mAppImageURL;
}
