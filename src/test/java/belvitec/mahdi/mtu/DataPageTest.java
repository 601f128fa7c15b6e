/*
 * Drives DataPage, the records screen that opens from the Boloro side menu, against a history
 * database. The tests fill that database either through NavigationActivity.saveRecord or through
 * HistoryDbHelper.insertRecord with a chosen date and day. Each test reads the visible result back
 * from the views: list rows through numbers, the total and profit lines through text, and spinner
 * changes through select. The export tests confirm or refuse through answer and then read the
 * written workbook with Apache POI. Every test inherits ScreenTestBase's granted permissions and
 * simulated SIM service.
 */
package belvitec.mahdi.mtu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class DataPageTest extends ScreenTestBase {

    /**
     * Passes only the number and amount, so saveRecord fills in the date, the time and the day
     * itself, unlike the insertRecord calls below that pass them.
     */
    private void save(String number, String amount) {
        new NavigationActivity().saveRecord(number, amount, app);
    }

    @Test
    public void listsRecordsNewestFirstWithTotalAndProfitShareAndBackCloses() {
        save("0791234567", "50");
        save("0781112222", "100");
        DataPage page = openFromMenu(R.string.dataview);
        // Newest first: the second save heads the list.
        assertEquals("0781112222|0791234567", numbers(page));
        assertEquals(page.getString(R.string.sumCredet) + "  150", text(page, R.id.TextSum));
        // A total of 150 gives 6.0 at the spinner's starting position, a 4% share, and position 6
        // below gives 15.0, which is 10%. This first total line has two spaces before the sum,
        // while the filtered totals in the next test have none.
        assertEquals(page.getString(R.string.txtprofit) + "6.0", text(page, R.id.txtPercent));

        select(page, R.id.spinnerPercent, 6);
        assertEquals(page.getString(R.string.txtprofit) + "15.0", text(page, R.id.txtPercent));

        // Back is found by its label and tapped through the activity, so the touch passes the
        // side-menu wrapper as a finger's would.
        tap(page, findText(page, page.getString(R.string.back)));
        assertTrue(page.isFinishing());
    }

    @Test
    public void dateFilterKeepsTheLastDayOrWeekAndTellsOfShortHistory() {
        HistoryDbHelper db = new HistoryDbHelper(app);
        // The last argument is the day of the year for the date given: 10 April 2026 is day 100,
        // 24 June is 175 and 29 June is 180.
        db.insertRecord("0791234567", "10", "10/4/2026", "10:00 AM", 100);
        db.insertRecord("0781112222", "30", "24/6/2026", "10:00 AM", 175);
        db.insertRecord("0791234567", "40", "29/6/2026", "09:00 AM", 180);
        db.insertRecord("0771234567", "5", "29/6/2026", "11:00 AM", 180);
        DataPage page = openFromMenu(R.string.dataview);

        // Position 1 keeps only day 180, with the 11:00 record above the 09:00 one, and 40 + 5
        // gives 45.
        select(page, R.id.spinnerDateChoose, 1);
        assertEquals("0771234567|0791234567", numbers(page));
        assertEquals(page.getString(R.string.sumCredet) + "45", text(page, R.id.TextSum));

        // Position 2 adds day 175, five days earlier, for 75, while day 100 stays out.
        select(page, R.id.spinnerDateChoose, 2);
        assertEquals("0771234567|0791234567|0781112222", numbers(page));
        assertEquals(page.getString(R.string.sumCredet) + "75", text(page, R.id.TextSum));

        // Position 4 lists nothing and shows txtNotYear, with the records spanning only days 100
        // to 180.
        select(page, R.id.spinnerDateChoose, 4);
        assertEquals("", numbers(page));
        assertEquals(page.getString(R.string.txtNotYear), text(page, R.id.txtNotFound));
        assertEquals(View.VISIBLE, page.findViewById(R.id.txtNotFound).getVisibility());

        // Position 0 brings back all four records.
        select(page, R.id.spinnerDateChoose, 0);
        assertEquals(4, numbers(page).split("\\|").length);
    }

    @Test
    public void percentChangeRecomputesTheYearView() {
        HistoryDbHelper db = new HistoryDbHelper(app);
        // 2028 is a leap year, so 31 December is day 366.
        db.insertRecord("0791234567", "10", "1/1/2028", "10:00 AM", 1);
        db.insertRecord("0781112222", "200", "31/12/2028", "10:00 AM", 366);
        DataPage page = openFromMenu(R.string.dataview);
        // Only the day-366 record is left in this view, so the profit line works on its 200 alone:
        // position 6 gives 20.0, the same 10% as before.
        select(page, R.id.spinnerDateChoose, 4);
        assertEquals("0781112222", numbers(page));
        select(page, R.id.spinnerPercent, 6);
        assertEquals(page.getString(R.string.txtprofit) + "20.0", text(page, R.id.txtPercent));
    }

    @Test
    public void searchListsMatchesRestoresOnEmptyAndTellsOfUnknownNumbers() {
        save("0791234567", "50");
        save("0781112222", "100");
        save("0791234567", "20");
        DataPage page = openFromMenu(R.string.dataview);
        AutoCompleteTextView search = page.findViewById(R.id.edSearch);
        // Suggestions hold each number once: three saves give two distinct numbers.
        assertEquals(2, search.getAdapter().getCount());
        View button = findText(page, page.getString(R.string.search));

        search.setText("0791234567");
        button.performClick();
        assertEquals("0791234567|0791234567", numbers(page));
        // Only the matches are listed and summed: 50 + 20 = 70.
        assertEquals(page.getString(R.string.sumCredet) + "70", text(page, R.id.TextSum));

        search.setText("0700000000");
        button.performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.txtNotFound).getVisibility());
        assertEquals(page.getString(R.string.notFound), text(page, R.id.txtNotFound));
        // An unknown number hides the list and shows notFound in its place.
        assertEquals(View.GONE, page.findViewById(R.id.mainListView1).getVisibility());

        search.setText("");
        button.performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.mainListView1).getVisibility());
        assertNotEquals(View.VISIBLE, page.findViewById(R.id.txtNotFound).getVisibility());
        // An empty search restores the full list, newest first, and hides the message.
        assertEquals("0791234567|0781112222|0791234567", numbers(page));
    }

    @Test
    public void emptyHistoryShowsNoData() {
        DataPage page = openFromMenu(R.string.dataview);
        // With no rows at all, the same not-found line carries notData instead.
        assertEquals(page.getString(R.string.notData), text(page, R.id.txtNotFound));
        assertEquals(View.VISIBLE, page.findViewById(R.id.txtNotFound).getVisibility());
    }

    @Test
    public void exportWritesTheRecordsToAnXlsFileOnYesOnly() throws Exception {
        save("0791234567", "50");
        save("0781112222", "100");
        DataPage page = openFromMenu(R.string.dataview);
        View button = findText(page, page.getString(R.string.txtBtnSaveToExcel));
        // This is the fixed path that the export writes to, under external storage.
        File file = new File(Environment.getExternalStorageDirectory(), "Data_MeToYou/MTU_DATA.xls");

        button.performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        // No on the confirmation writes nothing.
        assertFalse(file.exists());

        button.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(page.getString(R.string.txtSaveSuccesfull), ShadowToast.getTextOfLatestToast());
        try (FileInputStream in = new FileInputStream(file)) {
            HSSFSheet sheet = new HSSFWorkbook(in).getSheet("Data of MTU");
            // Headers carry a space on each side. Data rows come in save order, oldest first,
            // which is the reverse of the list. Only the number and credit cells are checked,
            // since the date and time depend on when the test runs.
            String[][] expected = {{" PhoneNumber ", " Credit ", " Date ", " Time "},
                    {"0791234567", "50"}, {"0781112222", "100"}};
            for (int row = 0; row < expected.length; row++) {
                for (int cell = 0; cell < expected[row].length; cell++) {
                    assertEquals(expected[row][cell], sheet.getRow(row).getCell(cell).getStringCellValue());
                }
            }
        }
    }

    @Test
    public void exportKeepsRecordsPastTheThousandth() throws Exception {
        HistoryDbHelper db = new HistoryDbHelper(app);
        SQLiteDatabase writes = db.getWritableDatabase();
        // One transaction wraps the thousand inserts. Only the 1000th record has a different
        // number, so its row can be told apart.
        writes.beginTransaction();
        for (int i = 1; i <= 1000; i++) {
            db.insertRecord(i == 1000 ? "0781112222" : "0791234567", "50", "29/6/2026", "10:00 AM", 180);
        }
        writes.setTransactionSuccessful();
        writes.endTransaction();
        DataPage page = openFromMenu(R.string.dataview);
        findText(page, page.getString(R.string.txtBtnSaveToExcel)).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        try (FileInputStream in = new FileInputStream(new File(Environment.getExternalStorageDirectory(), "Data_MeToYou/MTU_DATA.xls"))) {
            // Row 0 is the header, so row 1000 holds the 1000th record; any cap that keeps the
            // export short of all 1000 records fails here.
            assertEquals("0781112222", new HSSFWorkbook(in).getSheet("Data of MTU").getRow(1000).getCell(0).getStringCellValue());
        }
    }

    @Test
    public void exportThatCannotWriteShowsNoSuccess() throws Exception {
        save("0791234567", "50");
        File storage = Environment.getExternalStorageDirectory();
        // A plain file takes the export folder's name, so the folder cannot be created there and
        // the write is expected to fail.
        assertTrue((storage.exists() || storage.mkdirs()) && new File(storage, "Data_MeToYou").createNewFile());
        DataPage page = openFromMenu(R.string.dataview);
        findText(page, page.getString(R.string.txtBtnSaveToExcel)).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Only the absence of the success toast is asserted; no particular failure message is
        // required.
        assertNotEquals(page.getString(R.string.txtSaveSuccesfull), ShadowToast.getTextOfLatestToast());
    }

    private static void answer(int button) {
        // The confirmation is an appcompat AlertDialog, so it is fetched through ShadowDialog. The
        // looper idles first, so whatever the click posted, such as showing the dialog, has run.
        // It idles again afterwards, so the work that the answer posts has finished before any
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void select(DataPage page, int spinner, int position) {
        ((Spinner) page.findViewById(spinner)).setSelection(position);
        // Idling lets any selection callback posted to the main looper run before the result is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(DataPage page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The numbers that the record list shows, top to bottom. */
    private static String numbers(DataPage page) {
        ListView listView = page.findViewById(R.id.mainListView1);
        ListAdapter adapter = listView.getAdapter();
        StringBuilder shown = new StringBuilder();
        // A null adapter or one with no rows gives an empty string. Each row is built fresh with
        // no recycled view, so it reflects the adapter's current data.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            shown.append(i == 0 ? "" : "|").append(((TextView) row.findViewById(R.id.textNumber)).getText());
        }
        return shown.toString();
    }
}
