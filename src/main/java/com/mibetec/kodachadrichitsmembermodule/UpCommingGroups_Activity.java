/*
 * Shows newly commenced groups in a table built from a web service list. onCreate shows the
 * progress dialog and starts a worker thread. The thread fills upcomingGroupsList via
 * WebServices.getUpcomingGroupList, then posts the same empty JSON body to the groups endpoint.
 * Back on the UI thread, a null reply hides the table; otherwise updateGroupsTableView rebuilds it
 * from the list. Each group becomes one inflated row of ChitAmount, InstNo, SubAmount and
 * GroupName.
 */
package com.mibetec.kodachadrichitsmembermodule;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetec.kodachadrichitsmembermodule.models.UpcomingGroups;
import com.mibetec.kodachadrichitsmembermodule.models.Utilities;
import com.mibetec.kodachadrichitsmembermodule.models.WebServices;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UpCommingGroups_Activity  extends BaseActivity{

	TableLayout upcomming_TblLayout;
	/**
	 * Created on the main thread with the activity, so posted callbacks run where views can be
	 * changed.
	 */
	private Handler handler = new Handler();
	/**
	 * Starts empty, then is replaced by the worker's result, which may be null;
	 * updateGroupsTableView checks for both.
	 */
	private List<UpcomingGroups> upcomingGroupsList = new ArrayList<UpcomingGroups>();
	private ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upcoming_groups);
		getSupportActionBar().setTitle("Newly Commenced Groups");
		displayActionBarWithUp();
		setupHeader();
		dialog = new ProgressDialog(this);
		dialog.setMessage("Loading...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		// Shown before the worker starts and dismissed only in the posted callback.
		dialog.show();
		upcomming_TblLayout = (TableLayout) findViewById(R.id.upcomming_grps_Tblyt);
		// The request body stays empty; no stored login data is read for this screen.
		final JSONObject jsonObject = new JSONObject();
		Thread thread = new Thread(){
			@Override
			public void run() {
				// Assigned on the worker thread; handler.post below makes the UI read happen after
				// this write.
				upcomingGroupsList = WebServices.getUpcomingGroupList(jsonObject,UpCommingGroups_Activity.this);
				// Only whether this reply is null is used; the rows come from the list fetched
				// just above.
				final String res =WebServices.postRequest("http://m.memberservice.example/ChitcareServices.svc/UpcommingGroupsRetrive",jsonObject,UpCommingGroups_Activity.this);
				handler.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						// A null reply hides the table and reports a connectivity problem instead
						// of showing stale or empty rows.
						if(res==null){
							Toast.makeText(getApplicationContext(), "Please check your Internet Connection",Toast.LENGTH_LONG).show();
							upcomming_TblLayout.setVisibility(View.GONE);
						}else{
						updateGroupsTableView();}
					}
				});
			}
		};
		thread.start();
	}

	protected void updateGroupsTableView() {
		// Clears old rows so a rebuild does not duplicate them; the header is re-added even when
		// no groups follow.
		upcomming_TblLayout.removeAllViews();
		LayoutInflater inflater = getLayoutInflater();
		View reportHeaderRow = inflater.inflate(R.layout.upcomming_title_row,
				null);
		upcomming_TblLayout.addView(reportHeaderRow);
		// A null or empty list leaves just the header and shows a "no data" toast.
		if (upcomingGroupsList != null && upcomingGroupsList.size() > 0) {
			for (UpcomingGroups group : upcomingGroupsList) {
				upcomming_TblLayout.addView(getGroupRow(group));
			}
		} else {
			Toast.makeText(getApplicationContext(), "There is no Data",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Inflates one row per group; each value gets a leading space for padding.
	 */
	protected View getGroupRow(UpcomingGroups group) {

		LayoutInflater inflater = getLayoutInflater();
		View groupRow = inflater.inflate(R.layout.upcomming_item_row, null);

		TextView newly_comm_chitAmtTV_TextView = (TextView) groupRow.findViewById(R.id.upcomming_comm_chitAmtTV);
		newly_comm_chitAmtTV_TextView.setText(" " + group.getChitAmount());

		TextView newly_comm_insatlTV_TextView = (TextView) groupRow.findViewById(R.id.upcomming_comm_insatlTV);
		newly_comm_insatlTV_TextView.setText(" " + group.getInstNo());

		TextView newly_comm_subAmtTV_TextView = (TextView) groupRow.findViewById(R.id.upcomming_comm_subAmtTV);
		newly_comm_subAmtTV_TextView.setText(" " + group.getSubAmount());

		TextView newly_comm_groupName_TextView = (TextView) groupRow.findViewById(R.id.upcomming_groupName_txt);
		newly_comm_groupName_TextView.setText(" " + group.getGroupName());
		return groupRow;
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
			// Storing null under "Login" drops the saved session before returning to the login
			// screen.
			Utilities.savePref(getApplicationContext(), "Login", null);
			Toast.makeText(getApplicationContext(), "Logout successfully",
					Toast.LENGTH_LONG).show();
			Intent inm = new Intent(getApplicationContext(),MemberLogin_Activity.class);
			// CLEAR_TOP removes activities above an existing login screen; the EXIT extra is
			// passed for that screen to read.
			inm.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			inm.putExtra("EXIT", true);
			startActivity(inm);
			finish();
			// Falls through to the return below, so logout counts as handled.
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	
	}
}
