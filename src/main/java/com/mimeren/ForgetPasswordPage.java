/*
 * Lets the user choose the recovery email that is saved under "FEmail" in the "forgetPref"
 * preferences, which ChangePasswordScreenActivity reads to decide whether to offer the pattern
 * option and where to mail the passcode. The name of the device's first Google account is offered
 * as a suggestion, and tapping it copies it into the input. When AppConstant.isMarshmallow() is
 * true, reading accounts waits for the GET_ACCOUNTS permission through Nammu, and refusing it
 * closes the screen. An intent extra "Setting" equal to 1 pre-fills the stored email and makes
 * Done just close the screen; otherwise Done opens PrivateTabActivity.
 */
package com.mimeren;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mimeren.helper.AppConstant;
import com.mimeren.permissions.Nammu;
import com.mimeren.permissions.PermissionCallback;

public class ForgetPasswordPage extends Activity {

    private TextView email, done;
    private SharedPreferences forgotpref;
    private SharedPreferences.Editor edit;
    private Intent in;
    private EditText enteremail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forgotpref = getSharedPreferences("forgetPref", MODE_PRIVATE);
        edit = forgotpref.edit();
        setContentView(R.layout.forgotpasswordpage);
        // Nammu is initialised here, before checkPermissionAndThenLoad or the permission result
        // handler use it.
        Nammu.init(getApplicationContext());
        in = getIntent();
        email = (TextView) findViewById(R.id.email);
        done = (TextView) findViewById(R.id.done);
        enteremail = (EditText) findViewById(R.id.enteremail);

        // Opened from settings, the current recovery email is shown so the user can edit it rather
        // than retype it.
        if (in.getIntExtra("Setting", 0) == 1) {
            enteremail.setText(forgotpref.getString("FEmail", ""));
        }
        if (AppConstant.isMarshmallow()) {
            checkPermissionAndThenLoad();
        } else {
            getEmailUSER(getApplicationContext());
        }
        email.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                enteremail.setText(email.getText());
            }
        });
        done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty input is rejected with a toast, and nothing is saved.
                if (enteremail.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Email", Toast.LENGTH_LONG).show();
                } else {
                    edit.putString("FEmail", enteremail.getText().toString());
                    // commit writes synchronously, so the email is stored before this screen
                    // closes or the next one starts.
                    edit.commit();
                    // With the "Setting" extra equal to 1, the user returns to the caller; any
                    // other case, including a null intent, moves on to PrivateTabActivity.
                    if (ForgetPasswordPage.this.in != null) {
                        if (in.getIntExtra("Setting", 0) == 1) {
                            finish();
                        } else {
                            Intent in = new Intent(getApplicationContext(), PrivateTabActivity.class);
                            startActivity(in);
                            finish();
                        }
                    } else {
                        Intent in = new Intent(getApplicationContext(), PrivateTabActivity.class);
                        startActivity(in);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * If the permission is already held, the suggestion loads at once. Otherwise it is requested,
     * after an indefinite Snackbar explaining why when Nammu reports that a rationale should be
     * shown.
     */
    private void checkPermissionAndThenLoad() {
        if (Nammu.checkPermission(Manifest.permission.GET_ACCOUNTS)) {

            getEmailUSER(getApplicationContext());
        } else {
            if (Nammu.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS)) {
                Snackbar.make(findViewById(android.R.id.content), "Photo Locker will need to read Account to Recovery your password..", Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Nammu.askForPermission(ForgetPasswordPage.this, Manifest.permission.GET_ACCOUNTS, permissionGetAccountsCallback);
                    }
                }).show();
            } else {
                Nammu.askForPermission(ForgetPasswordPage.this, Manifest.permission.GET_ACCOUNTS, permissionGetAccountsCallback);
            }
        }

    }

    /**
     * The suggestion loads once access is granted; a refusal finishes the activity without saving
     * anything.
     */
    final PermissionCallback permissionGetAccountsCallback = new PermissionCallback() {
        @Override
        public void permissionGranted() {
            getEmailUSER(getApplicationContext());
        }

        @Override
        public void permissionRefused() {
            finish();
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are handed to Nammu so that it can call permissionGetAccountsCallback.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The suggestion view is left blank when no Google account exists.
     */
    public void getEmailUSER(Context context) {
        AccountManager manager = AccountManager.get(context);
        Account account = getAccount(manager);
        if (account == null) {
            email.setText("");
        } else {
            email.setText(account.name);
        }
    }

    /**
     * Takes the first account of type "com.google", or null when there is none.
     */
    private static Account getAccount(AccountManager accountManager) {
        Account account;
        Account[] accounts = accountManager.getAccountsByType("com.google");
        if (accounts.length > 0) {
            account = accounts[0];
        } else {
            account = null;
        }
        return account;
    }
}
