/*
 * Helper base for screens that work with a number and a credit value. It restyles a screen's views
 * for one of six theme indexes, writes a timestamped record through HistoryDbHelper, builds a
 * four-line summary list from a TransactionTotals, and sets up the ResideMenu side menu. The
 * themeMode field links theming and the summary: applyThemeColors stores the index and showSummary
 * reads it to choose the row layout. For the summary to match the theme, applyThemeColors has to
 * run before showSummary.
 */
package belvitec.mahdi.mtu;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import belvitec.mahdi.mtu.sims.TransactionTotals;

public class NavigationActivity extends AppCompatActivity {
    public ResideMenuItem dataItem, themesItem, appInfoItem, aboutItem, exitItem;
     /**
      * Starts at 1, so showSummary uses the dark row layout if applyThemeColors has not been
      * called yet.
      */
     int themeMode = 1;


    /**
     * Index 0 leaves the ResideMenu background untouched, so the menu keeps whatever setupMenu or
     * an earlier call set. Indexes outside 0 to 5 change nothing but themeMode. The subNumber and
     * creditResult parameters are not read here.
     */
    public void applyThemeColors(final AutoCompleteTextView subNumber, final AutoCompleteTextView creditResult, RelativeLayout layoutLinear, LinearLayout bottomScreen, Toolbar toolbar, Button btnCheckCredit, ResideMenu menu, int index) {

        themeMode = index;
        if (index == 0) {
            layoutLinear.setBackgroundResource(R.color.white3);
            toolbar.setBackgroundResource(R.drawable.toolbar_background);
            bottomScreen.setBackgroundResource(R.drawable.bottom_screen_background);
            btnCheckCredit.setTextColor(Color.BLACK);
            if (MainActivity.sdkVersion < Build.VERSION_CODES.M) {
                btnCheckCredit.setBackgroundResource(R.drawable.btn1);
            } else {
                btnCheckCredit.setBackgroundResource(R.drawable.ripple_effect);
            }
        } else if (index == 1) {
            layoutLinear.setBackgroundResource(R.color.black);
            toolbar.setBackgroundResource(R.drawable.toolbar_background_black);
            bottomScreen.setBackgroundResource(R.drawable.bottom_screen_background_black);
            btnCheckCredit.setTextColor(Color.WHITE);
            menu.setBackground(R.color.blackMedume);
            if (MainActivity.sdkVersion < Build.VERSION_CODES.M) {
                btnCheckCredit.setBackgroundResource(R.drawable.btn1);
            } else {
                btnCheckCredit.setBackgroundResource(R.drawable.ripple_effect_dark);
            }
        } else if (index == 2) {
            layoutLinear.setBackgroundResource(R.color.lightGreen);
            bottomScreen.setBackgroundResource(R.drawable.bottom_screen_background_purple);
            toolbar.setBackgroundResource(R.drawable.toolbar_bakground_purple);
            btnCheckCredit.setTextColor(Color.BLACK);
            menu.setBackground(R.color.purple);
            if (MainActivity.sdkVersion < Build.VERSION_CODES.M) {
                btnCheckCredit.setBackgroundResource(R.drawable.btn2);
            } else {
                btnCheckCredit.setBackgroundResource(R.drawable.ripple_effect);
            }
        } else if (index == 3) {
            layoutLinear.setBackgroundResource(R.color.white);
            bottomScreen.setBackgroundResource(R.drawable.bottom_screen_background_greenblue);
            toolbar.setBackgroundResource(R.drawable.toolbar_background_greenblue);
            btnCheckCredit.setTextColor(Color.BLACK);
            menu.setBackground(R.color.blueforResidmenu);
            if (MainActivity.sdkVersion < Build.VERSION_CODES.M) {
                btnCheckCredit.setBackgroundResource(R.drawable.btn1);
            } else {
                btnCheckCredit.setBackgroundResource(R.drawable.ripple_effect);
            }
        }
        // A second if chain starts here, but index holds one value, so at most one branch across
        // both chains runs.
        if (index == 4) {
            layoutLinear.setBackgroundResource(R.color.white);
            toolbar.setBackgroundResource(R.drawable.toolbar_background_redblue);
            bottomScreen.setBackgroundResource(R.drawable.bottom_screen_background_redblue);
            btnCheckCredit.setTextColor(Color.BLACK);
            menu.setBackground(R.color.blue);
            if (MainActivity.sdkVersion < Build.VERSION_CODES.M) {
                btnCheckCredit.setBackgroundResource(R.drawable.btn1);
            } else {
                btnCheckCredit.setBackgroundResource(R.drawable.ripple_effect);
            }
        } else if (index == 5) {
            // Theme 5 puts the toolbar drawable behind the whole layout instead of a plain color.
            layoutLinear.setBackgroundResource(R.drawable.toolbar_background_redblack);
            toolbar.setBackgroundResource(R.drawable.toolbar_background_redblack);
            bottomScreen.setBackgroundResource(R.drawable.bottom_screen_background_redblack);
            btnCheckCredit.setTextColor(Color.BLACK);
            menu.setBackground(R.color.reddark);
            if (MainActivity.sdkVersion < Build.VERSION_CODES.M) {
                btnCheckCredit.setBackgroundResource(R.drawable.btn1);
            } else {
                btnCheckCredit.setBackgroundResource(R.drawable.ripple_effect);
            }
        }
    }
    /**
     * Stamps the record with the current date and time and inserts it through a HistoryDbHelper
     * created for this call. Errors from formatting or inserting are printed and not rethrown, so
     * the caller gets no sign of failure.
     */
    public void saveRecord(String subNumber, String creditResult, Context context) {
        HistoryDbHelper db = new HistoryDbHelper(context);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, so one is added: day 7 of March gives "7/3/" followed by
        // the year.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm aa");
        Date date = calendar.getTime();
        String timePattern = sdf.format(date);
        String dateResult = day + "/" + month + "/" + year;
        // This is the day of the year (1 to 366) and it is stored in the dayWeek column, not a day
        // of the week.
        int dayWeekResult = calendar.get(Calendar.DAY_OF_YEAR);
        String timeResult = null;
        try {
            // The time is formatted with a 24-hour pattern, parsed back, then formatted with hh
            // and a, so the stored text uses a 12-hour clock with an AM/PM marker.
            sdf = new SimpleDateFormat("HH:mm aa");
            date = sdf.parse(timePattern);
            sdf = new SimpleDateFormat("hh:mm a");
            timePattern = sdf.format(date);
            timeResult = timePattern;
            // The boolean result of the insert is ignored.
            db.insertRecord(subNumber, creditResult, dateResult, timeResult, dayWeekResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds four "label:  value" lines. Week and month totals of 0 show a no-history text
     * instead, while the day and all-time totals print even when 0. The row layout follows
     * themeMode.
     */
    public void showSummary(Context context, ListView dataView , TransactionTotals transactions){

        ArrayList<String> dateList = new ArrayList<>();
        String resultDateWeek;
        String resultDateMonth;
        String noHistoryWeek = context.getResources().getString(R.string.txtNotWeek);
        String noHistoryMonth = context.getResources().getString(R.string.txtNotMonth);
        String thisDay = context.getResources().getString(R.string.txtThisDay);
        String thisWeek = context.getResources().getString(R.string.txtThisWeek);
        String thisMonth = context.getResources().getString(R.string.txtThisMonth);
        String allDay = context.getResources().getString(R.string.txtAllDay);
        if(transactions.sumLast7Days() == 0 ){
            resultDateWeek  = noHistoryWeek;
        } else{
            // sumLast7Days is called a second time for the text, so it has to return the same
            // value as the test above.
            resultDateWeek  = String.valueOf(transactions.sumLast7Days());
        }
        if(transactions.sumLast30Days() == 0){
            resultDateMonth  = noHistoryMonth;
        } else{
            resultDateMonth  = String.valueOf(transactions.sumLast30Days());
        }
        dateList.add(thisDay + ":  " + transactions.sumLatestDay());
        dateList.add(thisWeek + ":  " + resultDateWeek );
        dateList.add(thisMonth + ":  " + resultDateMonth);
        dateList.add(allDay +":  "+ transactions.sumAll());
        // A themeMode outside 0 to 5 leaves this at 0, which is not a valid layout id for the
        // adapter.
        int layout = 0;
        if(themeMode == 0){
            layout = R.layout.for_list_date;
        }else if(themeMode == 1 ){
            layout = R.layout.for_list_date_black;
        }else if(themeMode == 2 || themeMode == 3 || themeMode == 4){
            layout = R.layout.for_list_date_for_whit;
        }else if(themeMode == 5){
            layout = R.layout.for_list_date_black;
        }
        dataView.setAdapter(new ArrayAdapter <> (context, layout,dateList));
    }
    /**
     * Attaches the menu to the given activity, builds five items into the public fields and adds
     * them all to the same side. The item1 to item5 and backBtn parameters are not read, so click
     * handling has to go through the fields this method fills.
     */
    public void setupMenu(AppCompatActivity mActivity, Context context, ResideMenu menu, ResideMenuItem item1, ResideMenuItem item2, ResideMenuItem item3, ResideMenuItem item4, ResideMenuItem item5, ImageView backBtn) {
        menu.attachToActivity(mActivity);

        // The main screen is drawn at 0.7 of its size while the menu is open.
        menu.setScaleValue(0.7f);
        dataItem = new ResideMenuItem(context, R.drawable.ic_data_usage_black_24dp, R.string.dataview);
        themesItem = new ResideMenuItem(context, R.drawable.ic_burst_mode_black_24dp, R.string.themes);
        appInfoItem = new ResideMenuItem(context, R.drawable.ic_perm_device_information_black_24dp, R.string.Appinfo);
        aboutItem = new ResideMenuItem(context, R.drawable.ic_person_black_24dp, R.string.aboutm);
        exitItem = new ResideMenuItem(context, R.drawable.ic_baseline_exit_to_app_24, R.string.exit);

        menu.addMenuItem(dataItem,2);
        menu.addMenuItem(themesItem,2);
        menu.addMenuItem(appInfoItem,2);
        menu.addMenuItem(aboutItem,2);
        menu.addMenuItem(exitItem,2);
        menu.setSwipeDirectionDisable(0);
        // Default menu background; applyThemeColors replaces it for indexes 1 to 5 when it is
        // called afterwards.
        menu.setBackground(R.color.cyanDark);
    }
}
