package com.mibetec.kodachadrichitsmembermodule;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetec.kodachadrichitsmembermodule.models.AuctionDetailsRetriveList;
import com.mibetec.kodachadrichitsmembermodule.models.Utilities;
import com.mibetec.kodachadrichitsmembermodule.models.WebServices;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AuctionDetailList_Activity extends BaseActivity {
	private List<AuctionDetailsRetriveList> auctionRetiveList = new ArrayList<AuctionDetailsRetriveList>();
	private Handler handler = new Handler();
	TableLayout auctiondetailsRetrive_TableLayout;
	

	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auction_details_retrivelist);
		getSupportActionBar().setTitle("Bid Details List");
		displayActionBarr();
		setupHeader();
		dialog = new ProgressDialog(this);
		dialog.setMessage("Loading...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		auctiondetailsRetrive_TableLayout = (TableLayout) findViewById(R.id.entries_retrive_Tbllyt);
		updateDueTable();
	}

	protected void updateDueTable() {
		dialog.show();
		final JSONObject json = new JSONObject();
		try {
			JSONObject jsonReq = new JSONObject(Utilities.loadPref(
					getApplicationContext(), "AuctionDetail", ""));
			jsonReq.put("id", jsonReq.getInt("AcnRmHdr_ID"));
			json.put("AuctionRoomRequest", jsonReq);

			Thread t = new Thread() {
				public void run() {
					auctionRetiveList = WebServices.getAuctionDetailRetriveList(json,
							AuctionDetailList_Activity.this);
					final String res = WebServices
							.postRequest(
									"http://service.example/ChitcareServices.svc/AuctionRoomEntriesRetrive",
									json, AuctionDetailList_Activity.this);
					handler.post(new Runnable() {
						public void run() {

							dialog.dismiss();
							if (res == null) {
								Toast.makeText(getApplicationContext(),
										"Please check your Internet Connection",
										Toast.LENGTH_LONG).show();
							} else {

								updateAccountsTableView();
							}
						}
					});
				}

			};
			t.start();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	

	protected void updateAccountsTableView() {
		auctiondetailsRetrive_TableLayout.removeAllViews();
		View v = getLayoutInflater().inflate(R.layout.auction_detail_retrivelist_title_row,
				null);
		// add the title row to the table...
		auctiondetailsRetrive_TableLayout.addView(v);
		if (auctionRetiveList != null && auctionRetiveList.size() > 0) {
			for (AuctionDetailsRetriveList account : auctionRetiveList) {
				auctiondetailsRetrive_TableLayout.addView(getAccountsTable(account));
			}
		}
	}

	private View getAccountsTable(AuctionDetailsRetriveList agentt) {
		View rowView = getLayoutInflater().inflate(
				R.layout.auction_detail_rtrivelist_item_row, null);

		TextView accontsCopy_Date_TextView = (TextView) rowView
				.findViewById(R.id.prfirst_txtvwe);
		accontsCopy_Date_TextView.setText(" " + agentt.getPr_First());

		TextView accontsCopy_Payable_TextView = (TextView) rowView
				.findViewById(R.id.grp_name_txtvwe);
		accontsCopy_Payable_TextView.setText(" " + agentt.getGrp_Name());

		TextView accontsCopy_AdjInst_TextView = (TextView) rowView
				.findViewById(R.id.bid_amt_txtvwe);
		accontsCopy_AdjInst_TextView.setText(" " + agentt.getBid_Amt());

		TextView accontsCopy_charges_TextView = (TextView) rowView
				.findViewById(R.id.chit_no_txtvwe);
		accontsCopy_charges_TextView.setText(" " + agentt.getChit_No());

		return rowView;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.main_logout:
			Utilities.savePref(getApplicationContext(), "Login", null);
			Toast.makeText(getApplicationContext(), "Logout successfully",
					Toast.LENGTH_LONG).show();
			Intent inm = new Intent(getApplicationContext(),
					MemberLogin_Activity.class);
			inm.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			inm.putExtra("EXIT", true);
			startActivity(inm);
			finish();

			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

}
