/*
 * Shows a bundled HTML page in a WebView with JavaScript enabled, plus two icons that open
 * external links. onCreate applies the saved theme before inflating the layout, makes this
 * activity the icons' click listener and loads the page. onClick matches the clicked view by
 * identity.
 */
package belvitec.mahdi.mtu;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class Info extends AppCompatActivity implements View.OnClickListener {

    private ImageView facebookIcon, telegramIcon;
    WebView webView;
    private ThemePrefs settings;
    private int themeValue;

    /**
     * Closes the screen; the View parameter gives it the form of a layout click handler.
     */
    public void onBack(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settings = new ThemePrefs(this);
        themeValue = settings.getInt("theme", 0);
        ThemeManager.setCurrentTheme(themeValue);
        ThemeManager.applyTheme(this);
        setContentView(R.layout.info);
        facebookIcon = findViewById(R.id.Ifacebook);
        telegramIcon = findViewById(R.id.Itelegrame);
        webView = findViewById(R.id.webView);
        facebookIcon.setOnClickListener(this);
        telegramIcon.setOnClickListener(this);
        webView.getSettings().setJavaScriptEnabled(true);

        // Below API 26 a WebChromeClient is set, otherwise a WebViewClient; both branches load the
        // same asset page.
        if (MainActivity.sdkVersion < Build.VERSION_CODES.O) {
            webView.setWebChromeClient(new WebChromeClient());
            webView.loadUrl("file:///android_asset/android8/and8.html");
        } else {
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl("file:///android_asset/android8/and8.html");
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from other views start nothing.
        if (v == facebookIcon) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/000000000000000/posts/000000000000001/?substory_index=0&app=fbl")));
        } else if (v == telegramIcon) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_user")));
        }
    }
}
