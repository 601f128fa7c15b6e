/*
 * Shows a picker dialog of four radio buttons. On confirm it opens the activity tied to the
 * checked button and stores the choice in the "themeKey" preferences as four booleans. On later
 * launches onCreate reads those booleans first and, if one is set, finishes this activity and goes
 * straight to the stored activity. The checked-change listener reveals and animates the confirm
 * button. sdkVersion is stored here as a static and is read by other screens to pick button
 * backgrounds.
 */
package belvitec.mahdi.mtu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import belvitec.mahdi.mtu.sims.Boloro;
import belvitec.mahdi.mtu.sims.Etisalat;
import belvitec.mahdi.mtu.sims.Roshan;
import belvitec.mahdi.mtu.sims.SmartPay;

public class MainActivity extends Activity implements RadioButton.OnCheckedChangeListener{
    RadioButton radioOne, radioTwo, radioThree,radioFour;
    Button confirmButton;
    SharedPreferences themePrefs;
    /**
     * Set in onCreate and read statically by other classes. It holds 0 until this activity's
     * onCreate has run in the process, and in that case every "< M" check elsewhere takes the
     * older branch.
     */
    public static int sdkVersion;
    private void setupConfirmClick() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four states are read once, so the same values drive both the navigation and
                // the saved flags; each test below is independent, so every checked button starts
                // its activity.
                boolean isRadioOneChecked = radioOne.isChecked();
                boolean isRadioTwoChecked = radioTwo.isChecked();
                boolean isRadioThreeChecked = radioThree.isChecked();
                boolean isRadioFourChecked = radioFour.isChecked();
                // Start the Boloro activity if radioOne is selected
                if (isRadioOneChecked) {
                    startActivity(new Intent(MainActivity.this, Boloro.class));
                    ActivityAnimator.playTransition(MainActivity.this , "animMain");
                }
                // Start the Roshan activity if RadioButton radioTwo is selected
                if (isRadioTwoChecked) {
                    startActivity(new Intent(MainActivity.this, Roshan.class));
                    ActivityAnimator.playTransition(MainActivity.this , "animMain");
                }
                // Start the Etisalat activity if RadioButton radioThree is selected
                if (isRadioThreeChecked) {
                    startActivity(new Intent(MainActivity.this, Etisalat.class));
                    ActivityAnimator.playTransition(MainActivity.this , "animMain");
                }
                // Start the SmartPay activity if RadioButton radioFour is selected
                if (isRadioFourChecked) {
                    startActivity(new Intent(MainActivity.this,SmartPay.class));
                    ActivityAnimator.playTransition(MainActivity.this , "animMain");
                }
                //save data to SharedPreferences
                SharedPreferences.Editor editor = themePrefs.edit();
                // All four flags are written, true and false alike, which replaces any earlier
                // choice; only the button confirmed last is restored on the next launch.
                editor.putBoolean("bb1", isRadioOneChecked);
                editor.putBoolean("bb2",isRadioTwoChecked);
                editor.putBoolean("bb3",isRadioThreeChecked);
                editor.putBoolean("bb4",isRadioFourChecked);
                editor.apply();
            }
        });
    }
    /**
     * For each saved flag that is set, this finishes this activity and starts the matching
     * activity. With nothing saved, every default is false, so it does nothing and the picker is
     * shown.
     */
    public void openSavedSim(){
        boolean bb1= themePrefs.getBoolean("bb1", false);
        boolean bb2= themePrefs.getBoolean("bb2", false);
        boolean bb3= themePrefs.getBoolean("bb3", false);
        boolean bb4= themePrefs.getBoolean("bb4", false);
        if (bb1) {
            this.finish();
            startActivity(new Intent(MainActivity.this, Boloro.class));
        }
        if (bb2) {
            this.finish();
            startActivity(new Intent(MainActivity.this, Roshan.class));
        }
        if (bb3) {
            this.finish();
            startActivity(new Intent(MainActivity.this, Etisalat.class));
        }
        if (bb4) {
            this.finish();
            startActivity(new Intent(MainActivity.this, SmartPay.class));
        }

    }
    /**
     * Fires on every state change of any of the four buttons, checking or unchecking alike. It
     * only shows and restyles the confirm button and does not look at which button changed.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        confirmButton.setVisibility(View.VISIBLE);
        // Ripple drawables are used only from API 23 (M) on; older devices get a plain background
        // drawable.
        if (MainActivity.sdkVersion< Build.VERSION_CODES.M) {
            confirmButton.setBackgroundResource(R.drawable.btn2);
        }else{
            confirmButton.setBackgroundResource(R.drawable.ripple_effect);
        }
        Animation buttonAnimation= AnimationUtils.loadAnimation(MainActivity.this,R.anim.btn_confirm_anim);
        confirmButton.startAnimation(buttonAnimation);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        themePrefs = getSharedPreferences("themeKey" , Context.MODE_PRIVATE);
        // Runs before sdkVersion is set and before the dialog is built. finish() does not end
        // onCreate, so the rest of this method still runs after a saved activity has been started,
        // but the dialog is then not shown.
        openSavedSim();
        // openSavedSim runs first, but the activities it starts are created only after this
        // onCreate returns, so this value is already set when they read it.
        MainActivity.sdkVersion=Build.VERSION.SDK_INT;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The activity_main layout is inflated into the dialog rather than set as this activity's
        // content view, so the whole picker lives inside the AlertDialog.
        final View dialogView = this.getLayoutInflater().inflate(
                R.layout.activity_main, null);
        builder.setView(dialogView);
         confirmButton = dialogView.findViewById(R.id.btn);
        // Hidden until a radio button changes, so confirm cannot be pressed before a choice
        // exists.
        confirmButton.setVisibility(View.INVISIBLE);
         radioOne=dialogView.findViewById(R.id.radio1);
         radioTwo=dialogView.findViewById(R.id.radio2);
         radioThree=dialogView.findViewById(R.id.radio3);
         radioFour=dialogView.findViewById(R.id.radio4);
        radioOne.setOnCheckedChangeListener(this);
        radioTwo.setOnCheckedChangeListener(this);
        radioThree.setOnCheckedChangeListener(this);
        radioFour.setOnCheckedChangeListener(this);

        //set dialog animation
        Animation dialogAnimation= AnimationUtils.loadAnimation(MainActivity.this,R.anim.dialog_anim);
        dialogView.startAnimation(dialogAnimation);
        if (!isFinishing()) builder.show();

        // The click listener is attached after show(); this still works because no click can be
        // handled before onCreate returns.
        setupConfirmClick();
        // Applies the dialog pair of transition animations to this activity's own appearance.
        ActivityAnimator.playTransition(this ,"animDialog");

    }


}
