/*
 * An about screen that opens three external profile links. onCreate binds the three icons and
 * makes the activity their shared click listener. onClick matches the clicked view by identity and
 * sends that icon's URL in an ACTION_VIEW intent.
 */
package belvitec.mahdi.mtu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class AboutMe extends AppCompatActivity implements View.OnClickListener {
    private ImageView facebookIcon, instagramIcon, telegramIcon;

    /**
     * Closes the screen; the View parameter gives it the form of a layout click handler.
     */
    public void onBack(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // A click from any view other than the three icons starts nothing.
        if (v == facebookIcon) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example.profile")));
        }else if (v == instagramIcon) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example_profile")));
        } else if (v == telegramIcon) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_user")));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutme);
        facebookIcon = findViewById(R.id.facebook);
        instagramIcon = findViewById(R.id.instagram);
        telegramIcon = findViewById(R.id.telegrame);
        facebookIcon.setOnClickListener(this);
        instagramIcon.setOnClickListener(this);
        telegramIcon.setOnClickListener(this);
    }


}
