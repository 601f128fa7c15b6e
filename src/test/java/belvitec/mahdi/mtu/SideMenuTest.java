package belvitec.mahdi.mtu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.special.ResideMenu.ResideMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SideMenuTest extends ScreenTestBase {

    @Test
    public void menuIconOpensTheMenuWhoseItemsOpenTheirPagesAndExit() {
        Object[][] items = {{R.string.dataview, DataPage.class}, {R.string.themes, Themes.class},
                {R.string.Appinfo, Info.class}, {R.string.aboutm, AboutMe.class}};
        for (Object[] item : items) {
            Activity screen = openScreen(R.id.radio2);
            assertNull(menuItem(screen, screen.getString((int) item[0])));
            tap(screen, screen.findViewById(R.id.menu_Img_Roshan));
            View entry = menuItem(screen, screen.getString((int) item[0]));
            assertTrue(entry.isShown());
            tap(screen, entry);
            assertEquals(((Class<?>) item[1]).getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
        Activity screen = openScreen(R.id.radio3);
        tap(screen, screen.findViewById(R.id.menuEtisalat));
        tap(screen, menuItem(screen, screen.getString(R.string.exit)));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void touchesReachTheScreenAndATouchOnTheShrunkScreenClosesTheMenu() {
        Activity screen = openScreen(R.id.radio4);
        ((TextView) screen.findViewById(R.id.phoneS)).setText("0791234567");
        ((TextView) screen.findViewById(R.id.monyS)).setText("50");
        tap(screen, screen.findViewById(R.id.btnSendS));
        assertEquals(Intent.ACTION_CALL, shadowOf(screen).getNextStartedActivity().getAction());

        ((TextView) screen.findViewById(R.id.phoneS)).setText("0791234567");
        ((TextView) screen.findViewById(R.id.monyS)).setText("50");
        tap(screen, screen.findViewById(R.id.menu_Img_Smartpay));
        View data = menuItem(screen, screen.getString(R.string.dataview));
        assertTrue(data.isShown());
        tap(screen, screen.findViewById(R.id.btnSendS));
        assertFalse(data.isShown());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** A finger's press and release on the view's centre, passed through the activity. */
    static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() * view.getScaleX() / 2, y = at[1] + view.getHeight() * view.getScaleY() / 2;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            activity.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View menuItem(Activity activity, String title) {
        return find(activity.getWindow().getDecorView(), title);
    }

    private static View find(View view, String title) {
        if (view instanceof ResideMenuItem && title.equals(((TextView) ((ViewGroup) view).getChildAt(1)).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }
}
