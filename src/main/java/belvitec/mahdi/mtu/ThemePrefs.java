/*
 * Wrapper over the app's default SharedPreferences that reads and writes int values by key. Each
 * putInt takes a new editor and applies it asynchronously, and apply updates the in-memory copy at
 * once, so a read right after sees the new value.
 */
package belvitec.mahdi.mtu;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ThemePrefs  {
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public ThemePrefs(Context mCtx) {
        preferences = PreferenceManager.getDefaultSharedPreferences(mCtx);

    }
    private SharedPreferences.Editor getEditor() {
        return preferences.edit();
    }
    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }
    public void putInt(String key, int value) {
        editor = getEditor();
        editor.putInt(key,value);
        editor.apply();
    }
}
