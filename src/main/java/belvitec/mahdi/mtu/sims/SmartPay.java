/*
 * Runs a screen where a phone number and an amount are entered and sent as a dialed code through
 * an ACTION_CALL intent, once runtime permission for calling and phone state is granted. onCreate
 * applies the saved theme, builds the slide-out menu through a NavigationActivity helper and
 * routes each click to onClick. A sent code is followed by a delayed save prompt. Accepting it
 * stores the pair through the helper, then rebuilds the totals list and the phone-number
 * suggestions drawn from the history database.
 */
package belvitec.mahdi.mtu.sims;

import android.Manifest;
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
import belvitec.mahdi.mtu.Info;
import belvitec.mahdi.mtu.R;
import belvitec.mahdi.mtu.Themes;
import belvitec.mahdi.mtu.HistoryDbHelper;
import belvitec.mahdi.mtu.NavigationActivity;
import belvitec.mahdi.mtu.ThemePrefs;
import belvitec.mahdi.mtu.ThemeManager;

public class SmartPay extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {
    HistoryDbHelper database;
    private com.special.ResideMenu.ResideMenu resideMenu;
    /**
     * Passed to setupMenu while still null. Java passes the references by value, so that call
     * cannot fill these fields, and the menu items are read from menuHolder's fields instead.
     */
    private com.special.ResideMenu.ResideMenuItem menuItem1, menuItem2, menuItem3, menuItem4, menuItem5;
    private ImageView menuImage;
    private AutoCompleteTextView phoneInput, amountInput;
    private Button sendButton;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. It is 0 until then,
     * so the first press never exits.
     */
    private long lastBackPressTime;
    /**
     * Distinct phone numbers from column 1 of the history table, in query order. Every adapter set
     * on phoneInput wraps this same list.
     */
    private List<String> phoneList;
    /**
     * Builds the menu and holds its items. It also saves records and fills the totals list for
     * this screen.
     */
    NavigationActivity menuHolder;
    private ArrayAdapter suggestionAdapter;
    private ThemePrefs prefs;

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // All touch dispatch goes to resideMenu, and its result decides whether the event counts
        // as handled.
        return this.resideMenu.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void onBackPressed() {
        // Exits only when a press falls within 2000 ms of the last hinted one. A hint at t = 10000
        // and a press at 11500 gives 12000 > 11500, so the app closes. A press at 12500 shows the
        // hint again and restarts the window.
        if (this.lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
            // finishAffinity also finishes the activities below this one in the task that share
            // its affinity, not only this screen.
            finishAffinity();
            return;
        }
        Toast.makeText(this, getResources().getString(R.string.dubleClic), Toast.LENGTH_SHORT).show();
        this.lastBackPressTime = System.currentTimeMillis();
    }

    @Override
    public void onClick(View v) {

        // Views are matched by identity. The menu item fields are read from menuHolder after
        // setupMenu has filled them in onCreate.
        if (v == this.menuImage) {
            this.resideMenu.openMenu(2);
        } else if (v == menuHolder.dataItem) {
            startActivity(new Intent(this, DataPage.class));
        } else if (v == menuHolder.themesItem) {
            startActivity(new Intent(this, Themes.class));
        } else if (v == menuHolder.appInfoItem) {
            startActivity(new Intent(this, Info.class));
        } else if (v == menuHolder.aboutItem) {
            startActivity(new Intent(this, AboutMe.class));
        } else if (v == menuHolder.exitItem) {
            finishAffinity();
        } else if (v == this.sendButton) {
            // Both permissions are requested on every press. Nothing happens when any is denied,
            // because onPermissionsChecked acts only when all are granted.
            Dexter.withContext(getApplicationContext())
                    .withPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                            // The request goes ahead at once without showing any rationale to the
                            // user.
                            permissionToken.continuePermissionRequest();
                        }

                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                            if (multiplePermissionsReport.areAllPermissionsGranted()) {

                                TelephonyManager phoneManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                                // The operator string and the numeric network type are joined as
                                // text. Only an exact "0", as from an empty operator with type 0,
                                // is treated as no usable service.
                                String simStatus = (phoneManager.getNetworkOperator()) + (phoneManager.getNetworkType());
                                if (simStatus.equals("0")) {
                                    Toast.makeText(SmartPay.this, getResources().getString(R.string.Simservic), Toast.LENGTH_SHORT).show();
                                } else {
                                    // placeCall validates the fields itself. The suggestions are
                                    // refreshed and both fields are cleared afterwards, whether or
                                    // not it placed a call.
                                    placeCall();
                                    refreshSuggestions();
                                    phoneInput.setText("");
                                    amountInput.setText("");
                                }
                            }
                        }
                    }).check();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The stored theme index is set and applied before setContentView inflates the layout, and
        // is passed on to applyThemeColors below.
        prefs = new ThemePrefs(this);
        int theme = prefs.getInt("theme", 0);
        ThemeManager.setCurrentTheme(theme);
        ThemeManager.applyTheme(this);
        setContentView(R.layout.smartpay);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        this.database = new HistoryDbHelper(this);
        this.resideMenu = new com.special.ResideMenu.ResideMenu(this);
        this.menuImage = findViewById(R.id.menu_Img_Smartpay);
        this.phoneInput = findViewById(R.id.phoneS);
        this.amountInput = findViewById(R.id.monyS);
        this.sendButton = findViewById(R.id.btnSendS);
        RelativeLayout layout = findViewById(R.id.SmartPayLayout1);
        LinearLayout bottomLayout = findViewById(R.id.linear_bottom_SmartPay);
        Toolbar toolbar = findViewById(R.id.toolbarS);
        menuHolder = new NavigationActivity();
        this.menuImage.setOnClickListener(this);
        // setupMenu has to run before the listeners below are attached, since those items are read
        // from menuHolder afterwards.
        menuHolder.setupMenu(this, this, this.resideMenu, this.menuItem1, this.menuItem2, this.menuItem3, this.menuItem4, this.menuItem5, this.menuImage);
        menuHolder.dataItem.setOnClickListener(this);
        menuHolder.themesItem.setOnClickListener(this);
        menuHolder.appInfoItem.setOnClickListener(this);
        menuHolder.aboutItem.setOnClickListener(this);
        menuHolder.exitItem.setOnClickListener(this);
        menuHolder.applyThemeColors(phoneInput, amountInput, layout, bottomLayout, toolbar, sendButton, resideMenu, theme);
        this.sendButton.setOnClickListener(this);

        // Suggestions and totals are loaded last because they need database, phoneInput and
        // menuHolder, which are set above.
        initSuggestions();
        refreshTransactionList();
    }

    private void showSaveDialog(final String phoneNumber, final String moneyAmount, final Context context) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(SmartPay.this);

        dialog.setTitle(getResources().getString(R.string.txtSaveSendData));
        dialog.setMessage(getResources().getString(R.string.txtSavesendDataQusion));
        // The prompt is not cancelable, so it closes only through Yes or No. No saves nothing.
        dialog.setCancelable(false);
        dialog.setNegativeButton(getResources().getString(R.string.txtNo), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        dialog.setPositiveButton(getResources().getString(R.string.txtYes), (dialog1, which) -> confirmSave(phoneNumber, moneyAmount, dialog1, which));

        // The prompt is posted to the main thread and shows 3000 ms after the call intent has
        // started.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // A screen closed within the 3000 ms has no window left to show the dialog in.
                if (!isFinishing() && !isDestroyed()) dialog.show();
            }
        }, 3000);

    }

    private void refreshSuggestions() {
        // This notifies the adapter that is about to be replaced, before the list changes. The new
        // adapter built below over the same phoneList is what shows the added numbers.
        suggestionAdapter.notifyDataSetChanged();
        Cursor cursor = database.queryAll();
        while (cursor.moveToNext()) {
            // contains keeps each number once, so numbers already in phoneList are skipped and
            // only new ones are appended.
            if (!phoneList.contains(cursor.getString(1))) {
                phoneList.add(cursor.getString(1));
            }
        }
        cursor.close();
        suggestionAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, phoneList);

        phoneInput.setAdapter(suggestionAdapter);
    }

    private void initSuggestions() {
        // phoneList is created once here. refreshSuggestions keeps adding to this same list.
        phoneList = new ArrayList<String>();
        suggestionAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, phoneList);

        phoneInput.setAdapter(suggestionAdapter);

        Cursor cursor = database.queryAll();
        while (cursor.moveToNext()) {
            if (!phoneList.contains(cursor.getString(1))) {
                phoneList.add(cursor.getString(1));
            }
            // The adapter is notified after each row rather than once after the loop.
            suggestionAdapter.notifyDataSetChanged();
        }
        cursor.close();
    }

    private void confirmSave(String phoneNumber, String moneyAmount, DialogInterface dialogInterface, int which) {

        menuHolder.saveRecord(phoneNumber, moneyAmount, this);
        // The totals and suggestions are rebuilt after the save so the new record is included.
        refreshTransactionList();
        refreshSuggestions();
        Toast.makeText(this, getResources().getString(R.string.txtsaveSucces), Toast.LENGTH_SHORT).show();
    }

    private void refreshTransactionList() {
        // A new TransactionTotals, with its own HistoryDbHelper, is made on each refresh, so the
        // sums reflect the table as it is at this moment.
        TransactionTotals transactionTotals = new TransactionTotals(this);
        ListView transactionList = findViewById(R.id.liatDateShowS);
        menuHolder.showSummary(this, transactionList, transactionTotals);
    }

    public void placeCall() {
        String num = phoneInput.getText().toString();
        String credit = amountInput.getText().toString();
        // The number needs at least 9 characters and the amount at least 2, so an amount of "5" is
        // rejected and "50" is accepted. Only the first failing field gets an error, and no call
        // is placed.
        if (num.length() < 9) {
            phoneInput.setError(getString(R.string.errorPhoneNumber));
        } else if (credit.length() <= 1) {
            amountInput.setError(getString(R.string.errorCredet));
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_CALL);
                // The dial string is fixed digits plus the entered number and amount. Each * and #
                // is percent-encoded by Uri.encode so it survives inside the tel: URI.
                intent.setData(Uri.parse("tel:" + Uri.encode("*") + "766" + Uri.encode("*") + "1" + Uri.encode("*") + num + Uri.encode("*") + credit + Uri.encode("*") + "0000" + Uri.encode("#")));
                startActivity(intent);
            } catch (Exception e) {
                // Any failure to start the call is set as the amount field's error, which the
                // caller's clearing of the fields keeps. The save dialog below is not scheduled.
                amountInput.setError(e.toString());
                return;
            }
            // ask whether to save the sent data
            showSaveDialog(num, credit, this);
        }
    }

}
