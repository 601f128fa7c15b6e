/*
 * Runs one screen that sends credit by dialing a star-and-hash code made of a fixed prefix, a
 * phone number, an amount and a fixed trailing field, then offers to record the send. A tap on the
 * send button goes through a Dexter permission check and a SIM service test before dialTransfer.
 * dialTransfer validates the fields, starts an ACTION_CALL intent and schedules a yes/no dialog;
 * Yes saves through screens and rebuilds the summary list and the suggestions. phoneHistory and
 * historyAdapter are created by loadHistory in onCreate and extended by refreshHistory, which
 * relies on them existing. Side-menu navigation and a two-press back exit complete the screen.
 */
package belvitec.mahdi.mtu.sims;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.List;

import belvitec.mahdi.mtu.AboutMe;
import belvitec.mahdi.mtu.DataPage;
import belvitec.mahdi.mtu.HistoryDbHelper;
import belvitec.mahdi.mtu.Info;
import belvitec.mahdi.mtu.NavigationActivity;
import belvitec.mahdi.mtu.R;
import belvitec.mahdi.mtu.ThemeManager;
import belvitec.mahdi.mtu.ThemePrefs;
import belvitec.mahdi.mtu.Themes;

/**
 * The activity listens for its own clicks, so the menu image, the menu items and the send button
 * all land in onClick.
 */
public class Etisalat extends AppCompatActivity implements View.OnClickListener {
    /**
     * Handed to screens.setupMenu; this class never assigns them.
     */
    private com.special.ResideMenu.ResideMenuItem menuItem1, menuItem2, menuItem3, menuItem4, menuItem5;
    private com.special.ResideMenu.ResideMenu resideMenu;
    private AutoCompleteTextView phoneField;
    private AutoCompleteTextView amountField;
    /**
     * Numbers offered as suggestions; created once by loadHistory, only appended to later, and
     * free of repeats.
     */
    private List<String> phoneHistory;

    /**
     * Swapped for a new adapter over phoneHistory on each refreshHistory call.
     */
    private ArrayAdapter historyAdapter;
    HistoryDbHelper database;
    /**
     * A helper created with new, used for the menu, colors, saving and the summary list.
     */
    NavigationActivity screens;
    private ImageView menuImage;
    private Button sendButton;
    private ThemePrefs prefs;
    /**
     * Starts at 0 and is read from prefs in onCreate, then used both for the theme and for
     * applyThemeColors.
     */
    int themeId=0;
    /**
     * The prompt is built now and shown 3000 ms later on the main thread. Number and amount are
     * captured by the Yes handler, so later field changes do not affect the save.
     */
    private void showSaveDialog(String number, String amount, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.txtSaveSendData));
        builder.setMessage(getResources().getString(R.string.txtSavesendDataQusion));
        // The dialog cannot be cancelled by back or an outside tap; only No or Yes closes it.
        builder.setCancelable(false);
        // No closes the dialog and saves nothing.
        builder.setNegativeButton(getResources().getString(R.string.txtNo), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.txtYes), (dialogInterface, i) -> onSaveConfirmed(number, amount, dialogInterface, i));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // A screen closed within the 3000 ms has no window left to show the dialog in.
                if (!isFinishing() && !isDestroyed()) builder.show();

            }
        }, 3000);

    }

    /**
     * Adds database numbers missing from phoneHistory, then binds a new adapter over the same
     * list. It runs after each send and again once a send is saved.
     */
    private void refreshHistory() {
        // The notify reaches the adapter being replaced; rows added below appear through the new
        // adapter bound at the end.
        historyAdapter.notifyDataSetChanged();

        Cursor cursor = database.queryAll();
        while (cursor.moveToNext()) {
            // Column 1 is taken as the number, and contains drops repeats: rows A, B, A end as A,
            // B. Numbers already in the list stay, and none are removed.
            if (!phoneHistory.contains(cursor.getString(1))) {
                phoneHistory.add(cursor.getString(1));
            }
        }
        cursor.close();
        historyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, phoneHistory);

        phoneField.setAdapter(historyAdapter);

    }
    /**
     * Runs once from onCreate, after database and phoneField are assigned.
     */
    private void loadHistory() {
        phoneHistory = new ArrayList<>();
        historyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, phoneHistory);
        // The adapter is bound before reading, so each notify in the loop refreshes the
        // suggestions as rows are added.
        phoneField.setAdapter(historyAdapter);

        Cursor cursor = database.queryAll();
        while (cursor.moveToNext()) {
            if (!phoneHistory.contains(cursor.getString(1))) {
                phoneHistory.add(cursor.getString(1));
            }
            historyAdapter.notifyDataSetChanged();
        }
        cursor.close();
    }

    /**
     * Called from Yes. Saving first means the summary list and the suggestions rebuilt next
     * include this record.
     */
    private void onSaveConfirmed(String number, String amount, DialogInterface dialogInterface, int i) {
        screens.saveRecord(number, amount, this);
        showDateList();
        refreshHistory();
        Toast.makeText(this, getResources().getString(R.string.txtsaveSucces), Toast.LENGTH_SHORT).show();
    }
    /**
     * Each call makes a new TransactionTotals and hands it to screens with this layout's list, so
     * the layout must already be set.
     */
    private void showDateList() {
        TransactionTotals transactionTotals = new TransactionTotals(this);
        ListView summaryList = findViewById(R.id.liatDateShowE);
        screens.showSummary(this, summaryList, transactionTotals);
    }

    public void dialTransfer() {
        String phoneNumber = phoneField.getText().toString();
        String credit = amountField.getText().toString();
        // Only lengths are validated. A number shorter than 9 characters, or an amount of at most
        // 1 character (5 fails, 50 passes), sets an error and skips both the call and the dialog.
        if (phoneNumber.length() < 9) {
            phoneField.setError(getString(R.string.errorPhoneNumber));
        } else if (credit.length() <= 1) {
            amountField.setError(getString(R.string.errorCredet));

        } else {
            try {

                Intent intent = new Intent(Intent.ACTION_CALL);
                // Example: 123456789 and 50 give tel:*3377*2*123456789*50*0000%23. The fixed 0000
                // field comes before the #, which Uri.encode writes as %23.
                intent.setData(Uri.parse("tel:" + "*3377*2*" + phoneNumber + "*" + credit + "*"+"0000" + Uri.encode("#")));
                // ACTION_CALL dials directly and needs CALL_PHONE, which onClick asks for first.
                startActivity(intent);
            } catch (Exception ex) {
                // A failure to start the call is set as the amount field's error, which the
                // caller's clearing of the fields keeps, and nothing is offered for saving.
                amountField.setError(ex.toString());
                return;
            }
            // The dialog is scheduled once the call has started, using the values read above.
            showSaveDialog(phoneNumber, credit,this);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent evt) {
        // Every touch goes through resideMenu, and its result replaces the default dispatch.
        return resideMenu.dispatchTouchEvent(evt);
    }

    /**
     * Time of the last back press that only showed the toast; it starts at 0, so the first press
     * never exits.
     */
    private long lastBackPress;

    @Override
    public void onBackPressed() {
        // Example: pressing at 5000 ms stores 5000. Pressing at 6200 is before 7000 and exits;
        // pressing at 7100 shows the toast again and restarts the window.
        if (lastBackPress + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
            // After super.onBackPressed finishes this screen, finishAffinity also finishes the
            // activities beneath it in the task with the same affinity.
            finishAffinity();
        } else {
            Toast.makeText(this, getResources().getString(R.string.dubleClic), Toast.LENGTH_SHORT).show();
            lastBackPress = System.currentTimeMillis();
        }
    }
    @Override
    public void onClick(View view) {
        // Identity comparison means only the exact view objects held here and in screens match
        // these branches.
        if (view == menuImage) {
            resideMenu.openMenu(2);
        } else if (view == screens.dataItem) {
            startActivity(new Intent(Etisalat.this, DataPage.class));
        } else if (view == screens.themesItem) {
            startActivity(new Intent(Etisalat.this, Themes.class));
        } else if (view == screens.appInfoItem) {
            startActivity(new Intent(Etisalat.this, Info.class));
        } else if (view == screens.aboutItem) {
            startActivity(new Intent(Etisalat.this, AboutMe.class));
        } else if (view == screens.exitItem) {
            finishAffinity();
        } else if (view == sendButton) {
            // Both permissions are checked on every tap. If either is refused, the listener does
            // nothing.
            Dexter.withContext(getApplicationContext())
                    .withPermissions(android.Manifest.permission.CALL_PHONE, android.Manifest.permission.READ_PHONE_STATE)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted()) {
                                TelephonyManager phone = (TelephonyManager) getSystemService (TELEPHONY_SERVICE);
                                // The network type is an int appended to the operator text: an
                                // empty operator with type 13 yields "13", which passes the test
                                // and dials.
                                String simStatus=phone.getNetworkOperator()+phone.getNetworkType();
                                // no operator and unknown network type: no SIM service available
                                if (simStatus.equals("0")){
                                    Toast.makeText(Etisalat.this, getResources().getString(R.string.Simservic), Toast.LENGTH_SHORT).show();
                                }else {
                                    // The fields are cleared only after dialTransfer has read
                                    // them; the scheduled dialog keeps its own copies of the
                                    // values.
                                    dialTransfer();
                                    // Runs after every dial attempt, including ones rejected by
                                    // validation.
                                    refreshHistory();
                                    phoneField.setText("");
                                    amountField.setText("");
                                }

                            }

                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // The request goes ahead without any rationale being shown.
                            token.continuePermissionRequest();
                        }
                    }).check();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs =new ThemePrefs(this);
        // 0 is used when no theme has been stored.
        themeId=prefs.getInt("theme",0);
        ThemeManager.setCurrentTheme(themeId);
        // Applied before setContentView so a theme set here governs the inflated layout.
        ThemeManager.applyTheme(this);
        setContentView(R.layout.etisalat);

        RelativeLayout backgroundLayout=findViewById(R.id.EtisalatLayout1);
        LinearLayout dateLayout =findViewById(R.id.linear_bottom_Etisalat);
        Toolbar toolbarLayout=findViewById(R.id.toolbarE);
        // The soft keyboard stays hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        database = new HistoryDbHelper(this);
        screens =new NavigationActivity();
        resideMenu = new com.special.ResideMenu.ResideMenu(this);

        menuImage = findViewById(R.id.menuEtisalat);
        phoneField = findViewById(R.id.phoneE);
        amountField = findViewById(R.id.monyE);
        sendButton = findViewById(R.id.btnSendE);
        menuImage.setOnClickListener(this);
        // The item listeners below are attached to the views screens holds once setupMenu has run.
        screens.setupMenu(Etisalat.this, this, resideMenu, menuItem1, menuItem2, menuItem3, menuItem4, menuItem5, menuImage);
        screens.dataItem.setOnClickListener(this);
        screens.themesItem.setOnClickListener(this);
        screens.appInfoItem.setOnClickListener(this);
        screens.aboutItem.setOnClickListener(this);
        screens.exitItem.setOnClickListener(this);
        screens.applyThemeColors(phoneField,amountField,backgroundLayout,dateLayout,toolbarLayout,sendButton, resideMenu,themeId);
        sendButton.setOnClickListener(this);
        // loadHistory needs the database and phone field assigned above. showDateList needs the
        // list view from the inflated layout.
        loadHistory();
        showDateList();

    }
}
