/*
 * Theme picker screen. It loads the saved theme index from ThemePrefs, applies the matching style
 * before inflating its layout, then tints its own background, title and button for that index.
 * Tapping a swatch saves a new index under "theme" and relaunches through ThemeManager so the
 * style takes effect. The settings button instead reads the four flags MainActivity stored in
 * "themeKey" and opens the matching activity, and the back image just finishes.
 */
package belvitec.mahdi.mtu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import belvitec.mahdi.mtu.sims.Boloro;
import belvitec.mahdi.mtu.sims.Etisalat;
import belvitec.mahdi.mtu.sims.Roshan;
import belvitec.mahdi.mtu.sims.SmartPay;

public class Themes extends AppCompatActivity implements View.OnClickListener {
    private ThemePrefs themePrefs;
    /**
     * Read once in onCreate from the "theme" key. It drives only applyThemeView, since a swatch
     * tap relaunches the activity rather than updating this field.
     */
    private int themeIndex;
    TextView themeText;
    private ImageView backImage, lightImage, nightImage, blueImage, greenImage, redBlueImage, redBlackImage;
    private LinearLayout settingLayout;
    private Button settingButton;
    /**
     * Index 0 sets no text colors, so both texts keep the layout's defaults, while indexes 1 to 5
     * turn the title white. Values outside 0 to 5 change nothing.
     */
    private void applyThemeView() {
        if (this.themeIndex == 0) {
            this.settingLayout.setBackgroundResource(R.color.white2);
            if (MainActivity.sdkVersion < Build.VERSION_CODES.M) {
                this.settingButton.setBackgroundResource(R.drawable.btn2);
            } else {
                this.settingButton.setBackgroundResource(R.drawable.ripple_effect);
            }
        } else if (this.themeIndex == 1) {
            this.settingLayout.setBackgroundResource(R.color.black);
            this.settingButton.setTextColor(Color.WHITE);
            this.themeText.setTextColor(Color.WHITE);
            if (MainActivity.sdkVersion < Build.VERSION_CODES.M) {
                this.settingButton.setBackgroundResource(R.drawable.btn2);
            } else {
                this.settingButton.setBackgroundResource(R.drawable.ripple_effect_dark);
            }
        } else if (this.themeIndex == 2) {
            this.settingLayout.setBackgroundResource(R.drawable.toolbar_bakground_purple_theme);
            this.themeText.setTextColor(Color.WHITE);
            this.settingButton.setTextColor(Color.BLACK);
            if (MainActivity.sdkVersion < Build.VERSION_CODES.M) {
                this.settingButton.setBackgroundResource(R.drawable.btn2);
            } else {
                this.settingButton.setBackgroundResource(R.drawable.ripple_effect);

            }
        } else if (this.themeIndex == 3) {
            this.themeText.setTextColor(Color.WHITE);
            this.settingLayout.setBackgroundResource(R.drawable.toolbar_background_greenblue_theme);
            this.settingButton.setTextColor(Color.BLACK);
            if (MainActivity.sdkVersion < Build.VERSION_CODES.M) {
                this.settingButton.setBackgroundResource(R.drawable.btn2);
            } else {
                this.settingButton.setBackgroundResource(R.drawable.ripple_effect);
            }
        }
        // A separate if chain from the one above; only one index value can match across both.
        if (this.themeIndex == 4) {
            this.themeText.setTextColor(Color.WHITE);
            this.settingLayout.setBackgroundResource(R.drawable.toolbar_background_redblue_theme);
            this.settingButton.setTextColor(Color.BLACK);
            if (MainActivity.sdkVersion < Build.VERSION_CODES.M) {
                this.settingButton.setBackgroundResource(R.drawable.btn2);
            } else {
                this.settingButton.setBackgroundResource(R.drawable.ripple_effect);
            }
        } else if (this.themeIndex == 5) {
            this.themeText.setTextColor(Color.WHITE);
            this.settingLayout.setBackgroundResource(R.drawable.toolbar_background_redblack_theme);
            this.settingButton.setTextColor(Color.BLACK);
            if (MainActivity.sdkVersion < Build.VERSION_CODES.M) {
                this.settingButton.setBackgroundResource(R.drawable.btn2);
            } else {
                this.settingButton.setBackgroundResource(R.drawable.ripple_effect);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back returns early so none of the swatch or settings tests below run.
        if (v == this.backImage) {
            this.finish();
            return;
        }
        if (v == this.lightImage) {
            // Change the theme to "Light"
            this.themePrefs.putInt("theme", 0);
            // Restart the activity to apply the theme
            ThemeManager.restartWithTheme(this, 0);
        } else if (v == this.nightImage) {
            // finish() only marks the activity to close, so saving and relaunching below still
            // happen.
            this.finish();
            // Change the theme to "Night"
            this.themePrefs.putInt("theme", 1);
            // Restart the activity to apply the theme
            ThemeManager.restartWithTheme(this, 1);
            return;
        }
        if (v == this.blueImage) {
            this.finish();
            this.themePrefs.putInt("theme", 2);
            // The relaunched screen's onCreate reads the saved "theme" value and passes it to
            // setCurrentTheme before applyTheme. That saved 2, not the index passed here, decides
            // the style it shows.
            ThemeManager.restartWithTheme(this, 1);
        } else if (v == this.greenImage) {
            this.themePrefs.putInt("theme", 3);
            ThemeManager.restartWithTheme(this, 3);
        }
        if (v == this.redBlueImage) {
            this.themePrefs.putInt("theme", 4);
            ThemeManager.restartWithTheme(this, 4);
        } else if (v == this.redBlackImage) {
            this.themePrefs.putInt("theme", 5);
            ThemeManager.restartWithTheme(this, 5);
        } else if (v == this.settingButton) {

            // This is the same preferences file and keys that MainActivity writes on confirm. Each
            // set flag finishes this screen and opens its activity, and with no flag set nothing
            // happens.
            SharedPreferences mpref = getSharedPreferences("themeKey" , Context.MODE_PRIVATE);
            boolean  bb1= mpref.getBoolean("bb1", false);
            boolean  bb2= mpref.getBoolean("bb2", false);
            boolean  bb3= mpref.getBoolean("bb3", false);
            boolean  bb4= mpref.getBoolean("bb4", false);
            if (bb1) {
                finish();
                startActivity(new Intent(this, Boloro.class));
            }
            if (bb2) {
                finish();
                startActivity(new Intent(this, Roshan.class));
            }
            if (bb3) {
                finish();
                startActivity(new Intent(this, Etisalat.class));
            }
            if (bb4) {
                finish();
                startActivity(new Intent(this , SmartPay.class));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.themePrefs = new ThemePrefs(this);
        // Defaults to 0, the AppTheme branch, when no choice has been saved yet.
        this.themeIndex = this.themePrefs.getInt("theme", 0);
        ThemeManager.setCurrentTheme(this.themeIndex);
        // Must come before setContentView below, because setTheme does not restyle views that are
        // already inflated.
        ThemeManager.applyTheme(this);

        setContentView(R.layout.themes);

        this.backImage = findViewById(R.id.img_back);
        this.lightImage = findViewById(R.id.light);
        this.nightImage = findViewById(R.id.night);
        this.blueImage = findViewById(R.id.blue);
        this.greenImage = findViewById(R.id.green);
        this.redBlueImage = findViewById(R.id.image1);
        this.redBlackImage = findViewById(R.id.image2);
        this.themeText = findViewById(R.id.txtThemeText);
        this.settingButton = findViewById(R.id.settingButton1);
        this.settingLayout = findViewById(R.id.settingLinearLayout1);
        // Every clickable view shares this activity as its listener, and onClick tells them apart
        // by reference identity.
        settingButton.setOnClickListener(this);
        this.lightImage.setOnClickListener(this);

        this.nightImage.setOnClickListener(this);
        this.blueImage.setOnClickListener(this);
        this.greenImage.setOnClickListener(this);
        this.redBlueImage.setOnClickListener(this);
        this.redBlackImage.setOnClickListener(this);
        this.backImage.setOnClickListener(this);
        // Runs last because it writes to settingLayout, settingButton and themeText, which are
        // found only above.
        this.applyThemeView();
    }
}
