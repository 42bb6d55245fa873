/*
 * Shows contact details as rows in a table. onCreate shows a loading dialog and starts a thread
 * that only posts back to the UI thread, where updateContactUsTable runs. That method sends the
 * saved login JSON, with id forced to 0, on a worker thread. The thread gets a parsed Contact_Us
 * list from WebServices.getContactUs and the raw reply from postRequest. Back on the UI thread, a
 * null raw reply hides the table; otherwise a non-null list is rendered by
 * updateContactUsTableView.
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
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetec.kodachadrichitsmembermodule.models.Contact_Us;
import com.mibetec.kodachadrichitsmembermodule.models.Utilities;
import com.mibetec.kodachadrichitsmembermodule.models.WebServices;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUs_Activity extends BaseActivity {
	
	TableLayout contactUs_TableLayout;
	private ProgressDialog dialog;
	private Handler handler = new Handler();

	/**
	 * Replaced wholesale by the worker thread and read on the UI thread after the post, so it may
	 * become null if getContactUs returns null.
	 */
	private List<Contact_Us> myContactUsList = new ArrayList<Contact_Us>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_us);
		getSupportActionBar().setTitle("Example Company");
		displayActionBarWithUp();

		contactUs_TableLayout = (TableLayout) findViewById(R.id.contactUs_Tbllyt);
		
		dialog = new ProgressDialog(this);
		dialog.setMessage("Loading...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
		
		// This thread does no work itself; it just hands control back to the UI thread, where
		// updateContactUsTable starts the real background request.
		new Thread() {
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Dismissed here, but updateContactUsTable shows it again straight away
						// for the network call.
						dialog.dismiss();
						updateContactUsTable();
					}
				});
			}
		}.start();
	}
	
	protected void updateContactUsTable() {
		dialog.show();
		final JSONObject json = new JSONObject();

		try{
			JSONObject jsonReq = new JSONObject(Utilities.loadPref(getApplicationContext(), "Login", ""));
			// Overwrites any "id" key taken from the stored login object with 0.
			jsonReq.put("id", 0);
			json.put("PersonIDRequest", jsonReq);


			new Thread() {
				public void run() {
					myContactUsList = WebServices.getContactUs(json, ContactUs_Activity.this);
					final String res = WebServices.postRequest("http://m.members.example/ChitcareServices.svc/GetContactUsDetails", json, ContactUs_Activity.this);
					handler.post(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							// Only the raw reply decides the connectivity message. When the reply
							// is non-null but the list is null, no rows are rebuilt and the table
							// keeps its previous content.
							if(res== null) {
								Toast.makeText(getApplicationContext(),"Please check your Internet Connection",Toast.LENGTH_LONG).show();
								contactUs_TableLayout.setVisibility(View.GONE);
							}
							else
							{
								if(myContactUsList != null){
									updateContactUsTableView();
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
	 * Builds one row per entry, turning each literal "<br />" into a newline so multi-line text
	 * shows as plain lines; for example, "Main St<br />City" becomes "Main St\nCity". Other markup
	 * is left as is.
	 */
	private View getAddressRow(Contact_Us address) {
        View rowView = getLayoutInflater().inflate(R.layout.contcatus_item_row, null);

        TextView Contact_us_TextView = (TextView) rowView.findViewById(R.id.Contact_us_txtvew);
        String res = address.getResponse().replaceAll("<br />", "\n");
        Contact_us_TextView.setText(res);

        return rowView;
    }
	
	/**
	 * Clears the table first so repeated loads do not duplicate rows. The title row is added even
	 * when the list is empty, in which case a "no data" toast follows.
	 */
	protected void updateContactUsTableView() {
		contactUs_TableLayout.removeAllViews();
		View titleView = getLayoutInflater().inflate(R.layout.contact_us_title_row, null);
		contactUs_TableLayout.addView(titleView); 

		if (myContactUsList != null && myContactUsList.size() > 0) {
			for (Contact_Us address :myContactUsList) {
				contactUs_TableLayout.addView(getAddressRow(address));
			}
		} else {
			Toast.makeText(getApplicationContext(), "There is no data", Toast.LENGTH_LONG).show();
		}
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
			// Logout drops the stored login and returns to the login screen with EXIT set, like
			// the other member screens.
			Utilities.savePref(getApplicationContext(),"Login", null);
			Toast.makeText(getApplicationContext(), "Logout successfully", Toast.LENGTH_LONG).show();
			Intent startMain = new Intent(getApplicationContext(),MemberLogin_Activity.class);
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
