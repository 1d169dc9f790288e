/*
 * Thin wrapper over two private SharedPreferences files: Biggit for general values and
 * BiggitCountry for country values, both keyed by strings. Setters write one string and commit it,
 * and getters fall back to an empty string. Clearing empties only Biggit, so country entries
 * survive it.
 */
package com.dormetix.UtilsClass;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    // [START Method to set Preferences]
    public void setPreferences(Context c, String strPreference, String value)
    {
        SharedPreferences preList = c.getSharedPreferences("Biggit", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preList.edit();
        editor.putString(strPreference,value);
        // commit() writes synchronously before returning and blocks the calling thread meanwhile,
        // so a getter called right after sees the value.
        editor.commit();
    }
    // [END Method to set Preferences]
    public void setPreferencesCountry(Context c, String strPreference, String value)
    {
        SharedPreferences preList = c.getSharedPreferences("BiggitCountry", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preList.edit();
        editor.putString(strPreference,value);
        editor.commit();
    }
    // [START Method to get Preferences]
    public String getPreferences(Context c, String strPreference)
    {
        SharedPreferences preList = c.getSharedPreferences("Biggit", Context.MODE_PRIVATE);
        // A missing key gives an empty string rather than null, so callers cannot tell an unset
        // key from one stored as empty.
        String value=preList.getString(strPreference, "");
        return value;
    }
    // [END Method to get Preferences]
    public String getPreferencesCountry(Context c, String strPreference)
    {
        SharedPreferences preList = c.getSharedPreferences("BiggitCountry", Context.MODE_PRIVATE);
        String value=preList.getString(strPreference, "");
        return value;
    }
    public void clearSharedPreference(Context c){
        SharedPreferences prefs = c.getSharedPreferences("Biggit", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=prefs.edit();
        editor.clear();
        editor.commit();

    }
}
