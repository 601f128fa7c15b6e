package belvitec.mahdi.mtu;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Starts the app's screens the way the app joins them: MainActivity's chooser first. */
abstract class ScreenTestBase {
    Application app;

    @Before
    public void setUpPhone() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperator("41201");
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
    }

    /** As on a first launch: checks the radio in MainActivity's chooser, confirms, and starts the screen. */
    Activity openScreen(int radioId) {
        app.getSharedPreferences("themeKey", Context.MODE_PRIVATE).edit().clear().commit();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) chooser.findViewById(radioId)).setChecked(true);
        chooser.findViewById(R.id.btn).performClick();
        return startNext(main);
    }

    /** Builds and starts the activity that the given one asked for last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits the 3 s after a send and answers the save dialog. */
    static void answerSave(int button) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
