/*
 * Lists the bid entries of an auction room. It reads the saved "AuctionDetail" JSON, sends its
 * AcnRmHdr_ID as "id" inside an AuctionRoomRequest and fetches the entries on a worker thread. The
 * result is posted back through the handler, which rebuilds a table of one title row plus one row
 * per bid. Up and logout menu items behave as on the other member screens.
 */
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
	/**
	 * Written by the worker thread and read on the UI thread by updateBidsTableView, which treats
	 * null like an empty list.
	 */
	private List<AuctionDetailsRetriveList> auctionRetriveList = new ArrayList<AuctionDetailsRetriveList>();
	private Handler handler = new Handler();
	TableLayout auctiondetailsRetrive_TableLayout;
	

	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auction_details_retrivelist);
		getSupportActionBar().setTitle("Bid Details List");
		displayActionBarWithUp();
		setupHeader();
		dialog = new ProgressDialog(this);
		dialog.setMessage("Loading...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		auctiondetailsRetrive_TableLayout = (TableLayout) findViewById(R.id.entries_retrive_Tbllyt);
		updateBidsTable();
	}

	protected void updateBidsTable() {
		// Shown before the request starts; the posted callback dismisses it whether or not the
		// call succeeded.
		dialog.show();
		final JSONObject json = new JSONObject();
		try {
			JSONObject jsonReq = new JSONObject(Utilities.loadPref(
					getApplicationContext(), "AuctionDetail", ""));
			// If the stored auction detail cannot be parsed or lacks AcnRmHdr_ID, the
			// JSONException is caught below and no request thread starts.
			jsonReq.put("id", jsonReq.getInt("AcnRmHdr_ID"));
			json.put("AuctionRoomRequest", jsonReq);

			Thread t = new Thread() {
				public void run() {
					auctionRetriveList = WebServices.getAuctionDetailRetriveList(json,
							AuctionDetailList_Activity.this);
					// The response body is not read; a null result only signals a failed
					// connection, and the table is then left unchanged.
					final String res = WebServices
							.postRequest(
									"http://service.example/ChitcareServices.svc/AuctionRoomEntriesRetrive",
									json, AuctionDetailList_Activity.this);
					// Switches back to the UI thread, because the table views may only be changed
					// there.
					handler.post(new Runnable() {
						public void run() {

							dialog.dismiss();
							if (res == null) {
								Toast.makeText(getApplicationContext(),
										"Please check your Internet Connection",
										Toast.LENGTH_LONG).show();
							} else {

								updateBidsTableView();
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

	

	/**
	 * Clears the table and adds the title row first so that it stays on top, then adds one row per
	 * bid. A null or empty list leaves only the title.
	 */
	protected void updateBidsTableView() {
		auctiondetailsRetrive_TableLayout.removeAllViews();
		View v = getLayoutInflater().inflate(R.layout.auction_detail_retrivelist_title_row,
				null);
		// add the title row to the table...
		auctiondetailsRetrive_TableLayout.addView(v);
		if (auctionRetriveList != null && auctionRetriveList.size() > 0) {
			for (AuctionDetailsRetriveList bid : auctionRetriveList) {
				auctiondetailsRetrive_TableLayout.addView(getBidRow(bid));
			}
		}
	}

	/**
	 * Each field is shown as returned, prefixed with a space, with no number formatting.
	 */
	private View getBidRow(AuctionDetailsRetriveList bid) {
		View rowView = getLayoutInflater().inflate(
				R.layout.auction_detail_rtrivelist_item_row, null);

		TextView prFirst_TextView = (TextView) rowView
				.findViewById(R.id.prfirst_txtvwe);
		prFirst_TextView.setText(" " + bid.getPr_First());

		TextView grpName_TextView = (TextView) rowView
				.findViewById(R.id.grp_name_txtvwe);
		grpName_TextView.setText(" " + bid.getGrp_Name());

		TextView bidAmt_TextView = (TextView) rowView
				.findViewById(R.id.bid_amt_txtvwe);
		bidAmt_TextView.setText(" " + bid.getBid_Amt());

		TextView chitNo_TextView = (TextView) rowView
				.findViewById(R.id.chit_no_txtvwe);
		chitNo_TextView.setText(" " + bid.getChit_No());

		return rowView;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Up closes this screen. Logout stores null under "Login", reopens the login screen with
	 * FLAG_ACTIVITY_CLEAR_TOP and EXIT=true, and finishes this screen. Other items go to the
	 * superclass.
	 */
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
