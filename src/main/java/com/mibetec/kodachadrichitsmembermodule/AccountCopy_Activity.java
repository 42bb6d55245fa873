/*
 * Shows a member's account copy. On creation it reads the saved login JSON and fetches autofill
 * entries on a worker thread, then fills a spinner with their group references. Choosing an entry
 * shows its subscriber name and starts two more worker requests keyed by that entry's getEnl_ID
 * value: one fills the summary labels (payable, paid, penalty, dividend, total due) and the other
 * rebuilds the table of account rows. Every request posts its view updates back through the
 * handler so that views change only on the main thread, and all of them share one ProgressDialog.
 */
package com.mibetec.kodachadrichitsmembermodule;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetec.kodachadrichitsmembermodule.models.AccountsCopy;
import com.mibetec.kodachadrichitsmembermodule.models.AutoFIllInform;
import com.mibetec.kodachadrichitsmembermodule.models.Utilities;
import com.mibetec.kodachadrichitsmembermodule.models.WebServices;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountCopy_Activity extends BaseActivity {
	/**
	 * Written by the worker thread in updateDueTable and read on the main thread by
	 * updateAccountsTableView, which treats null like an empty list.
	 */
	private List<AccountsCopy> outStandList = new ArrayList<AccountsCopy>();
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * on the UI thread, where views may be changed.
	 */
	private Handler handler = new Handler();
	private Spinner accountCopy_Spinner;
	TableLayout accountsCopy_TableLayout, Label_TableLayout;
	TextView accountsCoy_subPayable_TextView,
			accountsCoy_subPaid_TextView, accountsCoy_Penalty_TextView, accountsCoy_TotalDue_TextView,accountscoy_paidDividend_Textview;

	/**
	 * Set by the spinner listener and read by updateLabelText and updateDueTable for the id they
	 * send, so both must run only after it is non-null.
	 */
	protected AutoFIllInform selectedAutoFillData;
	/**
	 * Filled by the onCreate worker thread; the spinner is bound to it only when it is non-null.
	 */
	protected List<AutoFIllInform> autofillitems;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_copy);
		getSupportActionBar().setTitle("Account Copy");
		displayActionBarWithUp();
		setupHeader();
		dialog = new ProgressDialog(this);
		dialog.setMessage("Loading...");
		dialog.setIndeterminate(true);
		// Cancelable, so the user can dismiss the wait with the back key while a request is still
		// running.
		dialog.setCancelable(true);
		accountCopy_Spinner = (Spinner) findViewById(R.id.accountCopy_spinner);
		Label_TableLayout = (TableLayout) findViewById(R.id.label_tblLayout);
		TextView dividTextview=(TextView)this.findViewById(R.id.dividText);
		dividTextview.setText("Dividend\n(On Paid Receipts)");
		accountsCopy_TableLayout = (TableLayout) findViewById(R.id.accountsCopy_Tbllyt);
		dialog.show();
		final JSONObject json = new JSONObject();
		try {
			// If the stored login cannot be parsed or lacks AgentId or Agenttype, the
			// JSONException is caught at the end of the method and no request thread starts.
			final JSONObject jsonReq = new JSONObject(Utilities.loadPref(
					getApplicationContext(), "Login", ""));
			// Copies the login's agent id and type under the names the autofill request uses, then
			// wraps the whole object as ChitRefAutoFillRequest.
			jsonReq.put("CollAgntId", jsonReq.getInt("AgentId"));
			jsonReq.put("Type", jsonReq.getInt("Agenttype"));
			jsonReq.put("Prefix", "");
			json.put("ChitRefAutoFillRequest", jsonReq);

			// Network calls run on this separate thread because Android rejects network access on
			// the main thread.
			Thread t = new Thread() {
				public void run() {
					dialog.dismiss();

					autofillitems = WebServices.getAutoFIllInformationData(
							json, AccountCopy_Activity.this);

					// The response body is not read here; a null result only signals a failed
					// connection.
					final String res = WebServices
							.postRequest(
									"https://service.example/ChitcareServices.svc/GetAccountCopyForMob",
									json, AccountCopy_Activity.this);
					// Runs on the UI thread: the spinner is filled only when the call succeeded
					// and the autofill list is non-null.
					handler.post(new Runnable() {
						public void run() {
							if (res == null) {
								Toast.makeText(getApplicationContext(),
										"Please check your Internet Connection",
										Toast.LENGTH_LONG).show();
							} else {
								if (autofillitems != null) {
									updateGroupRefSpinner();
								}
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
	 * ArrayAdapter shows each item's toString(), and the listener maps that text back through
	 * getSelectedInfo. A selection therefore takes effect only when an item's toString() equals
	 * its getGrpRef() value.
	 */
	protected void updateGroupRefSpinner() {

		ArrayAdapter<AutoFIllInform> custNameAdapter = new ArrayAdapter<AutoFIllInform>(
				this, android.R.layout.select_dialog_item, autofillitems);
		accountCopy_Spinner.setAdapter(custNameAdapter);
		accountCopy_Spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The spinner also reports its initial selection, so the first entry's
						// details load without user action.
						selectedAutoFillData = getSelectedInfo(accountCopy_Spinner
								.getSelectedItem().toString());
						if (selectedAutoFillData != null) {
							TextView nameReferencce_TextView = (TextView) findViewById(R.id.accountsCoy_SubName_txtvwe);
							nameReferencce_TextView
									.setText(selectedAutoFillData.getSubName());
							
							// Both loaders start at once with the same selected id and share the
							// single progress dialog.
							updateLabelText();
							updateDueTable();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

	}

	/**
	 * Linear scan that returns the first entry whose group reference equals value, or null when
	 * none matches, including when the list is empty.
	 */
	private AutoFIllInform getSelectedInfo(String value) {
		AutoFIllInform inform = null;
		for (AutoFIllInform information : autofillitems) {
			if (value.equals(information.getGrpRef())) {
				inform = information;
				break;
			}
		}
		return inform;
	}

	/**
	 * Sends the login JSON with "id" set to the selected entry's getEnl_ID, wrapped as
	 * PersonIDRequest. On a null response both tables are hidden; otherwise the rows are rebuilt
	 * and the tables are shown.
	 */
	protected void updateDueTable() {
		dialog.show();
		final JSONObject json = new JSONObject();
		try {
			JSONObject jsonReq = new JSONObject(Utilities.loadPref(
					getApplicationContext(), "Login", ""));
			jsonReq.put("id", selectedAutoFillData.getEnl_ID());
			json.put("PersonIDRequest", jsonReq);

			Thread t = new Thread() {
				public void run() {
					outStandList = WebServices.getAccountsList(json,
							AccountCopy_Activity.this);
					final String res = WebServices
							.postRequest(
									"https://service.example/ChitcareServices.svc/GetAccountCopyForMob",
									json, AccountCopy_Activity.this);
					handler.post(new Runnable() {
						public void run() {

							dialog.dismiss();
							if (res == null) {
								Toast.makeText(getApplicationContext(),
										"Please check your Internet Connection",
										Toast.LENGTH_LONG).show();
								accountsCopy_TableLayout
										.setVisibility(View.GONE);
								Label_TableLayout.setVisibility(View.GONE);
							} else {

								updateAccountsTableView();
								accountsCopy_TableLayout.setVisibility(View.VISIBLE);
								Label_TableLayout.setVisibility(View.VISIBLE);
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
	 * Builds one table row from an account entry. Date, adjustment and charges are shown as
	 * returned, each prefixed with a space.
	 */
	private View getAccountsTable(AccountsCopy account) {
		View rowView = getLayoutInflater().inflate(
				R.layout.accounts_copy_item_row, null);

		TextView accontsCopy_Date_TextView = (TextView) rowView
				.findViewById(R.id.accountsCopy_Date_txtvwe);
		accontsCopy_Date_TextView.setText(" " + account.getDate());

		TextView accontsCopy_Payable_TextView = (TextView) rowView
				.findViewById(R.id.accountsCopy_subAmt_txtvwe);
		accontsCopy_Payable_TextView.setText(" " + account.getSubAmt());

		TextView accontsCopy_AdjInst_TextView = (TextView) rowView
				.findViewById(R.id.accountsCopy_AdjInst_txtvwe);
		accontsCopy_AdjInst_TextView.setText(" " + account.getAdjInst());

		String payable = accontsCopy_Payable_TextView.getText().toString();
		// The leading space added above is trimmed by Double.parseDouble. A non-numeric amount
		// makes this throw NumberFormatException.
		double payableAmount = Double.parseDouble(payable);
		// DecimalFormat uses the interval after the last comma for all groups, so this groups by
		// threes with no decimals, rounding half-even. For example, 1234567 becomes "1,234,567"
		// and 1500.5 becomes "1,500".
		DecimalFormat payFormatter = new DecimalFormat("#,##,##,###");
		String payableForm = payFormatter.format(payableAmount);
		accontsCopy_Payable_TextView.setText(payableForm);

		TextView accontsCopy_charges_TextView = (TextView) rowView
				.findViewById(R.id.accountsCopy_Charges_txtvwe);
		accontsCopy_charges_TextView.setText(" " + account.getCharges());

		return rowView;
	}

	/**
	 * Clears the table and adds the title row first so that it stays on top, then adds one row per
	 * entry. A null or empty list leaves only the title.
	 */
	protected void updateAccountsTableView() {
		accountsCopy_TableLayout.removeAllViews();
		View v = getLayoutInflater().inflate(R.layout.accounts_copy_title_row,
				null);
		// add the title row to the table...
		accountsCopy_TableLayout.addView(v);
		if (outStandList != null && outStandList.size() > 0) {
			for (AccountsCopy account : outStandList) {
				accountsCopy_TableLayout.addView(getAccountsTable(account));
			}
		}
	}

	/**
	 * Posts the same PersonIDRequest as updateDueTable but reads the reply itself. It takes the
	 * first object of the GetAccountCopyForMobResult array as the summary.
	 */
	protected void updateLabelText() {
		dialog.show();
		final JSONObject json = new JSONObject();
		try {
			JSONObject jsonReq = new JSONObject(Utilities.loadPref(
					getApplicationContext(), "Login", ""));
			jsonReq.put("id", selectedAutoFillData.getEnl_ID());
			json.put("PersonIDRequest", jsonReq);

			Thread t = new Thread() {

				// Stays null when the key is absent, the array is empty (getJSONObject(0) throws)
				// or parsing fails. In those cases the labels are left unchanged.
				private AccountsCopy info;

				public void run() {
					final String response = WebServices
							.postRequest(
									"https://service.example/ChitcareServices.svc/GetAccountCopyForMob",
									json, AccountCopy_Activity.this);
					handler.post(new Runnable() {
						public void run() {

							dialog.dismiss();
							if (response == null) {
								Toast.makeText(getApplicationContext(),
										"Please check your Internet Connection",
										Toast.LENGTH_LONG).show();
							} else {
								if (response != null) {
									JSONObject jsonResp;
									try {
										jsonResp = new JSONObject(response);
										if (jsonResp
												.has("GetAccountCopyForMobResult")) {
											info = new AccountsCopy(
													jsonResp.getJSONArray(
															"GetAccountCopyForMobResult")
															.getJSONObject(0));
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
								if (info != null) {
									updateAccountsLabels(info);
								}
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
	 * Writes the raw summary values into the labels, reads them back to compute the total due,
	 * then rewrites each label with comma grouping.
	 */
	protected void updateAccountsLabels(AccountsCopy info) {

		accountsCoy_subPayable_TextView = (TextView) this
				.findViewById(R.id.accountsCopy_subPayableTxtVew);

		accountsCoy_subPaid_TextView = (TextView) this
				.findViewById(R.id.accountsCopy_subPaidTxtVew);

		accountsCoy_Penalty_TextView = (TextView) this
				.findViewById(R.id.accountsCopy_PenaltyTxtVew);
		accountsCoy_TotalDue_TextView = (TextView) this
				.findViewById(R.id.accountsCopy_TotalDueTxtVew);
		
		accountscoy_paidDividend_Textview = (TextView) this
				.findViewById(R.id.accountsCopy_paidDividendTxtVew);

		accountsCoy_subPayable_TextView.setText(""+info.getPayble());

		accountsCoy_subPaid_TextView.setText(""+info.getPaid());

		accountsCoy_Penalty_TextView.setText(""+info.getPenalty());

		accountscoy_paidDividend_Textview.setText(""+info.getPaidDividend());
		
		double bottom = info.getPaidUpTo()*info.getInstAmt();
		Utilities.getDecimalFormat((info.getDividend()/bottom*100));
		
		// These integer reads must come before the reformatting below, because grouped text such
		// as "12,000" no longer parses. They succeed only when the texts are plain integers, and a
		// text like "12000.0" throws NumberFormatException.
		int payable = Integer.parseInt(accountsCoy_subPayable_TextView
				.getText().toString());
		int Penality = Integer.parseInt(accountsCoy_Penalty_TextView.getText()
				.toString());
		
		int paid = Integer.parseInt(accountsCoy_subPaid_TextView.getText()
				.toString());
		Integer.parseInt(accountscoy_paidDividend_Textview.getText()
				.toString());

		
		String dividen = accountscoy_paidDividend_Textview.getText().toString();
		double dividAmt = Double.parseDouble(dividen);
		DecimalFormat dividFormatter = new DecimalFormat("#,##,###");
		String dividendForm = dividFormatter.format(dividAmt);
		accountscoy_paidDividend_Textview.setText(dividendForm);
		
		
		String pay = accountsCoy_subPayable_TextView.getText().toString();
		double payAmount = Double.parseDouble(pay);
		DecimalFormat payFormatter = new DecimalFormat("#,##,###");
		String payForm = payFormatter.format(payAmount);
		accountsCoy_subPayable_TextView.setText(payForm);

		
		double paidAmount =  Double.parseDouble(accountsCoy_subPaid_TextView
				.getText().toString());
		DecimalFormat paidFormatter = new DecimalFormat("#,##,###");
		String PaidForm = paidFormatter.format(paidAmount);
		accountsCoy_subPaid_TextView.setText(PaidForm);

	
		double penaltyAmount =  Double.parseDouble(accountsCoy_Penalty_TextView
				.getText().toString());
		DecimalFormat PenaltyFormatter = new DecimalFormat("#,##,###");
		String PenaltyForm = PenaltyFormatter.format(penaltyAmount);
		accountsCoy_Penalty_TextView.setText(PenaltyForm);
		
		// For example, payable 12000 plus penalty 500 minus paid 9000 gives 3500, which is shown
		// as "3,500" after formatting.
		String TotalDue = String.valueOf(payable + Penality - paid);
		accountsCoy_TotalDue_TextView.setText(TotalDue);

		double totalDueAmount =  Double.parseDouble(accountsCoy_TotalDue_TextView
				.getText().toString());
		DecimalFormat totalDueFormatter = new DecimalFormat("#,##,###");
		String totalDueForm = totalDueFormatter.format(totalDueAmount);
		accountsCoy_TotalDue_TextView.setText(totalDueForm);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the menu that holds the logout item handled below.
		getMenuInflater().inflate(R.menu.logout_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Up closes this screen. Logout stores null under "Login", then opens the login screen with
	 * FLAG_ACTIVITY_CLEAR_TOP, which closes activities above it if it is already in the task, and
	 * passes EXIT=true. Handled items return true, and other items go to the superclass.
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
