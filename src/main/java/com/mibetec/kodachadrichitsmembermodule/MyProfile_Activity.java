/*
 * Shows the logged-in member's name, address, phone and email, fetched from a web service, and
 * opens the password-change screen on request. onCreate builds the progress dialog before calling
 * updateMyProfileDetails, which shows it and starts a worker thread for the request. The worker
 * posts the reply back through the shared handler, so parsing and view updates run on the main
 * thread. updateProfileView fills the four text views only when a MyProfile could be built from
 * the reply. The options menu offers up-navigation and logout, which clears the stored login and
 * returns to the login screen.
 */
package com.mibetec.kodachadrichitsmembermodule;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetec.kodachadrichitsmembermodule.models.MyProfile;
import com.mibetec.kodachadrichitsmembermodule.models.Utilities;
import com.mibetec.kodachadrichitsmembermodule.models.WebServices;

import org.json.JSONException;
import org.json.JSONObject;

/*This Activity used to display the customer details and also customer can change his password */

public class MyProfile_Activity extends BaseActivity{
	
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * worker thread run where views may be touched.
     */
    private Handler handler = new Handler();
    /**
     * Configured once in onCreate, shown before each request and dismissed in the posted callback.
     */
    private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_profile);
		getSupportActionBar().setTitle("My Profile");
		displayActionBarWithUp();
		
		// Must exist before updateMyProfileDetails runs, because that method calls show() on it at
		// once.
		dialog = new ProgressDialog(this);
		dialog.setMessage("Loading...");
		dialog.setIndeterminate(true);
		// Cancelable, so the user can close the dialog while the request keeps running in the
		// background.
		dialog.setCancelable(true);

		updateMyProfileDetails();

		Button changepwd_Btn = (Button) findViewById(R.id.btn_changePswd);
		changepwd_Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Connectivity is checked only before opening the password screen; the profile
					// request relies on a null reply instead.
					if (!WebServices.isNetworkAvailable(getApplicationContext())) {
						Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
					}else{
						Intent change = new Intent(getApplicationContext(),ChangePassWord_Activity.class);
						startActivity(change);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

    
	protected void updateMyProfileDetails() {
		dialog.show();
		final JSONObject json = new JSONObject();
		try {
			// The stored "Login" preference holds a JSON object from the login step, and its
			// AgentId is copied into an "id" field: {"AgentId":7,...} becomes
			// {"AgentId":7,...,"id":7}. A missing AgentId or unparsable preference throws
			// JSONException, caught below, and then no request is sent.
			JSONObject jsonReq = new JSONObject(Utilities.loadPref(getApplicationContext(), "Login",""));
				jsonReq.put("id", jsonReq.getInt("AgentId"));
			json.put("PersonIDRequest", jsonReq);

			Thread thread = new Thread(){
				// Stays null unless the result key is found and parsed, which drives the "There is
				// no data" branch.
				private MyProfile info;
				String response = null;
				@Override
				public void run() {
					// Blocking network call kept off the main thread; a null result is treated as
					// a connectivity problem.
					response = WebServices.postRequest("https://m.memberservice.example/ChitcareServices.svc/GetPersonsNameAddress",json,MyProfile_Activity.this);
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							// The activity may have been closed while the request was in flight,
							// so the dialog and views are left alone.
							if(isFinishing()){
								return;
							}
							dialog.dismiss();
							if(response==null){
								Toast.makeText(getApplicationContext(),"Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
							}else{
								if (response != null) {
									try {
										JSONObject jsonResp = new JSONObject(response);
										// A reply without this key, or one that fails to parse,
										// leaves info null.
										if (jsonResp.has("GetPersonsNameAddressResult")) {
											info = new MyProfile(jsonResp.getJSONObject("GetPersonsNameAddressResult"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								if(info !=null){
									updateProfileView(info);
								}else{
									Toast.makeText(getApplicationContext(),"There is no data", Toast.LENGTH_LONG).show();
								}
							}
						}
					});
				}
			};
			thread.start();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * Copies the four profile fields into their text views; called only with a non-null profile.
	 */
	private void updateProfileView(MyProfile info) {
		TextView chitname_TextView = (TextView) findViewById(R.id.name_Tetvew);
		chitname_TextView.setText(info.getM_Name());
		
		TextView address_TextView = (TextView) findViewById(R.id.address_Tetvew);
		address_TextView.setText(info.getM_Address());
		
		TextView contactNumber_TextView = (TextView) findViewById(R.id.phone_Tetvew);
		contactNumber_TextView.setText(info.getM_Pr_Cell());
		
		TextView mailId_TextView = (TextView) findViewById(R.id.mailId_Txtvew);
		mailId_TextView.setText(info.getM_Pr_Email());
	}
	
	@Override 
	public boolean onCreateOptionsMenu(Menu menu) { 
	getMenuInflater().inflate(R.menu.logout_menu, menu);
	return true; 
	} 
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
	            finish();
	            return true;
            case R.id.main_logout:
            	// Storing null under "Login" drops the saved session that the profile and payment
            	// requests read.
            	Utilities.savePref(getApplicationContext(),"Login",null);
            	Toast.makeText(getApplicationContext(), "Logout successfully", Toast.LENGTH_LONG).show();
            	Intent inm = new Intent(getApplicationContext(),MemberLogin_Activity.class);
	    		// CLEAR_TOP removes activities above an existing login screen in the task; the
	    		// EXIT extra is passed along for that screen to read.
	    		inm.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    		inm.putExtra("EXIT", true);
	    		startActivity(inm);
	    		finish();
    			// Falls through to the return below, reporting the item as handled.
    			break;
            default:
                return super.onOptionsItemSelected(item);
        }
		return true;
    }
}
