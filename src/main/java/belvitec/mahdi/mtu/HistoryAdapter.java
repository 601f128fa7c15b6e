/*
 * Feeds a ListView from a list of TransactionRecord rows, filling four text views per row and
 * sliding each row in as it is drawn. The list is read on every getCount and getView call, so
 * changes to it appear once the ListView redraws.
 */
package belvitec.mahdi.mtu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter that binds TransactionRecord rows. It keeps the list it was given rather than a copy.
 */
public class HistoryAdapter extends BaseAdapter {
    Context context ;
     ArrayList<TransactionRecord> items;
    /**
     * Position of the last row drawn; it starts at -1 so the very first row counts as moving
     * downward.
     */
    private int selectedPosition = -1;
    public HistoryAdapter(Context context, ArrayList<TransactionRecord> items) {
        this.context = context;
        this.items = items;
    }
    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A fresh row view is inflated on every call; the recycled view passed in is overwritten,
        // not reused.
        view = LayoutInflater.from(context).inflate(R.layout.custom_list,parent,false);
        TextView textSubNumber = view.findViewById(R.id.textNumber);
        TextView textCredit = view.findViewById(R.id.textCredet);
        TextView textDate = view.findViewById(R.id.textDate);
        TextView textTime = view.findViewById(R.id.textTime);
        textSubNumber.setText(items.get(position).getNumber());
        textCredit.setText(items.get(position).getCredit());
        textDate.setText(items.get(position).getDate());
        textTime.setText(items.get(position).getTime());
        // Animate rows differently when scrolling down than when scrolling back up
        view.startAnimation(AnimationUtils.loadAnimation(context,
                position > selectedPosition ? R.anim.slide_up_bottom : R.anim.item_animation_from_right));
        // Remembering this position is what lets the next call pick the direction: after row 5 is
        // drawn, row 6 gets the bottom slide and row 4 gets the side slide.
        selectedPosition = position;
        return view;
    }
}
