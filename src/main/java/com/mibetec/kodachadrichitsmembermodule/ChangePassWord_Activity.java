/*
 * Lets a logged-in member change their password. A button click checks the network, then checks
 * that the new and confirm fields match, then runs doValidation, and only then calls
 * changePasswordSavingAction. That method builds the request from the saved "Login" JSON plus the
 * typed passwords and posts it on a worker thread. The reply comes back through the shared Handler
 * to the UI thread, which dismisses the progress dialog, shows a message for the result code and
 * closes the screen on success. The options menu also offers logout, which clears the saved login
 * and returns to the login screen.
 */
package com.mibetec.kodachadrichitsmembermodule;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mibetec.kodachadrichitsmembermodule.models.Utilities;
import com.mibetec.kodachadrichitsmembermodule.models.WebServices;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassWord_Activity  extends BaseActivity {

	EditText CurrentPassword_EditText, NewPassword_EditText, ConfirmPassword_EditText;

	/**
	 * Shown while the request is in flight and dismissed from the UI-thread callback.
	 */
	private ProgressDialog dialog;
	/**
	 * Created during construction on the main thread, so runnables posted to it from worker
	 * threads run on the UI thread, where Toast and dialog calls belong.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		getSupportActionBar().setTitle("Change Password");
		displayActionBarWithUp();

		setupHeader();

		dialog = new ProgressDialog(this);
		dialog.setMessage("Authenticating...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);

		CurrentPassword_EditText =  (EditText) findViewById(R.id.oldpassword_TxtVew);
		NewPassword_EditText  =  (EditText) findViewById(R.id.newPasswordTxtVew);
		ConfirmPassword_EditText  =  (EditText) findViewById(R.id.conformPasswordTxtVew);

		Button ChangePassword_Button   =	(Button) findViewById(R.id.btn_ChangePassword);
		ChangePassword_Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					if(!(WebServices.isNetworkAvailable(getApplicationContext()))) {
						Toast.makeText(getApplicationContext(),"Please check your Internet Connection", Toast.LENGTH_LONG).show();
					} else if (!NewPassword_EditText.getText().toString().equals(ConfirmPassword_EditText.getText().toString())) {
						Toast.makeText(getBaseContext(), "These Passwords Don't Match !", Toast.LENGTH_SHORT).show();
					} else {
						if (doValidation()){
							changePasswordSavingAction();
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
	 * <p>This method sends the change password request and shows the result.</p>
	 *
	 *
	 */
	protected void changePasswordSavingAction() {
		dialog.show();
		final JSONObject json = new JSONObject();

		try{

			// The request body starts as a copy of the stored login object, so every key saved at
			// login is sent along with the new fields; a stored value that does not parse as JSON
			// ends in the JSONException handler below.
			JSONObject jsonReq = new JSONObject(Utilities.loadPref(getApplicationContext(), "Login", ""));

			// getInt throws JSONException if the login object has no numeric AgentId, and that
			// aborts the request before any thread starts.
			jsonReq.put("Pr_id", jsonReq.getInt("AgentId"));
			jsonReq.put("Old_Pwd", CurrentPassword_EditText.getText().toString());
			jsonReq.put("New_Pwd", NewPassword_EditText.getText().toString());

			json.put("ChangePWDRequest", jsonReq);


			// The network call runs off the UI thread; response is final so the posted runnable
			// can capture it.
			new Thread() {
				public void run() {
					final String response = WebServices.postRequest("https://m.members.example/ChitcareServices.svc/ChangePWD", json, ChangePassWord_Activity.this);
					handler.post(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();

							// A null reply from postRequest is treated as a connectivity failure.
							if (response == null) {
								Toast.makeText(getApplicationContext(),"Please check your Internet Connection", Toast.LENGTH_LONG).show();

							} else {
								try {
									JSONObject resultJson = new JSONObject(response);
									// The server code in ChangePWDResult.res selects the message:
									// "2" means invalid password, "1" means success and closes the
									// activity, and "0" means error. Any other code or a missing
									// key shows nothing.
									if(resultJson.has("ChangePWDResult") && resultJson.getJSONObject("ChangePWDResult").getString("res").equals("2")){
										Toast.makeText(getApplicationContext(),"Invalid Password", Toast.LENGTH_LONG).show();
									}
									if(resultJson.has("ChangePWDResult") && resultJson.getJSONObject("ChangePWDResult").getString("res").equals("1")){
										Toast.makeText(getApplicationContext(),"Update Successfully",Toast.LENGTH_LONG).show();
										finish();
									}
									if(resultJson.has("ChangePWDResult") && resultJson.getJSONObject("ChangePWDResult").getString("res").equals("0")){
										Toast.makeText(getApplicationContext(),"Update time error",Toast.LENGTH_LONG).show();
									}

								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(getApplicationContext(),"Update time error",Toast.LENGTH_LONG).show();
								}
							}
						}
					});
				}
			}.start();
		}catch (JSONException e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when the old password is non-empty, the new password is 3 to 16 characters
	 * and the confirm field is non-empty. For example, a new password "ab" (length 2) sets the
	 * range error and returns false.
	 */
	private boolean doValidation() {
		boolean validate = false;
		if (CurrentPassword_EditText.getText().length() == 0) {
			CurrentPassword_EditText.setError("Enter old password");
		}
		else{
			if(CurrentPassword_EditText.getText().toString().equals(Utilities.loadPref(getApplicationContext(),"Password",""))) {
				CurrentPassword_EditText.setError("Please enter correct old password");
			}
			if (NewPassword_EditText.getText().length() == 0) {
				NewPassword_EditText.setError("Enter new password");
			}
			else if (NewPassword_EditText.getText().length() < 3 ||  NewPassword_EditText.getText().length() > 16) {
				NewPassword_EditText.setError("Password should be between 3 - 16 characters");
			}
			else if (ConfirmPassword_EditText.getText().length() == 0) {
				ConfirmPassword_EditText.setError("Enter new password  for conformation");
			}
			else{
				validate = true;
			}

		}
		return validate;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.logout_menu,menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.main_logout:
			// Storing null under "Login" is how logout drops the saved session.
			Utilities.savePref(getApplicationContext(),"Login", null);
			Toast.makeText(getApplicationContext(), "Logout successfully", Toast.LENGTH_LONG).show();
			Intent startMain = new Intent(getApplicationContext(),MemberLogin_Activity.class);
			// CLEAR_TOP with the EXIT extra brings the login screen forward and removes activities
			// above it in the task.
			startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startMain.putExtra("EXIT", true);
			startActivity(startMain);
			finish();
			return true;
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
