/*
 * Maps a short animation key to a pair of enter and exit animation resources and applies them to
 * the activity's pending transition. A key not listed in the switch does nothing.
 */
package belvitec.mahdi.mtu;

import android.app.Activity;
import android.content.Context;

public class ActivityAnimator {
    public static void playTransition(Context context, String animType) {
        // The context must really be an Activity; any other Context fails this cast with a
        // ClassCastException.
        Activity activity = (Activity) context;
        switch (animType) {
            case "animDialog":
                activity.overridePendingTransition(R.anim.own,R.anim.tow);
                break;
            case "animMain":
                activity.overridePendingTransition(R.anim.slide_in_left,R.anim.slide_in_right);
                break;
            case  "push_left_in":
                activity.overridePendingTransition(R.anim.slide_up_bottom,R.anim.item_animation_from_right);
                break;
            case "dialog_anim":
                activity.overridePendingTransition(R.anim.dialog_anim ,R.anim.dialog_anim );
                break;
        }

    }
}
