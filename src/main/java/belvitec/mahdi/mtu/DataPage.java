/*
 * Lists stored transaction rows from HistoryDbHelper with a credit sum and a percentage profit,
 * and exports every row to an .xls file. Two spinners share state: dateRange chooses which
 * show*Records method fills the list, and percent sets the profit rate. A change of percent
 * re-runs the current range through applyDateFilter, so the profit is recomputed. Each show method
 * reads all rows, walks the cursor from last to first so rows appear in reverse cursor order, and
 * builds a new adapter. Search and export query the database on their own and leave dateRange
 * unchanged.
 */
package belvitec.mahdi.mtu;

import android.Manifest;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;

public class DataPage extends AppCompatActivity {
    /**
     * Adapter built by the latest showAllRecords call that found rows; btnSearch reattaches it for
     * an empty query, and it stays null until such a call.
     */
    private HistoryAdapter recordAdapter;
    private HistoryDbHelper db;
    private TextView sumText, emptyText, profitText;
    private ListView listView;
    private AutoCompleteTextView searchInput;
    /**
     * percent is the profit rate in whole percent, 4 to 10, and starts at the first percent item;
     * dateRange is the date spinner position, 0 to 4, where 0 means all rows.
     */
    private int percent = 4, dateRange = 0;
    private Spinner dateSpinner, percentSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // theme setup
        ThemePrefs themePrefs = new ThemePrefs(this);
        int savedTheme = themePrefs.getInt("theme", 0);
        // The theme is applied before setContentView, and the same index later picks the toolbar
        // background, which can only be found once the layout is set.
        ThemeManager.setCurrentTheme(savedTheme);
        ThemeManager.applyTheme(this);
        setContentView(R.layout.view_database);
        applyToolbarTheme(savedTheme);

        // Keeps the soft keyboard closed on entry even though the search field is on screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // view binding
        sumText = findViewById(R.id.TextSum);
        emptyText = findViewById(R.id.txtNotFound);
        searchInput = findViewById(R.id.edSearch);
        listView = findViewById(R.id.mainListView1);
        dateSpinner = findViewById(R.id.spinnerDateChoose);
        percentSpinner = findViewById(R.id.spinnerPercent);
        profitText = findViewById(R.id.txtPercent);

        // db must exist before the setup calls below, since each of them queries it.
        db = new HistoryDbHelper(this);

        // The percent spinner is set up before the first list is built, so the initial profit uses
        // the default of 4 percent.
        setupPercentSpinner();
        showAllRecords();
        loadSearchSuggestions();
        setupDateSpinner();
    }

    /**
     * Maps theme indices 0 to 5 to toolbar drawables; any other index keeps the layout's own
     * background.
     */
    private void applyToolbarTheme(int theme) {
        Toolbar toolbar = findViewById(R.id.toolbarB);
        switch (theme) {
            case 0:  toolbar.setBackgroundResource(R.drawable.toolbar_for_dataview_page_0);        break;
            case 1:  toolbar.setBackgroundResource(R.drawable.toolbar_for_dataview_page_black);    break;
            case 2:  toolbar.setBackgroundResource(R.drawable.toolbar_for_dataview_page_purple);   break;
            case 3:  toolbar.setBackgroundResource(R.drawable.toolbar_for_dataview_page_greenblue);break;
            case 4:  toolbar.setBackgroundResource(R.drawable.toolbar_for_dataview_page_redblue);  break;
            case 5:  toolbar.setBackgroundResource(R.drawable.toolbar_for_dataview_page_redblack); break;
        }
    }

    /**
     * Closes the screen; the View parameter gives it the signature of a click handler.
     */
    public void run(View v) { finish(); }

    // ── Date range spinner ──────────────────────────────────────────────────

    private void setupDateSpinner() {
        // The five labels are added in order, so positions 0 to 4 are the same dateRange values
        // that applyDateFilter and the listener switch on.
        List<String> options = new ArrayList<>();
        options.add(getResources().getString(R.string.txtAllDay));
        options.add(getResources().getString(R.string.txtThisDay));
        options.add(getResources().getString(R.string.txtThisWeek));
        options.add(getResources().getString(R.string.txtThisMonth));
        options.add(getResources().getString(R.string.txtThisYear));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, options);
        dateSpinner.setAdapter(adapter);
        dateSpinner.setSelection(0, true);
        // The initial selection is styled here so it matches the white 12sp text that every later
        // pick gets in the listener.
        TextView selectedText = (TextView) dateSpinner.getSelectedView();
        selectedText.setTextColor(Color.WHITE);
        selectedText.setTextSize(12);

        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> av, View view, int pos, long id) {
                // The selected view is restyled on every pick so the shown item stays white and
                // 12sp.
                TextView selectedText = (TextView) view;
                selectedText.setTextColor(Color.WHITE);
                selectedText.setTextSize(12);
                // dateRange is stored before filtering so a later percent change re-applies the
                // same range.
                dateRange = pos;
                switch (pos) {
                    case 0: showAllRecords();   break;
                    case 1: showDayRecords();   break;
                    case 2: showWeekRecords();  break;
                    case 3: showMonthRecords(); break;
                    case 4: showYearRecords();  break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
    }

    /**
     * Mirrors the date spinner's switch for positions 0 to 4.
     */
    private void applyDateFilter() {
        // Called on each percent change, so the list, sum and profit are rebuilt at the new rate
        // under the current range.
        switch (dateRange) {
            case 0: showAllRecords();   break;
            case 1: showDayRecords();   break;
            case 2: showWeekRecords();  break;
            case 3: showMonthRecords(); break;
            case 4: showYearRecords();  break;
        }
    }

    // ── Search ──────────────────────────────────────────────────────────────

    private void loadSearchSuggestions() {
        // Collects the distinct values of column 1 as autocomplete suggestions; contains keeps
        // duplicates out at the cost of a linear scan per row.
        List<String> numbers = new ArrayList<>();
        ArrayAdapter<String> suggestionAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, numbers);

        Cursor cursor = db.queryAll();
        while (cursor.moveToNext()) {
            if (!numbers.contains(cursor.getString(1))) {
                numbers.add(cursor.getString(1));
                // The adapter wraps the numbers list itself, so each add is announced with
                // notifyDataSetChanged; with no rows the adapter is never attached.
                suggestionAdapter.notifyDataSetChanged();
                searchInput.setAdapter(suggestionAdapter);
            }
        }
        cursor.close();
    }

    public void btnSearch(View v) {
        // An empty query restores the full list, a query with no match shows the not-found text
        // and hides the list, and matches are listed in cursor order with their column 2 sum.
        String query = searchInput.getText().toString();
        Cursor result = db.queryByNumber(query);
        ArrayList<TransactionRecord> results = new ArrayList<>();

        if (query.equals("")) {
            // recordAdapter goes back on first, then showAllRecords replaces it with a fresh
            // adapter and fresh labels.
            listView.setAdapter(recordAdapter);
            emptyText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            showAllRecords();
        } else if (result.getCount() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            int total = 0;
            while (result.moveToNext()) {
                results.add(new TransactionRecord(
                        result.getString(1), result.getString(2),
                        result.getString(3), result.getString(4)
                ));
                // Column 2 read as an int is the credit added to the sum; rows of 500 and 1200
                // give 1700. Only the sum label changes, and the profit label keeps its earlier
                // value.
                total += result.getInt(2);
                emptyText.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            HistoryAdapter adapter = new HistoryAdapter(this, results);
            listView.setAdapter(adapter);
            sumText.setText(getResources().getString(R.string.sumCredet) + total);
        }
        result.close();
    }

    // ── Percent spinner ─────────────────────────────────────────────────────

    private void setupPercentSpinner() {
        // Position i stands for a rate of 4 + i percent, so the switch below sets 4 to 10.
        String[] percents = {"4%", "5%", "6%", "7%", "8%", "9%", "10%"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, percents);
        percentSpinner.setAdapter(adapter);
        percentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                ((TextView) view).setTextColor(Color.WHITE);
                switch (pos) {
                    // Each case sets the rate first, then re-runs the current date filter so the
                    // profit label uses it.
                    case 0: percent = 4;  applyDateFilter(); break;
                    case 1: percent = 5;  applyDateFilter(); break;
                    case 2: percent = 6;  applyDateFilter(); break;
                    case 3: percent = 7;  applyDateFilter(); break;
                    case 4: percent = 8;  applyDateFilter(); break;
                    case 5: percent = 9;  applyDateFilter(); break;
                    case 6: percent = 10; applyDateFilter(); break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
    }

    // ── Excel export ────────────────────────────────────────────────────────

    public void btnSaveFile(View v) {
        // Asks for WRITE_EXTERNAL_STORAGE and opens the save dialog only when it is granted; a
        // denial ends with no message.
        Dexter
                .withContext(getApplicationContext())
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            showSaveDialog();
                        }
                    }
                    @Override
                    public void onPermissionRationaleShouldBeShown(
                            List<PermissionRequest> list, PermissionToken permissionToken) {
                        // Continues the request without showing an explanation first.
                        permissionToken.continuePermissionRequest();
                    }
                })
                .check();
    }

    private void showSaveDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder =
                new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.txtBtnSaveToExcel));
        builder.setMessage(getResources().getString(R.string.txtSaveToExcel));
        // The No button has an empty listener; the dialog still closes when it is pressed.
        builder.setNegativeButton(getResources().getString(R.string.txtNo),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                });
        builder.setPositiveButton(getResources().getString(R.string.txtYes),
                (dialog, which) -> exportConfirmed(dialog, which));
        builder.show();
    }

    private void exportConfirmed(DialogInterface dialog, int which) {
        Cursor cursor = db.queryAll();
        // Slots are indexed by column 0, so the arrays reach the largest row index; slots with no
        // row stay null.
        int slots = 1;
        while (cursor.moveToNext()) slots = Math.max(slots, cursor.getInt(0) + 1);
        // Rewinds to before the first row so the fill loop below visits every row again.
        cursor.moveToPosition(-1);
        // For rows whose column 0 values are 1, 2 and 5, slots is 6 and slots 0, 3 and 4 stay
        // null; column 0 must hold non-negative integers to land in the arrays.
        String[] phones  = new String[slots];
        String[] credits = new String[slots];
        String[] dates   = new String[slots];
        String[] times   = new String[slots];

        // With an empty table no file is written and no toast is shown.
        if (cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                // Column 0 is parsed as the slot index, so each row lands at the same position in
                // all four arrays.
                String index = cursor.getString(0);
                phones [Integer.parseInt(index)] = cursor.getString(1);
                credits[Integer.parseInt(index)] = cursor.getString(2);
                dates  [Integer.parseInt(index)] = cursor.getString(3);
                times  [Integer.parseInt(index)] = cursor.getString(4);
            }
            // writeExcel handles its own I/O exceptions and tells whether the file was written, so
            // this message follows only a written file.
            if (writeExcel(phones, credits, dates, times)) {
                Toast.makeText(this, getResources().getString(R.string.txtSaveSuccesfull), Toast.LENGTH_LONG).show();
            }
        }
        cursor.close();
    }

    /**
     * Writes every slot of the arrays, nulls included, one per row, into a fixed file. Returns
     * whether the file was written.
     */
    public boolean writeExcel(String[] phones, String[] credits, String[] dates, String[] times) {
        // The file goes into a Data_MeToYou folder under the external storage root, created if it
        // is absent.
        String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Data_MeToYou";
        File outputDir = new File(file_path);
        if (!outputDir.exists()) outputDir.mkdirs();

        HSSFWorkbook wb = new HSSFWorkbook();

        HSSFSheet sheet = wb.createSheet("Data of MTU");

        // one cell style per column
        HSSFCellStyle numStyle_date   = wb.createCellStyle();
        HSSFCellStyle numStyle_credit = wb.createCellStyle();
        HSSFCellStyle numStyle_phone  = wb.createCellStyle();
        HSSFCellStyle numStyle_time   = wb.createCellStyle();

        // Each style gets a solid fill in its colour; only the header cells below use these
        // styles.
        numStyle_date.setFillForegroundColor(IndexedColors.LIGHT_CORNFLOWER_BLUE.getIndex()); numStyle_date.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        numStyle_credit.setFillForegroundColor(IndexedColors.SEA_GREEN.getIndex()); numStyle_credit.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        numStyle_phone.setFillForegroundColor(IndexedColors.LIGHT_ORANGE.getIndex()); numStyle_phone.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        numStyle_time.setFillForegroundColor(IndexedColors.LIGHT_TURQUOISE.getIndex()); numStyle_time.setFillPattern(FillPatternType.SOLID_FOREGROUND);

        // Row i is written from slot i, so spreadsheet rows line up with the database's column 0
        // values.
        for (int i = 0; i < phones.length; i++) {
            HSSFRow row = sheet.createRow(i);
            row.createCell(0).setCellValue(phones[i]);
            row.createCell(1).setCellValue(credits[i]);
            row.createCell(2).setCellValue(dates[i]);
            row.createCell(3).setCellValue(times[i]);
        }

        // header row
        HSSFRow headerRow = sheet.createRow(0);

        // The header takes row index 0, the same index as slot 0, and it is created after the data
        // loop, so row 0 is rebuilt with the header cells.
        HSSFCell col0 = headerRow.createCell(0);
        col0.setCellValue(" PhoneNumber ");            col0.setCellStyle(numStyle_phone);

        HSSFCell col1 = headerRow.createCell(1);
        col1.setCellValue(" Credit ");                 col1.setCellStyle(numStyle_credit);

        HSSFCell col2 = headerRow.createCell(2);
        col2.setCellValue(" Date ");                   col2.setCellStyle(numStyle_date);

        HSSFCell col3 = headerRow.createCell(3);
        col3.setCellValue(" Time ");                   col3.setCellStyle(numStyle_time);

        // Widths are in 1/256ths of a character, so 4500 is about 17.6 characters, 2000 about 7.8
        // and 3000 about 11.7.
        sheet.setColumnWidth(0, 4500);
        sheet.setColumnWidth(1, 2000);
        sheet.setColumnWidth(2, 3000);
        sheet.setColumnWidth(3, 3000);

        // output filename — "MTU_DATA.xls"
        File file = new File(outputDir, "/MTU_DATA.xls");
        // Every export uses the same file name and FileOutputStream truncates it, so a new export
        // replaces the previous file.
        try {
            if (!file.exists()) file.createNewFile();
            // try-with-resources closes the stream even when write throws; any exception is
            // printed and reported as false.
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
                out.flush();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // ── Filter views ────────────────────────────────────────────────────────

    private void showAllRecords() {
        // Lists every row and sets the sum and profit labels; with no rows only the empty message
        // changes, and the list and labels keep what they showed before.
        ArrayList<TransactionRecord> all = new ArrayList<>();
        int total = 0;
        // A separate cursor only counts the rows and is closed before the reading cursor is
        // opened.
        Cursor counted = db.queryAll();
        int rowCount = counted.getCount();
        counted.close();

        if (rowCount == 0) {
            emptyText.setText(getResources().getString(R.string.notData));
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.INVISIBLE);
            Cursor cursor = db.queryAll();
            // Walks from the last row back to the first and stops once moveToPrevious moves before
            // the first row.
            cursor.moveToLast();
            while (!cursor.isBeforeFirst()) {
                all.add(new TransactionRecord(
                        cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4)
                ));
                total += cursor.getInt(2);
                cursor.moveToPrevious();
            }
            cursor.close();
            sumText.setText(getResources().getString(R.string.sumCredet) + "  " + total);
            // Profit is total / 100 * percent in float; a total of 2500 at 4 percent gives 25.0 *
            // 4 = 100.0.
            float sumPercent = (float) total / 100 * percent;
            profitText.setText(getResources().getString(R.string.txtprofit) + sumPercent);
            recordAdapter = new HistoryAdapter(this, all);
            listView.setAdapter(recordAdapter);
        }
    }

    private void showDayRecords() {
        // Lists only the rows whose column 5 integer equals that of the last row in cursor order.
        ArrayList<TransactionRecord> todayList = new ArrayList<>();
        Cursor cursor = db.queryAll();
        int total = 0;
        int todayDay = 0;

        if (cursor.getCount() == 0) {
            emptyText.setText(getResources().getString(R.string.notData));
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.INVISIBLE);
            while (cursor.moveToNext()) {
                // After the loop todayDay holds column 5 of the last row; if it is 120, only rows
                // holding 120 are listed and summed.
                if (cursor.isLast()) todayDay = cursor.getInt(5);
            }
            cursor.close();
            // A fresh cursor is opened for the reverse walk; the close at the end covers it, or
            // the original cursor when the table is empty.
            cursor = db.queryAll();
            cursor.moveToLast();
            while (!cursor.isBeforeFirst()) {
                if (cursor.getInt(5) == todayDay) {
                    todayList.add(new TransactionRecord(
                            cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4)
                    ));
                    total += cursor.getInt(2);
                }
                cursor.moveToPrevious();
            }
            // The sum and profit cover only the kept rows.
            sumText.setText(getResources().getString(R.string.sumCredet) + total);
            float sumPercent = (float) total / 100 * percent;
            profitText.setText(getResources().getString(R.string.txtprofit) + sumPercent);
            HistoryAdapter adapter = new HistoryAdapter(this, todayList);
            listView.setAdapter(adapter);
        }
        cursor.close();
    }

    private void showWeekRecords() {
        // Keeps the rows whose column 5 is above lastDay - 7, where firstDay and lastDay are read
        // from the first and last rows of a first pass.
        ArrayList<TransactionRecord> weekList = new ArrayList<>();
        Cursor cursor = db.queryAll();
        int total = 0;
        int lastDay = 0, firstDay = 0, weekCutoff = 0;

        if (cursor.getCount() == 0) {
            emptyText.setText(getResources().getString(R.string.notData));
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.INVISIBLE);
            while (cursor.moveToNext()) {
                if (cursor.isFirst()) firstDay = cursor.getInt(5);
                if (cursor.isLast())  lastDay  = cursor.getInt(5);
                // This is recomputed on each row, but lastDay is set only on the last row, so
                // after the loop weekCutoff is lastDay - 7.
                weekCutoff = lastDay - 7;
            }
            cursor.close();
            cursor = db.queryAll();
            cursor.moveToLast();
            while (!cursor.isBeforeFirst()) {
                // If even the first row is above the cutoff, every row shows the no-week message
                // and nothing is listed, so the sum and profit show 0; a first value of 95 and a
                // last of 100 give a cutoff of 93, and 95 > 93.
                if (firstDay > weekCutoff) {
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(getResources().getString(R.string.txtNotWeek));
                } else if (cursor.getInt(5) > weekCutoff) {
                    emptyText.setVisibility(View.GONE);
                    weekList.add(new TransactionRecord(
                            cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4)
                    ));
                    total += cursor.getInt(2);
                }
                cursor.moveToPrevious();
            }
            sumText.setText(getResources().getString(R.string.sumCredet) + total);
            float sumPercent = (float) total / 100 * percent;
            profitText.setText(getResources().getString(R.string.txtprofit) + sumPercent);
            HistoryAdapter adapter = new HistoryAdapter(this, weekList);
            listView.setAdapter(adapter);
        }
        cursor.close();
    }

    private void showMonthRecords() {
        // Works like showWeekRecords with a span of 30: rows above lastDay - 30 are kept, and the
        // no-month message replaces the list when the first row is already above that cutoff.
        ArrayList<TransactionRecord> monthList = new ArrayList<>();
        Cursor cursor = db.queryAll();
        int total = 0;
        int lastDay = 0, firstDay = 0, monthCutoff = 0;

        if (cursor.getCount() == 0) {
            emptyText.setText(getResources().getString(R.string.notData));
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.INVISIBLE);
            while (cursor.moveToNext()) {
                if (cursor.isFirst()) firstDay  = cursor.getInt(5);
                if (cursor.isLast())  lastDay   = cursor.getInt(5);
                // Ends as lastDay - 30, for example 70 when the last row holds 100.
                monthCutoff = lastDay - 30;
            }
            cursor.close();
            cursor = db.queryAll();
            cursor.moveToLast();
            while (!cursor.isBeforeFirst()) {
                if (firstDay > monthCutoff) {
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(getResources().getString(R.string.txtNotMonth));
                } else if (cursor.getInt(5) > monthCutoff) {
                    emptyText.setVisibility(View.GONE);
                    monthList.add(new TransactionRecord(
                            cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4)
                    ));
                    total += cursor.getInt(2);
                }
                cursor.moveToPrevious();
            }
            sumText.setText(getResources().getString(R.string.sumCredet) + total);
            float sumPercent = (float) total / 100 * percent;
            profitText.setText(getResources().getString(R.string.txtprofit) + sumPercent);
            HistoryAdapter adapter = new HistoryAdapter(this, monthList);
            listView.setAdapter(adapter);
        }
        cursor.close();
    }

    private void showYearRecords() {
        // Works like showWeekRecords with a span of 365, using the no-year message.
        ArrayList<TransactionRecord> yearList = new ArrayList<>();
        Cursor cursor = db.queryAll();
        int lastDay = 0, firstDay = 0, total = 0;

        if (cursor.getCount() == 0) {
            emptyText.setText(getResources().getString(R.string.notData));
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.INVISIBLE);
            while (cursor.moveToNext()) {
                if (cursor.isFirst()) firstDay = cursor.getInt(5);
                if (cursor.isLast())  lastDay  = cursor.getInt(5);
            }
            // Computed once after the first pass; a last value of 1000 gives 635, so rows above
            // 635 are kept.
            int yearCutoff = lastDay - 365;
            cursor.close();
            cursor = db.queryAll();
            cursor.moveToLast();
            while (!cursor.isBeforeFirst()) {
                if (firstDay > yearCutoff) {
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(getResources().getString(R.string.txtNotYear));
                } else if (cursor.getInt(5) > yearCutoff) {
                    emptyText.setVisibility(View.GONE);
                    yearList.add(new TransactionRecord(
                            cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4)
                    ));
                    total += cursor.getInt(2);
                }
                cursor.moveToPrevious();
            }
            sumText.setText(getResources().getString(R.string.sumCredet) + total);
            float sumPercent = (float) total / 100 * percent;
            profitText.setText(getResources().getString(R.string.txtprofit) + sumPercent);
            HistoryAdapter adapter = new HistoryAdapter(this, yearList);
            listView.setAdapter(adapter);
        }
        cursor.close();
    }
}
