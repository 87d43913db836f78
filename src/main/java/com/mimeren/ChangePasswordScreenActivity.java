package com.mimeren;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimeren.helper.AppConstant;

import group.pals.android.lib.ui.lockpattern.LockPatternActivity;
import group.pals.android.lib.ui.lockpattern.util.Settings;

/**
 * Screen for changing the four-digit passcode: the stored passcode must be typed first, then a new
 * one is taken and saved. It also opens the pattern lock screen.
 */
public class ChangePasswordScreenActivity extends AppCompatActivity implements View.OnClickListener {

    public RelativeLayout back_thems;
    private TextView txt_msg;
    private TextView password_field;
    /**
     * Password holds the digits typed so far. nconfirmpass stays empty until the old passcode has
     * matched; once it is set, or when no passcode is stored, onNumberClick treats the next four
     * digits as the new passcode.
     */
    public String Password = "";
    private String nconfirmpass = "";

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private final static int REQ_CREATE_PATTERN = 1;
    private final static int REQ_ENTER_PATTERN = 2;
    private final static int REQ_ENTER_NEW_PATTERN = 3;

    private SharedPreferences patternpref;
    private SharedPreferences.Editor patternedit;
    private SharedPreferences forgotpref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this has to stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changepasswordlockscreen);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Configures the lock pattern library before any pattern screen is launched from this
        // activity: nine captcha dots, patterns saved on creation, and the drawn trail left
        // visible.
        Settings.Display.setCaptchaWiredDots(ChangePasswordScreenActivity.this, 9);
        Settings.Security.setAutoSavePattern(ChangePasswordScreenActivity.this, true);
        Settings.Display.setStealthMode(ChangePasswordScreenActivity.this, false);

        // The "pattern" preferences hold "is_new", which records that a pattern has already been
        // created.
        patternpref = getSharedPreferences("pattern", MODE_PRIVATE);
        patternedit = patternpref.edit();

        back_thems = (RelativeLayout) findViewById(R.id.back_thems);
        txt_msg = (TextView) findViewById(R.id.txt_msg);
        password_field = (TextView) findViewById(R.id.password_field);

        Button number_button_1 = (Button) findViewById(R.id.number_button_1);
        Button number_button_2 = (Button) findViewById(R.id.number_button_2);
        TextView number_button_3 = (TextView) findViewById(R.id.number_button_3);
        TextView number_button_4 = (TextView) findViewById(R.id.number_button_4);
        TextView number_button_5 = (TextView) findViewById(R.id.number_button_5);
        TextView number_button_6 = (TextView) findViewById(R.id.number_button_6);
        TextView number_button_7 = (TextView) findViewById(R.id.number_button_7);
        TextView number_button_8 = (TextView) findViewById(R.id.number_button_8);
        TextView number_button_9 = (TextView) findViewById(R.id.number_button_9);
        TextView number_button_0 = (TextView) findViewById(R.id.number_button_0);


        ImageView btn_clear = (ImageView) findViewById(R.id.btn_clear);
        ImageView btn_close = (ImageView) findViewById(R.id.btn_close);

        TextView textViewForgetPWD = (TextView) findViewById(R.id.textViewForgetPWD);
        final TextView pattern = (TextView) findViewById(R.id.pattern);
        final TextView arrow = (TextView) findViewById(R.id.arrow);

        number_button_0.setOnClickListener(this);
        number_button_1.setOnClickListener(this);
        number_button_2.setOnClickListener(this);
        number_button_3.setOnClickListener(this);
        number_button_4.setOnClickListener(this);
        number_button_5.setOnClickListener(this);
        number_button_6.setOnClickListener(this);
        number_button_7.setOnClickListener(this);
        number_button_8.setOnClickListener(this);
        number_button_9.setOnClickListener(this);
        pattern.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        btn_clear.setOnClickListener(this);

        // The pattern option is offered only when a recovery email is stored under "FEmail".
        forgotpref = getSharedPreferences("forgetPref", MODE_PRIVATE);
        if (forgotpref.getString("FEmail", "").equals("")) {
            pattern.setVisibility(View.GONE);
            arrow.setVisibility(View.GONE);
        } else {
            pattern.setVisibility(View.VISIBLE);
            arrow.setVisibility(View.VISIBLE);
        }
        SharedPreferences sett_pref = getSharedPreferences("SettingPref", MODE_PRIVATE);
        // A lock type of 0 opens the pattern screen straight away. When the key is absent it
        // defaults to 1, which keeps the numeric pad.
        int is_lock_type = sett_pref.getInt("is_lock_type", 1);
        if (is_lock_type == 0) {
            pattern.performClick();
        }
        // The prompt depends on whether a passcode is stored.
        if (AppLockerPreference.getInstance(ChangePasswordScreenActivity.this).getPassword().equals("")) {
            txt_msg.setText("Enter New Password");
        } else {
            txt_msg.setText("Enter Old Passcode");
        }
        // The forgot-password link mails the passcode, as the lock screen's does, only when a
        // recovery email is stored; otherwise a tap does nothing.
        textViewForgetPWD.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!forgotpref.getString("FEmail", "").equals("")) {
                    LockScreenActivity.mailPasscode(ChangePasswordScreenActivity.this, forgotpref.getString("FEmail", ""));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.number_button_1:
                onNumberClick(1);
                break;
            case R.id.number_button_2:
                onNumberClick(2);
                break;
            case R.id.number_button_3:
                onNumberClick(3);
                break;
            case R.id.number_button_4:
                onNumberClick(4);
                break;
            case R.id.number_button_5:
                onNumberClick(5);
                break;
            case R.id.number_button_6:
                onNumberClick(6);
                break;
            case R.id.number_button_7:
                onNumberClick(7);
                break;
            case R.id.number_button_8:
                onNumberClick(8);
                break;
            case R.id.number_button_9:
                onNumberClick(9);
                break;
            case R.id.btn_close:
                finish();
                break;
            case R.id.number_button_0:
                onNumberClick(0);
                break;
            case R.id.btn_clear:
                // Removes the last character from both the display and Password, which stay in
                // step because onNumberClick writes Password into the field. When the field is
                // already empty, both are reset to "".
                String textString = password_field.getText().toString();
                if (textString.length() > 0) {
                    password_field.setText(textString.substring(0, textString.length() - 1));

                    Password = Password.substring(0, Password.length() - 1);

                } else {
                    password_field.setText("");
                    Password = "";
                }
                break;
            case R.id.pattern:
                // With no pattern recorded yet, the user creates one; otherwise the drawn pattern
                // is compared with the saved one.
                if (!patternpref.getBoolean("is_new", false)) {
                    Intent intent = new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null, ChangePasswordScreenActivity.this, LockPatternActivity.class);
                    startActivityForResult(intent, REQ_CREATE_PATTERN);
                } else {
                    Intent intent = new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN, null, ChangePasswordScreenActivity.this, LockPatternActivity.class);
                    startActivityForResult(intent, REQ_ENTER_PATTERN);
                }
                break;
        }

    }

    /**
     * Appends one digit and acts only at the fourth. In the first phase the digits are compared
     * with the stored passcode: a match moves on to entering the new passcode, and a mismatch
     * clears the input for a retry. In the second phase the four digits are saved and the screen
     * closes. With no passcode stored there is no first phase. Example: with "1234" stored,
     * typing 1,2,3,4 and then 5,6,7,8 saves "5678".
     */
    public void onNumberClick(int number) {
        Password = Password + number;
        password_field.setText(Password);
        if (Password.length() == 4) {
            if (nconfirmpass.equals("") && !AppLockerPreference.getInstance(ChangePasswordScreenActivity.this).getPassword().equals("")) {
                if (AppLockerPreference.getInstance(ChangePasswordScreenActivity.this).getPassword().equals(Password)) {
                    nconfirmpass = Password;
                    Password = "";
                    txt_msg.setText("Enter New Passcode");
                    password_field.setText("");
                } else {
                    txt_msg.setText("Passcode Is Not Matched");
                    password_field.setText("");
                    Password = "";
                }
            } else {
                AppLockerPreference.getInstance(ChangePasswordScreenActivity.this).savePassword(Password);
                reDirect();
            }
        }
    }

    /**
     * Confirms the change and closes the screen.
     */
    private void reDirect() {
        AppConstant.showMessage(this, "Passcode Change Successfully.");
        finish();
    }

    /**
     * Returns true only when the typed digits equal the stored passcode; a null Password gives
     * false.
     */
    public boolean verifyPassword() {
        if (Password == null) {
            return false;
        } else if (Password.equals(AppLockerPreference.getInstance(ChangePasswordScreenActivity.this).getPassword())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            // "is_new" is committed before PrivateTabActivity opens, so later taps on the pattern
            // option compare against the saved pattern instead of creating a new one.
            case REQ_CREATE_PATTERN: {
                if (resultCode == RESULT_OK) {
                    patternedit.putBoolean("is_new", true);
                    patternedit.commit();

                    Intent pri_main_intent = new Intent(ChangePasswordScreenActivity.this, PrivateTabActivity.class);
                    startActivity(pri_main_intent);
                    finish();
                } else {
                    // Any result other than OK leaves this screen open without saving the flag.
                    System.out.println("Request to continue");
                }
                break;
            }

            case REQ_ENTER_PATTERN: {
                /*
                 * NOTE that there are 4 possible result codes!!!
				 */
                switch (resultCode) {

                    case RESULT_OK:
                        // The user passed
                        Intent pri_main_intent = new Intent(ChangePasswordScreenActivity.this, PrivateTabActivity.class);
                        startActivity(pri_main_intent);
                        finish();

                        break;
                    case RESULT_CANCELED:
                        // The user cancelled the task
                        AppConstant.showMessage(ChangePasswordScreenActivity.this, "Cancel");
                        break;
                    case LockPatternActivity.RESULT_FAILED:
                        // The user failed to enter the pattern

                        AppConstant.showMessage(ChangePasswordScreenActivity.this, "Fail");

                        break;
                    case LockPatternActivity.RESULT_FORGOT_PATTERN:
                        // The user forgot the pattern and invoked your
                        // recovery Activity.

                        AppConstant.showMessage(ChangePasswordScreenActivity.this, "Forget");

                        break;
                }

			/*
             * In any case, there's always a key EXTRA_RETRY_COUNT, which holds
			 * the number of tries that the user did.
			 */
                int retryCount = data
                        .getIntExtra(LockPatternActivity.EXTRA_RETRY_COUNT, 0);

                break;
            }
            case REQ_ENTER_NEW_PATTERN: {
                /*
                 * NOTE that there are 4 possible result codes!!!
				 */
                switch (resultCode) {
                    case RESULT_OK:
                        // The user passed

                        AppConstant.showMessage(ChangePasswordScreenActivity.this, "Successfully");

                        Intent intent = new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null, ChangePasswordScreenActivity.this, LockPatternActivity.class);
                        startActivityForResult(intent, REQ_CREATE_PATTERN);
                        finish();
                        break;
                    case RESULT_CANCELED:
                        // The user cancelled the task

                        AppConstant.showMessage(ChangePasswordScreenActivity.this, "Cancel");

                        break;
                    case LockPatternActivity.RESULT_FAILED:
                        // The user failed to enter the pattern

                        AppConstant.showMessage(ChangePasswordScreenActivity.this, "Fail");
                        break;
                    case LockPatternActivity.RESULT_FORGOT_PATTERN:
                        // The user forgot the pattern and invoked your
                        // recovery Activity.

                        AppConstant.showMessage(ChangePasswordScreenActivity.this, "Forget");
                        break;
                }

			/*
             * In any case, there's always a key EXTRA_RETRY_COUNT, which holds
			 * the number of tries that the user did.
			 */
                int retryCount = data
                        .getIntExtra(LockPatternActivity.EXTRA_RETRY_COUNT, 0);

                break;
            }
        }
    }

}
