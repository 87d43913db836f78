/*
 * Guards the private area behind a four-digit passcode or a drawn pattern. On first use, the
 * passcode is typed twice and saved through AppLockerPreference. After that, each four-digit entry
 * is checked against the saved value. The pattern button hands off to LockPatternActivity, and
 * onActivityResult handles what it returns. The forgot link and mailPasscode post the stored
 * passcode to the recovery email held in the "forgetPref" preferences. CallService does that
 * network work off the UI thread.
 */
package com.mimeren;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimeren.helper.AppConstant;

import group.pals.android.lib.ui.lockpattern.LockPatternActivity;
import group.pals.android.lib.ui.lockpattern.util.Settings;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class LockScreenActivity extends AppCompatActivity implements View.OnClickListener
{
	/**
	 * Request codes passed to startActivityForResult so that onActivityResult can tell which
	 * LockPatternActivity mode returned.
	 */
	private static final int REQ_CREATE_PATTERN = 1;
	private static final int REQ_ENTER_PATTERN = 2;
	private static final int REQ_ENTER_NEW_PATTERN = 3;
	private TextView txt_msg;
	private TextView password_field;
	/**
	 * Digits typed so far. onNumberClick copies it into password_field, so the field and this
	 * string stay the same length. It is reset after every four-digit attempt.
	 */
	public String Password = "";
	/**
	 * First entry during passcode setup. An empty value means the first of the two entries has not
	 * been taken yet.
	 */
	private String nconfirmpass = "";
	public RelativeLayout back_thems;
	private SharedPreferences forgotpref;

	private SharedPreferences.Editor patternedit;
	/**
	 * Holds only the "is_new" flag, which records that a pattern has been created. This activity
	 * never stores the pattern itself.
	 */
	private SharedPreferences patternpref;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		// A window feature must be requested before setContentView adds content, so this call
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lockscreen);

		Settings.Display.setCaptchaWiredDots(this, 9);
		Settings.Security.setAutoSavePattern(this, true);
		Settings.Display.setStealthMode(this, false);

		patternpref = this.getSharedPreferences("pattern", MODE_PRIVATE);
		patternedit = patternpref.edit();
		back_thems = (RelativeLayout) findViewById(R.id.back_thems);
		txt_msg = (TextView) findViewById(R.id.txt_msg);
		password_field = (TextView) findViewById(R.id.password_field);
		final Button number_button_1 = (Button) findViewById(R.id.number_button_1);
		final Button number_button_2 = (Button) findViewById(R.id.number_button_2);
		final TextView number_button_3 = (TextView) findViewById(R.id.number_button_3);
		final TextView number_button_4 = (TextView) findViewById(R.id.number_button_4);
		final TextView number_button_5 = (TextView) findViewById(R.id.number_button_5);
		final TextView number_button_6 = (TextView) findViewById(R.id.number_button_6);
		final TextView number_button_7 = (TextView) findViewById(R.id.number_button_7);
		final TextView number_button_8 = (TextView) findViewById(R.id.number_button_8);
		final TextView number_button_9 = (TextView) findViewById(R.id.number_button_9);
		final TextView number_button_0 = (TextView) findViewById(R.id.number_button_0);
		final ImageView btn_clear = (ImageView) findViewById(R.id.btn_clear);
		final ImageView btn_close = (ImageView) findViewById(R.id.btn_close);
		final TextView textViewForgetPWD = (TextView) findViewById(R.id.textViewForgetPWD);
		final TextView pattern = (TextView) findViewById(R.id.pattern);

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

		forgotpref = getSharedPreferences("forgetPref", MODE_PRIVATE);

		SharedPreferences sett_pref = getSharedPreferences("SettingPref", MODE_PRIVATE);
		// A missing key defaults to 1, the passcode pad. A value of 0 simulates a pattern click,
		// so onClick still decides between create and compare.
		int is_lock_type = sett_pref.getInt("is_lock_type", 1);
		if (is_lock_type == 0)
		{
			pattern.performClick();
		}

		// An empty stored passcode puts onNumberClick into setup mode, and the prompt says so.
		if (AppLockerPreference.getInstance(LockScreenActivity.this).getPassword().equals(""))
		{
			txt_msg.setText("Enter New Passcode");
		}
		else
		{
			txt_msg.setText("Please Enter Passcode");

		}

		textViewForgetPWD.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (AppConstant.isNetworkConnected(getApplicationContext()))
				{
					// An empty FEmail means no recovery email was saved, so there is nowhere to
					// send the passcode.
					if (forgotpref.getString("FEmail", "").equals(""))
					{
						AppConstant.showMessage(LockScreenActivity.this, "You have not set email address.");
					}
					else
					{

						mailPasscode(LockScreenActivity.this, forgotpref.getString("FEmail", ""));
					}
				}
				else
				{
					AppConstant.showMessage(LockScreenActivity.this, "Please check your internet connection..");
				}

			}
		});

	}

	@Override
	public void onClick(final View v)
	{
		// Every digit button, plus clear, close and pattern, is routed through this one listener.
		switch (v.getId())
		{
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
				final String textString = password_field.getText().toString();
				// Clear drops the last character from both the field and Password so that they
				// stay in step. When nothing is typed, both are reset to empty.
				if (textString.length() > 0)
				{
					password_field.setText(textString.substring(0, textString.length() - 1));
					Password = Password.substring(0, Password.length() - 1);
				}
				else
				{
					password_field.setText("");
					Password = "";
				}
				break;
			case R.id.pattern:
				// When is_new is false, no pattern exists yet, so the library opens in create
				// mode. Otherwise it opens in compare mode.
				if (!patternpref.getBoolean("is_new", false))
				{
					final Intent intent = new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null, this,
							LockPatternActivity.class);
					startActivityForResult(intent, REQ_CREATE_PATTERN);
				}
				else
				{
					Intent intent = new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN, null, this,
							LockPatternActivity.class);
					startActivityForResult(intent, REQ_ENTER_PATTERN);
				}
				break;

		}
	}

	/**
	 * Appends a digit and acts only when exactly four are present. In setup, typing 1234 stores it
	 * in nconfirmpass and asks again. Typing 1234 a second time saves it and calls reDirect.
	 * Typing 1243 instead clears both strings, so setup restarts from the first entry.
	 */
	public void onNumberClick(final int i)
	{
		Password = Password + i;
		password_field.setText(Password);

		if (Password.length() == 4)
		{
			if (AppLockerPreference.getInstance(LockScreenActivity.this).getPassword().equals(""))
			{
				if (nconfirmpass.equals(""))
				{
					nconfirmpass = Password;
					Password = "";
					txt_msg.setText("Re-Enter the Passcode");
					password_field.setText("");
				}
				else
				{
					if (nconfirmpass.equals(Password))
					{
						AppLockerPreference.getInstance(LockScreenActivity.this).savePassword(Password);

						reDirect();
					}
					else
					{
						txt_msg.setText("Passcode Is Not Matched");
						password_field.setText("");
						nconfirmpass = "";
						Password = "";
					}
				}
			}
			else
			{
				// Once a passcode exists, a match unlocks. A miss clears the entry for another
				// four-digit try.
				if (verifyPassword())
				{

					reDirect();
				}
				else
				{
					txt_msg.setText("Passcode Is Wrong!!");
					password_field.setText("");
					Password = "";

				}
			}
		}
	}

	/**
	 * After a passcode unlock, a user with no recovery email is sent to ForgetPasswordPage, and
	 * everyone else goes to PrivateTabActivity. In both cases finish removes the lock screen from
	 * the back stack.
	 */
	private void reDirect()
	{
		if (forgotpref.getString("FEmail", "").equals(""))
		{

			Intent in = new Intent(getApplicationContext(), ForgetPasswordPage.class);
			startActivity(in);
			finish();
		}
		else
		{
			final Intent in = new Intent(getApplicationContext(), PrivateTabActivity.class);
			startActivity(in);

			finish();
		}
	}

	public boolean verifyPassword()
	{
		// Compares the typed digits with the stored passcode, and treats a null Password as no
		// match.
		return (Password == null) ? false : Password.equals(AppLockerPreference.getInstance(LockScreenActivity.this)
				.getPassword());
	}

	@Override
	public void onBackPressed()
	{
		// Back only closes the lock screen and never unlocks.
		finish();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		switch (requestCode)
		{
			case REQ_ENTER_NEW_PATTERN:
				switch (resultCode)
				{
					case RESULT_OK:
						AppConstant.showMessage(LockScreenActivity.this, "Successfully");
						final Intent intent = new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null, this,
								LockPatternActivity.class);
						startActivityForResult(intent, REQ_CREATE_PATTERN);
						this.finish();
						break;
					case RESULT_CANCELED:
						AppConstant.showMessage(LockScreenActivity.this, "Cancel");
						break;
					case LockPatternActivity.RESULT_FAILED:
						AppConstant.showMessage(LockScreenActivity.this, "Fail");
						break;
					case LockPatternActivity.RESULT_FORGOT_PATTERN:
						AppConstant.showMessage(LockScreenActivity.this, "Forget");
						break;
				}
				break;
			case REQ_CREATE_PATTERN:
				// A created pattern sets is_new so the next pattern click compares instead of
				// creating again. commit writes it before the private area opens.
				if (resultCode == RESULT_OK)
				{
					patternedit.putBoolean("is_new", true);
					patternedit.commit();
					Intent pri_main_intent = new Intent(LockScreenActivity.this, PrivateTabActivity.class);
					startActivity(pri_main_intent);
					LockScreenActivity.this.finish();
				}
				else
				{
					System.out.println("Request to continue");
				}
				break;
			case REQ_ENTER_PATTERN:
				// Only RESULT_OK opens the private area. Other codes show a short message and
				// leave the lock screen open.
				switch (resultCode)
				{
					case RESULT_OK:
						final Intent pri_main_intent = new Intent(LockScreenActivity.this, PrivateTabActivity.class);
						startActivity(pri_main_intent);
						LockScreenActivity.this.finish();
						break;
					case RESULT_CANCELED:
						AppConstant.showMessage(LockScreenActivity.this, "Cancel");
						break;
					case LockPatternActivity.RESULT_FAILED:
						AppConstant.showMessage(LockScreenActivity.this, "Fail");
						break;
					case LockPatternActivity.RESULT_FORGOT_PATTERN:
						AppConstant.showMessage(LockScreenActivity.this, "Forget");
						break;
				}
				break;

		}
	}

	/**
	 * Mails the stored passcode to the recovery email; the activity shows the outcome. The lock
	 * screen and the change-passcode screen both send through this.
	 */
	static void mailPasscode(Activity activity, String email)
	{
		// The passcode goes over HTTPS in the request body, kept out of the URL.
		String url="https://mailer.example/app/Photolocker/mailSendMimeren.php";
		// Both values are URL-encoded so that an "&" or "=" inside them cannot split the form
		// fields. For example, "a&b" is sent as "a%26b".
		String body="msg="+Uri.encode(AppLockerPreference.getInstance(activity).getPassword())+"&email="+Uri.encode(email);
		// The request runs on a background thread. onPostExecute reports the outcome back on the
		// UI thread.
		new CallService(activity, email).execute(url, body);
	}

	public static class CallService extends AsyncTask<String, String, String>
	{
		private final Activity activity;
		private final String email;
		/**
		 * Set in the first try block and read after it. It stays null only if building the URL or
		 * opening the connection threw.
		 */
		HttpURLConnection conn = null;

		CallService(Activity activity, String email)
		{
			this.activity = activity;
			this.email = email;
		}

		@Override
		protected String doInBackground(String... args)
		{
			try
			{
				// args[0] is the URL and args[1] is the form body, in the order mailPasscode
				// passes them.
				URL urlObj = new URL(args[0]);
				conn = (HttpURLConnection) urlObj.openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				// The connect timeout is in milliseconds, so a connection not made within 15
				// seconds ends in an IOException.
				conn.setConnectTimeout(15000);
				conn.connect();
				OutputStream out = conn.getOutputStream();
				out.write(args[1].getBytes("UTF-8"));
				out.close();

			}
			catch (IOException e)
			{

				e.printStackTrace();
			}

			// Without a connection, there is no response to read, so null signals failure to
			// onPostExecute.
			if (conn == null)
			{
				return null;
			}

			// Stays null if reading the response throws, which also makes onPostExecute report
			// failure.
			StringBuilder result = null;
			try
			{
				InputStream in = new BufferedInputStream(conn.getInputStream());
				BufferedReader reader = new BufferedReader(new InputStreamReader(in));
				result = new StringBuilder();
				String line;
				// readLine strips line breaks, so the lines are joined with no separator. JSON
				// parsing does not need them.
				while ((line = reader.readLine()) != null)
				{
					result.append(line);
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			conn.disconnect();

			return result == null ? null : result.toString();

		}

		@Override
		protected void onPostExecute(String result)
		{
			// Null covers both a failed connection and a failed read.
			if (result == null)
			{
				AppConstant.showMessage(activity, "Mail sending failed.");
				return;
			}
			try
			{
				JSONObject object = new JSONObject(result);
				// The reply must be JSON whose "result" string equals "success". Non-JSON text, or
				// a missing key, throws JSONException, which is reported as a failure too.
				if (object.getString("result").equals("success"))
				{
					AppConstant.showMessage(activity, "Mail sended To "+email);
				}
				else
				{
					AppConstant.showMessage(activity, "Mail sending failed.");
				}
			}
			catch (JSONException e)
			{
				AppConstant.showMessage(activity, "Mail sending failed.");
			}
		}

	}
}
