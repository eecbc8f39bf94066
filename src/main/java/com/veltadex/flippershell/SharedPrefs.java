/*
 * Stores the four share-form strings, the p and y names and emails, in the private preferences
 * file "PREFS". Each setter commits at once, and each getter returns an empty string when the key
 * was never saved.
 */
package com.veltadex.flippershell;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

	private SharedPreferences appSharedPrefs;
	private SharedPreferences.Editor prefsEditor;
	
	public SharedPrefs(Context ctx) {
		
		appSharedPrefs = ctx.getSharedPreferences("PREFS",
				Context.MODE_PRIVATE);
		// All four setters reuse one editor, and each commit writes the change to disk.
		prefsEditor = appSharedPrefs.edit();

		}
	
	
	public void setPemail(String pemail) {
		prefsEditor.putString("pemail", pemail);
		prefsEditor.commit();
	}

	public String getPemail() {
		return appSharedPrefs.getString("pemail", "");
	}
	
	
public void setYemail(String yemail) {
prefsEditor.putString("yemail", yemail);
prefsEditor.commit();
}

	public String getYemail() {
		return appSharedPrefs.getString("yemail", "");
	}

public void setPname(String pname) {
prefsEditor.putString("pname", pname);
prefsEditor.commit();
}

	public String getPname() {
		return appSharedPrefs.getString("pname", "");
	}
	
public void setYname(String yname) {
		prefsEditor.putString("yname", yname);
		prefsEditor.commit();
		}

	public String getYname() {
		return appSharedPrefs.getString("yname", "");
	}
	
	
}
