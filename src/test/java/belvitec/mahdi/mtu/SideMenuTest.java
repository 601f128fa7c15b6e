/*
 * Tests the side menu on the operator screens through real taps. Its items exist in the window
 * only after the menu icon opens it, and each one opens its page or closes the app. While the menu
 * is open, a touch on the shrunk content closes it instead of reaching the button underneath.
 */
package belvitec.mahdi.mtu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
            // Before the icon is tapped, no view shows the item's text.
            assertNull(findText(screen, screen.getString((int) item[0])));
            tap(screen, screen.findViewById(R.id.menu_Img_Roshan));
            View entry = findText(screen, screen.getString((int) item[0]));
            assertTrue(entry.isShown());
            tap(screen, entry);
            // Each item gets a fresh radio2 screen, since tapping one starts another activity.
            assertEquals(((Class<?>) item[1]).getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
        Activity screen = openScreen(R.id.radio3);
        tap(screen, screen.findViewById(R.id.menuEtisalat));
        tap(screen, findText(screen, screen.getString(R.string.exit)));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void touchesReachTheScreenAndATouchOnTheShrunkScreenClosesTheMenu() {
        Activity screen = openScreen(R.id.radio4);
        ((TextView) screen.findViewById(R.id.phoneS)).setText("0791234567");
        ((TextView) screen.findViewById(R.id.monyS)).setText("50");
        // With the menu closed, a tap on send dials as usual.
        tap(screen, screen.findViewById(R.id.btnSendS));
        assertEquals(Intent.ACTION_CALL, shadowOf(screen).getNextStartedActivity().getAction());

        ((TextView) screen.findViewById(R.id.phoneS)).setText("0791234567");
        ((TextView) screen.findViewById(R.id.monyS)).setText("50");
        tap(screen, screen.findViewById(R.id.menu_Img_Smartpay));
        View data = findText(screen, screen.getString(R.string.dataview));
        assertTrue(data.isShown());
        // With the menu open, the button lies within the shrunk content, so the tap only closes
        // the menu and no call starts.
        tap(screen, screen.findViewById(R.id.btnSendS));
        assertFalse(data.isShown());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
