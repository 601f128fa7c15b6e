/*
 * Computes payment totals from the history table by summing the amount in column 2: over all rows,
 * over the rows of the latest day, or over a trailing window of days, with days read from integer
 * column 5. Every sum opens a fresh cursor from queryAll. "Latest" means the last row in that
 * query's order, not the largest day value. Each cursor is closed before its method returns.
 */
package belvitec.mahdi.mtu.sims;

import android.content.Context;
import android.database.Cursor;

import belvitec.mahdi.mtu.HistoryDbHelper;

public class TransactionTotals {
    HistoryDbHelper database;

    /**
     * Each instance opens its own helper on the given context.
     */
    TransactionTotals(Context mCtx) {
        this.database = new HistoryDbHelper(mCtx);
    }

    // Sums column 2 of the rows whose day (column 5) is later than the latest day minus the given days;
    // returns 0 when the first row's day is already past that limit.
    private int sumLastDays(int days) {
        int firstDay = 0;
        int lastDay = 0;
        int cutoffDay = 0;
        Cursor cuso = this.database.queryAll();
        if (cuso.getCount() != 0) {
            while (cuso.moveToNext()) {
                if (cuso.isFirst()) {
                    firstDay = cuso.getInt(5);
                }
                if (cuso.isLast()) {
                    lastDay = cuso.getInt(5);
                }
                // Only the value from the last row counts. With days 100, 120, 125 and days = 7,
                // the cutoff is 125 - 7 = 118.
                cutoffDay = lastDay - days;
            }
            cuso.close();

            int sumDays = 0;
            Cursor cusoDays = this.database.queryAll();
            cusoDays.moveToLast();
            while (!cusoDays.isBeforeFirst()) {
                int day = cusoDays.getInt(5);
                // firstDay and cutoffDay are fixed by now, so this check gives the same answer on
                // every row. With first day 100 and cutoff 118 it passes, and the rows for days
                // 120 and 125 are summed. Rows for days 120 and 123 give cutoff 116, so the method
                // returns 0.
                if (firstDay > cutoffDay) {
                    cusoDays.close();
                    return 0;
                }

                if (day > cutoffDay) {
                    sumDays += cusoDays.getInt(2);
                }

                cusoDays.moveToPrevious();

            }
            cusoDays.close();
            return sumDays;
        } else {
            cuso.close();
            return 0;
        }
    }

    public int sumAll() {
        int sum = 0;
        Cursor cuso = this.database.queryAll();
        // The cursor walks backward from the last row. On an empty result moveToLast leaves it
        // before the first row, so the loop is skipped and 0 is returned.
        cuso.moveToLast();
        while (!cuso.isBeforeFirst()) {
            sum += cuso.getInt(2);
            cuso.moveToPrevious();
        }
        cuso.close();
        return sum;
    }

    public int sumLast30Days() {
        return sumLastDays(30);
    }

    public int sumLatestDay() {
        int lastDay = 0;
        int lastDayPayment = 0;
        Cursor cuso = this.database.queryAll();
        if (cuso.getCount() != 0) {
            while (cuso.moveToNext()) {
                if (cuso.isLast()) {
                    lastDay = cuso.getInt(5);
                }
            }
            cuso.close();
            Cursor latestDayCursor = this.database.queryAll();
            latestDayCursor.moveToLast();
            while (!latestDayCursor.isBeforeFirst()) {
                // Every row that shares the last row's day is added. Days 4, 5, 5 with amounts 10,
                // 20, 30 give 20 + 30 = 50.
                if (latestDayCursor.getInt(5) == lastDay) {
                    lastDayPayment += latestDayCursor.getInt(2);
                }
                latestDayCursor.moveToPrevious();

            }
            latestDayCursor.close();
            return lastDayPayment;
        } else {
            cuso.close();
            return 0;
        }

    }

    public int sumLast7Days() {
        return sumLastDays(7);
    }


}
