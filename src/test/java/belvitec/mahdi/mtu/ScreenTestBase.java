/*
 * Holds the shared setup and helpers for the screen tests. Every test starts with the call,
 * phone-state and storage permissions granted and with a simulated SIM on an LTE network.
 * openScreen and openFromMenu reach a screen the way a user would, through MainActivity's chooser
 * and then the side menu. startNext builds whichever activity was requested last, so the helpers
 * chain by passing each new activity on. Taps are real touch events dispatched through the
 * activity, so they pass through any view that wraps the content, such as the side menu.
 */
package belvitec.mahdi.mtu;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Starts the app's screens the way the app joins them: MainActivity's chooser first. */
abstract class ScreenTestBase {
    /**
     * Set before each test from Robolectric's application for that test.
     */
    Application app;

    @Before
    public void setUpPhone() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A non-empty operator and a known network type count as SIM service; one test clears both
        // to reach the no-service path.
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperator("41201");
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
    }

    /** As on a first launch: checks the radio in MainActivity's chooser, confirms, and starts the screen. */
    Activity openScreen(int radioId) {
        // Clearing the stored choice makes MainActivity show its chooser instead of reopening a
        // saved screen. commit writes at once, before the activity reads.
        app.getSharedPreferences("themeKey", Context.MODE_PRIVATE).edit().clear().commit();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) chooser.findViewById(radioId)).setChecked(true);
        chooser.findViewById(R.id.btn).performClick();
        return startNext(main);
    }

    /** Opens the Boloro screen from the chooser, then the page that its side-menu item opens. */
    <T extends Activity> T openFromMenu(int title) {
        // Always goes through Boloro, whose menu icon is menu_Img_Boloro.
        Activity screen = openScreen(R.id.radio1);
        tap(screen, screen.findViewById(R.id.menu_Img_Boloro));
        tap(screen, findText(screen, screen.getString(title)));
        return startNext(screen);
    }

    /** Builds and starts the activity that the given one asked for last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T startNext(Activity from) {
        // Takes and removes the last requested intent. If none was started, next is null and the
        // following line throws a NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            // setup runs create, start and resume, and the new activity receives the same intent
            // with its extras.
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Fills the operator screen's fields and presses its send button. */
    static void send(Activity screen, int phoneId, int amountId, int sendId, String phone, String amount) {
        ((TextView) screen.findViewById(phoneId)).setText(phone);
        ((TextView) screen.findViewById(amountId)).setText(amount);
        screen.findViewById(sendId).performClick();
        // Idling runs whatever the click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits the 3 s after a send and answers the save dialog. */
    static void answerSave(int button) {
        // The save dialog only appears after this 3 s delay; answering sooner would reach an older
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's press and release on the view's centre, passed through the activity. */
    static void tap(Activity activity, View view) {
        // The window location already reflects any scaling, so the centre adds half of the scaled
        // size. For example, a view at (100, 200), 80 by 40 and scaled 0.5, is tapped at (120,
        // 210).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() * view.getScaleX() / 2, y = at[1] + view.getHeight() * view.getScaleY() / 2;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            // Dispatching through the activity lets any view that wraps the content see the touch
            // first, as it would with a finger.
            activity.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view in the activity's window that shows exactly this text, or null. */
    static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    private static TextView findText(View view, String text) {
        // Searches depth first from the decor view, and the first exact match wins. Hidden views
        // count too, which is why callers check isShown.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
