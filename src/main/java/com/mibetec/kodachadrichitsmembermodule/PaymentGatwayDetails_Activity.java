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

	TableLayout payment_gatway_Tbllyt;
	protected List<PaymentGatwayDetailList> payment_Deteails_List;
	Handler handler = new Handler();
	ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_gatway_receipt);
		dialog = new ProgressDialog(this);
		dialog.setMessage("Loading...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		getSupportActionBar().setTitle("Payment Gateway Details");
		displayActionBarr();
		setupHeader();
		payment_gatway_Tbllyt = (TableLayout) findViewById(R.id.payment_Details_Tblyt);
		updateLabelText();
		
	}

	protected void updateLabelText() {

		dialog.show();
		final JSONObject json = new JSONObject();
		try {
			JSONObject jsonReq = new JSONObject(Utilities.loadPref(getApplicationContext(), "Login", ""));
			jsonReq.put("Prid", 0);
			jsonReq.put("Enlid", "2");
			json.put("PersonIDRequest", jsonReq);
			Thread thread = new Thread() {
				@Override
				public void run() {
					payment_Deteails_List = WebServices.getPamemtDetails(json, PaymentGatwayDetails_Activity.this);
					final String res = WebServices.postRequest(WebServices.PAYMENT_GATEWAY_DETAILS_URL, json,PaymentGatwayDetails_Activity.this);
					handler.post(new Runnable() {

						@Override
						public void run() {
							dialog.dismiss();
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
		payment_gatway_Tbllyt.removeAllViews();
		LayoutInflater inflater = getLayoutInflater();
		View reportHeaderRow = inflater.inflate(R.layout.payment_gatway_title_row,null);
		payment_gatway_Tbllyt.addView(reportHeaderRow);
		if (payment_Deteails_List != null && payment_Deteails_List.size() > 0) {
			
			for (PaymentGatwayDetailList account : payment_Deteails_List) {
				payment_gatway_Tbllyt.addView(getAccountsTable(account));
			}
		} else {
			Toast.makeText(getApplicationContext(), "There is no Data", Toast.LENGTH_LONG).show();
		}
	}

	private View getAccountsTable(PaymentGatwayDetailList agentt) {

		LayoutInflater inflater = getLayoutInflater();
		View receiptRow = inflater.inflate(R.layout.payment_gatway_item_row,null);
		TextView accontsCopy_Date_TextView = (TextView) receiptRow.findViewById(R.id.chitRef_txtvwe);
		accontsCopy_Date_TextView.setText(" " + agentt.getChitRef());
		
		TextView accontsCopy_Payable_TextView = (TextView) receiptRow.findViewById(R.id.rectDate_txtvwe);
		accontsCopy_Payable_TextView.setText(" " + agentt.getRectDate());
		
		TextView accontsCopy_AdjInst_TextView = (TextView) receiptRow.findViewById(R.id.rect_Amt_txtvwe);
		accontsCopy_AdjInst_TextView.setText(" " + agentt.getRectAmt());
		
		String payable = accontsCopy_AdjInst_TextView.getText().toString();
		double payableAmount = Double.parseDouble(payable);
		DecimalFormat payFormatter = new DecimalFormat("#,##,##,###");
		String payableForm = payFormatter.format(payableAmount);
		accontsCopy_AdjInst_TextView.setText(payableForm);
		
		TextView accontsCopy_charges_TextView = (TextView) receiptRow.findViewById(R.id.status_txtvwe);
		accontsCopy_charges_TextView.setText(" " + agentt.getStatus());

		TextView paymentStatus_TxtView = (TextView) receiptRow.findViewById(R.id.paymentStatus_txtvwe);
		paymentStatus_TxtView.setText(" " + agentt.getPaymentStatus());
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
			Utilities.savePref(getApplicationContext(), "Login", null);
			Toast.makeText(getApplicationContext(), "Logout successfully",Toast.LENGTH_LONG).show();
			Intent inm = new Intent(getApplicationContext(),MemberLogin_Activity.class);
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
