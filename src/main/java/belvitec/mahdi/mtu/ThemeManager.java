/*
 * Holds the chosen theme index in a static field and maps it to a style resource. setCurrentTheme
 * stores the index, applyTheme calls setTheme with the matching style, and restartWithTheme stores
 * it and relaunches the caller's own class. applyTheme must run before setContentView for the
 * style to reach the inflated views.
 */
package belvitec.mahdi.mtu;

import android.app.Activity;
import android.content.Intent;

public class ThemeManager {
    /**
     * Static, so the value lasts only as long as the process; Themes keeps the lasting copy in
     * ThemePrefs and reloads it in onCreate.
     */
    private static int currentTheme;
    public static void setCurrentTheme(int theme) {
        currentTheme = theme;
    }

    public static void applyTheme(Activity activity) {
        switch (currentTheme) {
            case 1:
                activity.setTheme(R.style.ThemDark);
                break;
            case 2:
                activity.setTheme(R.style.ThemPurple);
                break;
            case 3:
                activity.setTheme(R.style.ThemGreen);
                break;
            case 4:
                activity.setTheme(R.style.ThemRedBlue);
                break;
            case 5:
                activity.setTheme(R.style.ThemRedBlack);
                break;
            case 0:
            default:
                activity.setTheme(R.style.AppTheme);
                break;
        }
    }
    // Restart the activity to apply the selected theme
    public static void restartWithTheme(Activity activity, int theme) {
        setCurrentTheme(theme);
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity, so the relaunched instance is left as the only screen and back cannot return
        // to the old theme.
        activity.finishAffinity();
        Intent intent = new Intent(activity, activity.getClass());
        activity.startActivity(intent);
    }
}
