/*
 * Sends a forgotten-password request for a user code and email address. The submit click checks
 * the network, matches the email against a pattern and runs doValidation before
 * forgetPasswordSavingAction. That method posts the two fields on a worker thread. The server's
 * "res" text is shown back to the user as a toast on the UI thread through the shared Handler.
 * Unlike the logged-in screens, it has no logout menu; the Up button just closes it.
 */
package com.mibetec.kodachadrichitsmembermodule;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mibetec.kodachadrichitsmembermodule.models.WebServices;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassword  extends BaseActivity {

	EditText fgetpswEmailId_EditText, userCode_EditText;

	private ProgressDialog dialog;
	/**
	 * Bound to the main thread at construction, so posted callbacks run on the UI thread.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_pswd);
		getSupportActionBar().setTitle("Forget Password");
		displayActionBarWithUp();

		dialog = new ProgressDialog(this);
		dialog.setMessage("Authenticating...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		fgetpswEmailId_EditText =  (EditText) findViewById(R.id.fgetpswdEmailid_EditTxt);
		userCode_EditText=(EditText)findViewById(R.id.userCode_EditTxt);

		Button Button_ForgetPasswordSubmit   =	(Button) findViewById(R.id.btn_ForgetPasswordSubmit);
		Button_ForgetPasswordSubmit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v)
			{
				try {
					if(!(WebServices.isNetworkAvailable(getApplicationContext())))
					{
						Toast.makeText(getApplicationContext(),"Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
					}
					else
					{
						if(! (fgetpswEmailId_EditText.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")))
						{
							Toast.makeText(getApplicationContext(), "Invalid Email id", Toast.LENGTH_LONG).show();
						}
						else{
							if (doValidation()){
								forgetPasswordSavingAction();
							}
						}
					}
				}
				catch (Exception e)     {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 *
	 * <p>This method sends the forget password request and shows the server's reply.</p>
	 *
	 *
	 */
	protected void forgetPasswordSavingAction() {
		dialog.show();
		final JSONObject json = new JSONObject();

			try {

				// A fresh object is built here, so no stored login data is sent, only the user
				// code and email.
				JSONObject jsonReq = new JSONObject();


				jsonReq.put("UserCode", userCode_EditText.getText().toString());
				jsonReq.put("Mailid", fgetpswEmailId_EditText.getText().toString());



				json.put("ForgetPWDRequest", jsonReq);


				new Thread() {
					public void run() {
						// The blocking network call stays off the UI thread; a null result means
						// the request failed.
						final String response = WebServices.postRequest("https://m.members.example/ChitcareServices.svc/ForgetPWD", json, ForgetPassword.this);
						handler.post(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();

								try {
									if (response == null) {
										Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();

									} else {
											JSONObject resultJson = new JSONObject(response);

											// The server's res value is shown verbatim as the
											// message; if ForgetPWDResult or its res key is
											// missing, nothing is shown.
											if(resultJson.has("ForgetPWDResult")&&resultJson.getJSONObject("ForgetPWDResult").has("res"))
											{
												Toast.makeText(getApplicationContext(), resultJson.getJSONObject("ForgetPWDResult").optString("res"), Toast.LENGTH_LONG).show();
											}
									}
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
								}
							}
						});

					}
				}.start();
		}

		catch(JSONException e)
		{
			e.printStackTrace();
		}

	}


	/**
	 * Fails only on an empty email field, marking that field with an error.
	 */
	private boolean doValidation() {
		boolean validate = true;
		if (fgetpswEmailId_EditText.getText().length() == 0) {
			fgetpswEmailId_EditText.setError("Please enter Email id");
			validate = false;
		}
		return validate;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The Up button just closes this screen and returns to whatever screen launched it.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
