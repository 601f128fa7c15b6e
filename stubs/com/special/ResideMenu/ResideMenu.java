/*
 * Stand-in for the side-menu library com.special.ResideMenu, which no registry serves. Written from
 * this app's callers, with only the members they use: it holds the activity's content, and while a
 * side's menu is open it shrinks that content toward the other side and lists the side's items over
 * its own background. A touch on the shrunk content closes the menu; every other touch reaches the
 * views below it as usual. It opens by openMenu only, never by a swipe.
 */
package com.special.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ResideMenu extends FrameLayout {
    private final SparseArray<List<ResideMenuItem>> items = new SparseArray<>();
    private final LinearLayout menuLayout;
    private View content;
    private float scaleValue = 0.5f;

    public ResideMenu(Context context) {
        super(context);
        menuLayout = new LinearLayout(context);
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        menuLayout.setGravity(Gravity.CENTER_VERTICAL);
        menuLayout.setVisibility(GONE);
        addView(menuLayout);
    }

    /** Moves the activity's content into this view, and puts this view in the window instead. */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content, 0);
        decor.addView(this, 0);
    }

    /** The scale of the content while a menu is open. */
    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    public void addMenuItem(ResideMenuItem item, int direction) {
        if (items.get(direction) == null) {
            items.put(direction, new ArrayList<ResideMenuItem>());
        }
        items.get(direction).add(item);
    }

    /** Opening by swipe does not exist here, so every direction is already disabled. */
    public void setSwipeDirectionDisable(int direction) {
    }

    public void setBackground(int resId) {
        setBackgroundResource(resId);
    }

    /** Direction 0 lists its items on the left, any other direction on the right. */
    public void openMenu(int direction) {
        menuLayout.removeAllViews();
        for (ResideMenuItem item : items.get(direction, new ArrayList<ResideMenuItem>())) {
            menuLayout.addView(item);
        }
        boolean left = direction == 0;
        menuLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                left ? Gravity.LEFT : Gravity.RIGHT));
        menuLayout.setVisibility(VISIBLE);
        content.setPivotX(left ? content.getWidth() : 0);
        content.setPivotY(content.getHeight() / 2f);
        // The scale changes at once in this stub, whereas the library animates it as the menu
        // opens and closes.
        content.setScaleX(scaleValue);
        content.setScaleY(scaleValue);
    }

    private void closeMenu() {
        menuLayout.setVisibility(GONE);
        content.setScaleX(1);
        content.setScaleY(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (menuLayout.getVisibility() == VISIBLE && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Rect shrunk = new Rect();
            content.getHitRect(shrunk);
            if (shrunk.contains((int) ev.getX(), (int) ev.getY())) {
                closeMenu();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
