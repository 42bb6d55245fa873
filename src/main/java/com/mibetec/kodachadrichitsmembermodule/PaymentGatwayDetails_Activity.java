/*
 * Lists the member's payment gateway receipts in a table, one inflated row per receipt under a
 * header row. onCreate sets up the dialog and table before updatePaymentDetails starts a worker
 * thread. That thread fills payment_Details_List through WebServices.getPaymentDetails, then posts
 * the same request to PAYMENT_GATEWAY_DETAILS_URL. Only whether that second reply is null decides,
 * on the UI thread, between hiding the table and rebuilding it. paymentDetailsTable reads the
 * shared list, so it must run after the worker has assigned it. Each row shows the receipt amount
 * with grouping separators and no decimals.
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

import com.mibetec.kodachadrichitsmembermodule.models.PaymentGatwayDetailList;
import com.mibetec.kodachadrichitsmembermodule.models.Utilities;
import com.mibetec.kodachadrichitsmembermodule.models.WebServices;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentGatwayDetails_Activity extends BaseActivity {

	/**
	 * Looked up in onCreate before updatePaymentDetails, since the posted callback changes its
	 * visibility and rows.
	 */
	TableLayout payment_gatway_Tbllyt;
	/**
	 * Written by the worker thread and read on the UI thread only after handler.post, which orders
	 * the two.
	 */
	protected List<PaymentGatwayDetailList> payment_Details_List;
	Handler handler = new Handler();
	ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_gatway_receipt);
		// Built before updatePaymentDetails, which shows it immediately.
		dialog = new ProgressDialog(this);
		dialog.setMessage("Loading...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		getSupportActionBar().setTitle("Payment Gateway Details");
		displayActionBarWithUp();
		setupHeader();
		payment_gatway_Tbllyt = (TableLayout) findViewById(R.id.payment_Details_Tblyt);
		updatePaymentDetails();
		
	}

	protected void updatePaymentDetails() {

		dialog.show();
		final JSONObject json = new JSONObject();
		try {
			JSONObject jsonReq = new JSONObject(Utilities.loadPref(getApplicationContext(), "Login", ""));
			// Prid goes as a number and Enlid as a string; put overwrites any same-named keys
			// already in the stored login object.
			jsonReq.put("Prid", 0);
			jsonReq.put("Enlid", "2");
			json.put("PersonIDRequest", jsonReq);
			Thread thread = new Thread() {
				@Override
				public void run() {
					// Assigned on the worker thread; the table is built from this list, not from
					// the reply read next.
					payment_Details_List = WebServices.getPaymentDetails(json, PaymentGatwayDetails_Activity.this);
					final String res = WebServices.postRequest(WebServices.PAYMENT_GATEWAY_DETAILS_URL, json,PaymentGatwayDetails_Activity.this);
					handler.post(new Runnable() {

						@Override
						public void run() {
							dialog.dismiss();
							// A null reply hides the whole table and shows a connectivity message,
							// whatever the list holds.
							if(res==null){
								Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();
								payment_gatway_Tbllyt.setVisibility(View.GONE);
							}else{
							paymentDetailsTable();
							payment_gatway_Tbllyt.setVisibility(View.VISIBLE);}
						}
					});
				}
			};
			thread.start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void paymentDetailsTable() {
		// Clearing first keeps a repeated call from stacking duplicate rows; the header is always
		// re-added, even when there is no data.
		payment_gatway_Tbllyt.removeAllViews();
		LayoutInflater inflater = getLayoutInflater();
		View reportHeaderRow = inflater.inflate(R.layout.payment_gatway_title_row,null);
		payment_gatway_Tbllyt.addView(reportHeaderRow);
		// For a null or empty list only the header row remains and a toast reports no data.
		if (payment_Details_List != null && payment_Details_List.size() > 0) {
			
			for (PaymentGatwayDetailList receipt : payment_Details_List) {
				payment_gatway_Tbllyt.addView(getReceiptRow(receipt));
			}
		} else {
			Toast.makeText(getApplicationContext(), "There is no Data", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds one table row from a receipt; the text fields get a leading space for padding.
	 */
	private View getReceiptRow(PaymentGatwayDetailList receipt) {

		LayoutInflater inflater = getLayoutInflater();
		View receiptRow = inflater.inflate(R.layout.payment_gatway_item_row,null);
		TextView chitRef_TextView = (TextView) receiptRow.findViewById(R.id.chitRef_txtvwe);
		chitRef_TextView.setText(" " + receipt.getChitRef());
		
		TextView rectDate_TextView = (TextView) receiptRow.findViewById(R.id.rectDate_txtvwe);
		rectDate_TextView.setText(" " + receipt.getRectDate());
		
		TextView rectAmt_TextView = (TextView) receiptRow.findViewById(R.id.rect_Amt_txtvwe);
		rectAmt_TextView.setText(" " + receipt.getRectAmt());
		
		// The amount is read back from the view text, leading space included; Double.parseDouble
		// ignores leading whitespace, so " 125000" parses to 125000.0. A non-numeric amount throws
		// NumberFormatException, which nothing here catches.
		String payable = rectAmt_TextView.getText().toString();
		double payableAmount = Double.parseDouble(payable);
		// The pattern has no fraction part, so amounts print as whole numbers: 125000.75 rounds
		// half-even to 125001.
		DecimalFormat payFormatter = new DecimalFormat("#,##,##,###");
		String payableForm = payFormatter.format(payableAmount);
		// Replaces the raw text with the formatted value, which has no leading space.
		rectAmt_TextView.setText(payableForm);
		
		TextView status_TextView = (TextView) receiptRow.findViewById(R.id.status_txtvwe);
		status_TextView.setText(" " + receipt.getStatus());

		TextView paymentStatus_TxtView = (TextView) receiptRow.findViewById(R.id.paymentStatus_txtvwe);
		paymentStatus_TxtView.setText(" " + receipt.getPaymentStatus());
		return receiptRow;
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
			// Clears the saved session before returning to the login screen.
			Utilities.savePref(getApplicationContext(), "Login", null);
			Toast.makeText(getApplicationContext(), "Logout successfully",Toast.LENGTH_LONG).show();
			Intent inm = new Intent(getApplicationContext(),MemberLogin_Activity.class);
			// CLEAR_TOP removes activities above an existing login screen; EXIT is passed for that
			// screen to read.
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
