/*
 * Exercises the four operator screens that MainActivity's chooser opens, with each row of SCREENS
 * naming one screen's radio, fields, send button, summary list and expected dial string. A send
 * fills the fields and presses the button; the screen then checks the SIM and the permissions and
 * starts a CALL intent. Three seconds later it shows a save dialog, and a Yes there stores the
 * record in the one history that all screens share through HistoryDbHelper. Each screen's summary
 * list and phone suggestions are read back from that same history. The chooser's choice lives in
 * the themeKey preferences, which openScreen clears so every screen starts as on a first launch.
 */
package belvitec.mahdi.mtu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import belvitec.mahdi.mtu.sims.Boloro;
import belvitec.mahdi.mtu.sims.Etisalat;

@RunWith(RobolectricTestRunner.class)
public class OperatorScreensTest extends ScreenTestBase {
    /** radio, phone, amount, send, summary list, and the USSD code dialled for 0791234567 and 50. */
    static final Object[][] SCREENS = {
            {R.id.radio1, R.id.phoneB, R.id.monyB, R.id.btnSendB, R.id.liatDateShow, "*440*1*0791234567*50*#"},
            {R.id.radio2, R.id.phoneR, R.id.monyR, R.id.btnSendR, R.id.liatDateShowR, "*3377*2*0791234567*50*#"},
            {R.id.radio3, R.id.phoneE, R.id.monyE, R.id.btnSendE, R.id.liatDateShowE, "*3377*2*0791234567*50*0000#"},
            {R.id.radio4, R.id.phoneS, R.id.monyS, R.id.btnSendS, R.id.liatDateShowS, "*766*1*0791234567*50*0000#"},
    };

    @Test
    public void chooserRevealsConfirmAndOpensTheCheckedScreen() {
        // setupActivity runs create through resume, so the chooser is already showing when it is
        // fetched.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(chooser.isShowing());
        View confirm = chooser.findViewById(R.id.btn);
        // Confirm stays invisible until some radio is checked.
        assertEquals(View.INVISIBLE, confirm.getVisibility());
        ((RadioButton) chooser.findViewById(R.id.radio3)).setChecked(true);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        confirm.performClick();

        // radio3 leads to Etisalat, and bb3 becomes the only true flag among bb1 to bb4.
        assertEquals(Etisalat.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences flags = app.getSharedPreferences("themeKey", Context.MODE_PRIVATE);
        assertTrue(flags.getBoolean("bb3", false));
        assertFalse(flags.getBoolean("bb1", false) || flags.getBoolean("bb2", false) || flags.getBoolean("bb4", false));
    }

    @Test
    public void laterLaunchReopensTheSavedScreen() {
        // The first launch stores the choice of radio1. A second MainActivity then finishes at
        // once, builds no chooser and starts Boloro directly.
        openScreen(R.id.radio1);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        assertTrue(again.isFinishing());
        // The latest dialog is still the first launch's chooser, so none was built this time.
        assertSame(chooser, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Boloro.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyScreenDialsItsCodeSavesOnYesAndShowsTotalsAndSuggestions() {
        // This is a running total over all screens, since they share one history: 150 after the
        // first screen and 600 after the fourth.
        int saved = 0;
        for (Object[] s : SCREENS) {
            Activity screen = openScreen((int) s[0]);
            AutoCompleteTextView phone = screen.findViewById((int) s[1]);
            AutoCompleteTextView amount = screen.findViewById((int) s[2]);

            send(screen, (int) s[1], (int) s[2], (int) s[3], "0791234567", "50");
            Intent call = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals(s[5], call.getData().getSchemeSpecificPart());
            // Both fields are cleared as soon as the call starts, before the save dialog.
            assertEquals("", phone.getText().toString());
            assertEquals("", amount.getText().toString());
            answerSave(DialogInterface.BUTTON_POSITIVE);

            send(screen, (int) s[1], (int) s[2], (int) s[3], "0781112222", "100");
            answerSave(DialogInterface.BUTTON_POSITIVE);
            saved += 150;

            assertTrue(contains(phone.getAdapter(), "0791234567"));
            ListAdapter summary = ((ListView) screen.findViewById((int) s[4])).getAdapter();
            // Today and All both equal the running total, with every record saved on the same day.
            // Week and month show their txtNotWeek and txtNotMonth texts instead of a sum.
            assertEquals("Today:  " + saved, summary.getItem(0));
            assertEquals("This week:  " + screen.getString(R.string.txtNotWeek), summary.getItem(1));
            assertEquals("This month:  " + screen.getString(R.string.txtNotMonth), summary.getItem(2));
            assertEquals("All:  " + saved, summary.getItem(3));
        }
        // Two saves on each of four screens give 8 records.
        assertEquals(8, new HistoryDbHelper(app).queryAll().getCount());
    }

    @Test
    public void upgradeRecreatesTheTable() {
        HistoryDbHelper db = new HistoryDbHelper(app);
        db.insertRecord("0791234567", "50", "29/6/2026", "10:00 AM", 180);
        // Upgrading from version 1 to 2 leaves an empty table, so rows stored before an upgrade
        // are gone.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertEquals(0, db.queryAll().getCount());
    }

    @Test
    public void noStoresNothing() {
        Activity screen = openScreen(R.id.radio2);
        send(screen, R.id.phoneR, R.id.monyR, R.id.btnSendR, "0791234567", "50");
        // No on the save dialog leaves the history empty.
        answerSave(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, new HistoryDbHelper(app).queryAll().getCount());
    }

    @Test
    public void sendAsksForThePermissionsThroughDexterAndDialsOnceGranted() {
        String[] permissions = {Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE};
        // Without these two permissions the send starts DexterActivity instead of dialling.
        shadowOf(app).denyPermissions(permissions);
        Activity screen = openScreen(R.id.radio1);
        send(screen, R.id.phoneB, R.id.monyB, R.id.btnSendB, "0791234567", "50");
        Activity dexter = startNext(screen);
        assertEquals(DexterActivity.class, dexter.getClass());

        shadowOf(app).grantPermissions(permissions);
        ShadowActivity.PermissionsRequest asked = shadowOf(dexter).getLastRequestedPermission();
        // The grant is fed straight to Dexter's activity with the request code it used. Once the
        // looper idles, the sending screen starts the call.
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_CALL, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void shortPhoneOrAmountSetsTheFieldErrorAndDialsNothing() {
        for (Object[] s : SCREENS) {
            Activity screen = openScreen((int) s[0]);
            // An eight-digit number fails the phone check, and the one-digit amount below fails
            // the credit check. Neither send starts any activity.
            send(screen, (int) s[1], (int) s[2], (int) s[3], "07912345", "50");
            assertEquals(screen.getString(R.string.errorPhoneNumber), ((AutoCompleteTextView) screen.findViewById((int) s[1])).getError());
            send(screen, (int) s[1], (int) s[2], (int) s[3], "0791234567", "5");
            assertEquals(screen.getString(R.string.errorCredet), ((AutoCompleteTextView) screen.findViewById((int) s[2])).getError());
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    @Test
    public void noSimServiceShowsTheToastAndDialsNothing() {
        // An empty operator together with an unknown network type counts as no SIM service.
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperator("");
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkType(TelephonyManager.NETWORK_TYPE_UNKNOWN);
        for (Object[] s : SCREENS) {
            Activity screen = openScreen((int) s[0]);
            send(screen, (int) s[1], (int) s[2], (int) s[3], "0791234567", "50");
            assertEquals(screen.getString(R.string.Simservic), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    @Test
    public void summaryTotalsTheLastDayWeekMonthAndAll() {
        HistoryDbHelper db = new HistoryDbHelper(app);
        // The days are 100, 160, 175 and 180. Today keeps day 180 (40), the week adds day 175
        // (70), the month adds day 160 (75), and All adds day 100 (85).
        db.insertRecord("0791234567", "10", "10/4/2026", "10:00 AM", 100);
        db.insertRecord("0791234567", "5", "9/6/2026", "10:00 AM", 160);
        db.insertRecord("0781112222", "30", "24/6/2026", "10:00 AM", 175);
        db.insertRecord("0781112222", "40", "29/6/2026", "10:00 AM", 180);
        Activity screen = openScreen(R.id.radio4);
        ListAdapter summary = ((ListView) screen.findViewById(R.id.liatDateShowS)).getAdapter();
        assertEquals("Today:  40", summary.getItem(0));
        assertEquals("This week:  70", summary.getItem(1));
        assertEquals("This month:  75", summary.getItem(2));
        assertEquals("All:  85", summary.getItem(3));
        // Suggestions come from the stored history, not only from sends made on this screen.
        assertTrue(contains(((AutoCompleteTextView) screen.findViewById(R.id.phoneS)).getAdapter(), "0781112222"));
    }

    @Test
    public void backTwiceWithinTwoSecondsClosesTheApp() {
        Activity screen = openScreen(R.id.radio1);
        // The first Back only warns with a toast; a second one right after closes the screen.
        screen.onBackPressed();
        assertEquals(screen.getString(R.string.dubleClic), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closingWithinThreeSecondsOfASendAsksNothing() {
        for (Object[] s : SCREENS) {
            Activity screen = openScreen((int) s[0]);
            // Pressing Back twice right after a send closes the screen. Idling through the three
            // seconds after which a save dialog would appear then shows that no new dialog was
            // created.
            send(screen, (int) s[1], (int) s[2], (int) s[3], "0791234567", "50");
            screen.onBackPressed();
            screen.onBackPressed();
            AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertSame(chooser, ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    /**
     * Matches with equals against getItem, so only String items can match, and a null adapter
     * fails the test.
     */
    static boolean contains(ListAdapter adapter, String item) {
        assertNotNull(adapter);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (item.equals(adapter.getItem(i))) return true;
        }
        return false;
    }
}
