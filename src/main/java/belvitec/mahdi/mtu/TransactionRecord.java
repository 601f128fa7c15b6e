/*
 * Holds one send as four strings, a number, a credit, a date and a time, and gives each back only
 * through its getter.
 */
package belvitec.mahdi.mtu;

/**
 * One saved send as DataPage lists it and HistoryAdapter shows it.
 */
public class TransactionRecord {
    /**
     * Each field keeps the string it was given, and nothing parses or checks it, so a null or
     * blank value passes through as it is.
     */
    private final String number, credit, date, time;

    public TransactionRecord(String number, String credit, String date, String time) {
        this.number = number;
        this.credit = credit;
        this.date = date;
        this.time = time;
    }

    public String getNumber() {
        return number;
    }

    public String getCredit() {
        return credit;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
