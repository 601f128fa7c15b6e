/*
 * Checks the pages opened from the Boloro side menu: Themes, Info and AboutMe. The theme tests
 * store a choice by tapping a tile and follow the restart that Themes asks for. They then compare
 * background and colorPrimary colours on Themes, on the operator screen and on DataPage. The link
 * tests click each icon and read the VIEW intent it started.
 */
package belvitec.mahdi.mtu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

import belvitec.mahdi.mtu.sims.Boloro;

@RunWith(RobolectricTestRunner.class)
public class PagesTest extends ScreenTestBase {

    @Test
    public void everyTileStoresItsThemeAndRestartsThePage() {
        // A tile's index in this array is the value expected under theme in ThemePrefs, from light
        // at 0 to image2 at 5.
        int[] tiles = {R.id.light, R.id.night, R.id.blue, R.id.green, R.id.image1, R.id.image2};
        for (int theme = 0; theme < tiles.length; theme++) {
            Themes page = openFromMenu(R.string.themes);
            page.findViewById(tiles[theme]).performClick();
            assertEquals(theme, new ThemePrefs(app).getInt("theme", -1));
            assertTrue(page.isFinishing());
            // Each tile finishes Themes and starts it again, so the stored theme applies.
            assertEquals(Themes.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void chosenThemeShowsOnThemesTheOperatorScreenAndTheRecordsPage() {
        Themes page = openFromMenu(R.string.themes);
        page.findViewById(R.id.night).performClick();
        Themes restarted = startNext(page);
        // night gives a black layout and a blackMedume colorPrimary.
        assertEquals(color(R.color.black), background(restarted.findViewById(R.id.settingLinearLayout1)));
        assertEquals(color(R.color.blackMedume), primary(restarted));

        restarted.findViewById(R.id.settingButton1).performClick();
        Activity screen = startNext(restarted);
        // The expected screen is Boloro, the one that openFromMenu chose through radio1.
        assertEquals(Boloro.class, screen.getClass());
        assertEquals(color(R.color.black), background(screen.findViewById(R.id.BoloroLayout1)));
        assertEquals(color(R.color.blackMedume), background(screen.findViewById(R.id.toolbarB)));
        assertEquals(color(R.color.blackMedume), primary(screen));

        tap(screen, screen.findViewById(R.id.menu_Img_Boloro));
        tap(screen, findText(screen, screen.getString(R.string.dataview)));
        DataPage records = startNext(screen);
        // DataPage shows the same toolbar colour.
        assertEquals(color(R.color.blackMedume), background(records.findViewById(R.id.toolbarB)));

        Themes again = openFromMenu(R.string.themes);
        again.findViewById(R.id.img_back).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void infoShowsTheBundledPageAndItsIconsOpenTheirLinks() throws Exception {
        Info page = openFromMenu(R.string.Appinfo);
        WebView web = page.findViewById(R.id.webView);
        assertEquals("file:///android_asset/android8/and8.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream html = page.getAssets().open("android8/and8.html")) {
            // read returns -1 on an empty asset, so a positive first byte shows that the page is
            // present and has content.
            assertTrue(html.read() > 0);
        }
        assertLinks(page, new int[]{R.id.Ifacebook, R.id.Itelegrame}, "https://www.facebook.com/", "https://t.me/");
    }

    @Test
    public void aboutIconsOpenTheirLinks() {
        AboutMe page = openFromMenu(R.string.aboutm);
        assertLinks(page, new int[]{R.id.facebook, R.id.instagram, R.id.telegrame},
                "https://www.facebook.com/", "https://www.instagram.com/", "https://t.me/");
    }

    /** Each icon opens its link; a tap on the Back word goes back. */
    private static void assertLinks(Activity page, int[] icons, String... links) {
        for (int i = 0; i < icons.length; i++) {
            page.findViewById(icons[i]).performClick();
            // Each read takes the intent away, so the next icon's intent is the next one returned.
            Intent view = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // Only a prefix of each link is checked, so the rest of the address may vary.
            assertTrue(view.getDataString().startsWith(links[i]));
        }
        tap(page, findText(page, page.getString(R.string.back)));
        assertTrue(page.isFinishing());
    }

    private int color(int id) {
        return app.getColor(id);
    }

    private static int background(View view) {
        // Throws ClassCastException when the background is not a plain colour drawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static int primary(Activity activity) {
        TypedValue value = new TypedValue();
        // Resolving with references followed leaves the final colour value in data.
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }
}
