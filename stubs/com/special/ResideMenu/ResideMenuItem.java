/*
 * Stand-in for the ResideMenuItem of the side-menu library com.special.ResideMenu, which no
 * registry serves: a clickable row showing an icon and a title. Written from this app's callers.
 */
package com.special.ResideMenu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ResideMenuItem extends LinearLayout {

    /**
     * Builds the icon and white title views in code with 12dp padding, whereas the library's item
     * inflates its own layout resource.
     */
    public ResideMenuItem(Context context, int icon, int title) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        ImageView iconView = new ImageView(context);
        iconView.setImageResource(icon);
        addView(iconView);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(padding, 0, 0, 0);
        addView(titleView);
    }
}
