/*
 * Signs a member in. onCreate forwards straight to MainView when a login record is already stored;
 * otherwise it restores remembered credentials and wires the form. The login button runs
 * doValidation, then loginAction posts the credentials from a background thread and hands the
 * response to the main thread through the handler. A success stores the MemberLoginResult JSON
 * under the "Login" preference, which MainView and MyChits_Activity read. The remember checkbox
 * decides whether username and password are also saved, and unchecking it wipes them.
 */
package com.mibetec.kodachadrichitsmembermodule;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetec.kodachadrichitsmembermodule.models.Utilities;
import com.mibetec.kodachadrichitsmembermodule.models.WebServices;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberLogin_Activity extends BaseActivity {

	/**
	 * Created on the main thread along with the activity, so runnables posted to it from the
	 * request thread touch the dialog and views on the UI thread.
	 */
	private Handler handler = new Handler();
	private EditText email;
	private EditText password;
	private ProgressDialog dialog;
	private CheckBox check_ref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_login);
		// A stored login record skips the form. finish() only schedules closing, so the rest of
		// onCreate still runs before this screen goes away.
		if (Utilities.loadPref(MemberLogin_Activity.this, "Login", null) != null) {
			Intent intent = new Intent(MemberLogin_Activity.this, MainView.class);
			startActivity(intent);
			finish();
		}

		String username = Utilities.loadPref(MemberLogin_Activity.this,
				"prefsusername", "");
		check_ref = (CheckBox) findViewById(R.id.remember_checkk);
		displayActionBar();
		email = (EditText) findViewById(R.id.emailloginText);
		password = (EditText) findViewById(R.id.passwordloginText);
		// A saved username exists only after a successful login with the box ticked. setChecked
		// runs here before the listener below is attached, so it does not trigger the clearing
		// code.
		if (!TextUtils.isEmpty(username)) {
			check_ref.setChecked(true);
			email.setText(username);
			password.setText(Utilities.loadPref(MemberLogin_Activity.this,
					"prefspasswrd", ""));
		}

		dialog = new ProgressDialog(MemberLogin_Activity.this);
		dialog.setMessage("Authenticating...");
		dialog.setIndeterminate(true);
		// Cancelable, so the user can dismiss the spinner during a request; the posted runnable
		// dismisses it again when the response arrives.
		dialog.setCancelable(true);

		TextView forgetPassword_TextView = (TextView) findViewById(R.id.forgetPswd_TxtVew);
		forgetPassword_TextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent forget = new Intent(getApplicationContext(),
						ForgetPassword.class);
				startActivity(forget);
			}
		});

		Button login_Btn = (Button) findViewById(R.id.btn_login);
		login_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The remembered password is blanked as soon as the request thread starts, before
				// any response. A successful login with the box ticked writes it back from the
				// field.
				if (doValidation()) {
					loginAction();
					Utilities.savePref(getApplicationContext(), "prefspasswrd",
							"");
				}

			}
		});
		check_ref.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// When unchecked, clear the password and the remembered credentials
				if (!check_ref.isChecked()) {
					password.setText("");
					Utilities.savePref(getApplicationContext(), "prefspasswrd",
							"");
					Utilities.savePref(getApplicationContext(), "prefsusername",
							"");

				}
			}

		});

	}

	/**
	 * The dialog is shown before the thread starts and is dismissed inside the posted runnable,
	 * whatever the outcome.
	 */
	protected void loginAction() {
		dialog.show();
		final JSONObject json = new JSONObject();
		JSONObject jObj = new JSONObject();
		try {
			// jObj is nested before it is filled. JSONObject keeps the reference, so the later
			// puts still land inside it: {"AgentLoginRequest":{"UserName":…,"UserPwd":…}}.
			json.put("AgentLoginRequest", jObj);
			jObj.put("UserName", email.getText());
			jObj.put("UserPwd", password.getText());

			new Thread() {

				@Override
				public void run() {
					final String response = WebServices.postRequest(
							"https://m.member-portal.example/ChitcareServices.svc/MemberLogin", json,
							MemberLogin_Activity.this);

					handler.post(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							// A null response is reported as a connection problem rather than a
							// failed login.
							if (response == null) {

								Toast.makeText(getApplicationContext(),
										"Please check your Internet Connection",
										Toast.LENGTH_LONG).show();
							} else {
								try {
									// we need JSON Object for further
									// processing.
									JSONObject resultJson = new JSONObject(
											response);
									// Success needs a MemberLoginResult object whose Result string
									// is exactly "Success". A missing Result key throws, and the
									// catch below shows the same "Login failed" toast.
									if (resultJson.has("MemberLoginResult")
											&& resultJson
											.getJSONObject(
													"MemberLoginResult")
											.getString("Result")
											.equals("Success")) {
										Toast.makeText(
												getApplicationContext(),
												"Login Success",
												Toast.LENGTH_LONG).show();
										if (check_ref.isChecked()) {
											Utilities.savePref(
													getApplicationContext(),
													"prefspasswrd", password
															.getText()
															.toString());
											Utilities.savePref(
													getApplicationContext(),
													"prefsusername", email
															.getText()
															.toString());
										}
										// The whole MemberLoginResult object is stored; MainView
										// reads AgntName from it and MyChits_Activity reads
										// AgentId.
										Utilities
												.savePref(
														getApplicationContext(),
														"Login",
														resultJson
																.getJSONObject(
																		"MemberLoginResult")
																.toString());
										Intent intent = new Intent(
												MemberLogin_Activity.this,
												MainView.class);
										startActivity(intent);
										finish();
									} else {
										Toast.makeText(
												getApplicationContext(),
												"Login failed",
												Toast.LENGTH_LONG).show();
									}

								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(getApplicationContext(),
											"Login failed", Toast.LENGTH_LONG).show();
								}

							}
						}
					});
				}
			}.start();

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stops at the first problem, in this order: empty email, empty password, then a password
	 * length outside 3 to 16. For example, a 2- or 17-character password gets the range error.
	 * Only emptiness of the email is checked.
	 */
	private boolean doValidation() {
		boolean isValidationSuccess = false;
		if (email.getText().length() == 0) {
			email.setError("Please enter email");
		} else if (password.getText().length() == 0) {
			password.setError("Please enter password");
		} else if (password.getText().length() >= 3
				&& password.getText().length() <= 16) {
			isValidationSuccess = true;
		} else {
			password.setError("Password should be between 3 - 16 characters");
		}
		return isValidationSuccess;
	}

}
