/*
 * Shows a collection agent's outstanding chit dues, either for all groups at once or for one group
 * picked from an auto-fill list, and starts a payment for the chosen group. onCreate reads the
 * saved login JSON and fetches the auto-fill list on a worker thread. updateSelectedSpinner then
 * picks the mode: position 0 loads every group's dues, and position 1 fills a group spinner whose
 * selection loads that group's dues. Each network call runs on its own thread and posts back
 * through the shared handler, and the fields it replaces (autofillitems, outStandList) are read
 * only inside the posted runnables. updateDuesTableView rebuilds the table and wires the pay
 * button, which computes the gateway charge, confirms in a dialog, and posts a receipt whose TRId
 * opens PayMentGateWay.
 */
package com.mibetec.kodachadrichitsmembermodule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetec.kodachadrichitsmembermodule.models.AppLocationService;
import com.mibetec.kodachadrichitsmembermodule.models.AutoFIllInform;
import com.mibetec.kodachadrichitsmembermodule.models.LocationAddress;
import com.mibetec.kodachadrichitsmembermodule.models.Outstanding;
import com.mibetec.kodachadrichitsmembermodule.models.Utilities;
import com.mibetec.kodachadrichitsmembermodule.models.WebServices;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Outstanding_Activity extends
		BaseActivity {

	/**
	 * Whole-number gateway charge set on each pay click. Integer division truncates, so an amount
	 * of 1050 at gway "2" gives 1050*2/100 = 21.
	 */
	private int GatwayCharge = 0;
	/**
	 * Entered amount plus GatwayCharge (1050 + 21 = 1071 in the same example). It is shown in the
	 * sheet, sent as Rect_TotAmt and saved under "Amount".
	 */
	private int Rect_TotAmt = 0;

	/**
	 * Running sum of Outstanding.getTotal() across the rows. It is reset to 0 at the start of
	 * every table rebuild.
	 */
	int totaldues;
	/**
	 * Replaced from a worker thread by both table loaders. The UI only reads it inside the
	 * handler-posted runnable, after the assignment has finished.
	 */
	private List<Outstanding> outStandList = new ArrayList<Outstanding>();
	/**
	 * Replaced from the onCreate worker thread. onCreate refreshes the spinner only when the
	 * result is non-null, while updateGroupTable passes it straight to the adapter.
	 */
	protected List<AutoFIllInform> autofillitems = new ArrayList<AutoFIllInform>();
	/**
	 * Set when the group spinner changes, and null when no item's GrpRef matches the selected
	 * label. Both the group dues request and the receipt request call getEnl_ID() on it, so a
	 * group must be resolved before either runs.
	 */
	protected AutoFIllInform selectedAutoFillData;
	private Spinner outstanding_Spinner;
	Spinner outstandingSeleted_Spinner;
	private Button payU_btn;
	private EditText amount_edittext;


	/**
	 * Built in a field initializer while the activity is constructed on the main thread, so it
	 * binds to the main Looper and every posted runnable touches views on the UI thread.
	 */
	private Handler handler = new Handler();
	/**
	 * One progress dialog is shared by every request. It is shown before each worker thread starts
	 * and dismissed in that request's posted runnable.
	 */
	private ProgressDialog dialog;

	private LinearLayout ccAvenue_layout;
	TextView noData_TextView;
	TextView oustanding_SubName_TextView;
	TextView outstanding_grandTotal_TextView;
	TableLayout oustanding_TableLayout;
	TableLayout TableLayout_Seleted;
	/**
	 * Overwritten by getOutstandRow for every row, so after a rebuild they hold the last row's
	 * values only.
	 */
	String others, penalty, due_amount, Paid_amount;
	LinearLayout pay_layout;
	LinearLayout LinearLayout_Selected;


	AppLocationService appLocationService;
	/**
	 * Address text filled by currentLocation or GeocoderHandler. It stays null when no location
	 * provider returned a fix.
	 */
	String Current_location;

	/**
	 * Gateway percentage as text from the "GateWayCharges" login key. The pay button parses it
	 * with Integer.parseInt.
	 */
	private String gway;
	String FIRST_NAME, PHONE_NUMBER, EMAIL_ADDRESS;

	Dialog mBottomSheetDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.outsatnding);

		getSupportActionBar().setTitle("Outstanding details");

		displayActionBarWithUp();
		setupHeader();
		
		dialog = new ProgressDialog(this);
		dialog.setMessage("Loading...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);

	
		oustanding_SubName_TextView = (TextView) findViewById(R.id.oustanding_SubName_txtvwe);
		outstanding_Spinner = (Spinner) findViewById(R.id.outstanding_spr);
		noData_TextView = (TextView) findViewById(R.id.noData_txtvew);
		outstandingSeleted_Spinner = (Spinner) findViewById(R.id.outStandingSelecte_spinner);
		oustanding_TableLayout = (TableLayout) findViewById(R.id.outstanding_Tbllyt);
		LinearLayout_Selected = (LinearLayout) findViewById(R.id.selectedLinearLayout);
		pay_layout = (LinearLayout) findViewById(R.id.pay_layout);

		outstanding_grandTotal_TextView = (TextView) findViewById(R.id.outstanding_grand_total_Txtvew);

		TableLayout_Seleted = (TableLayout) findViewById(R.id.SelectedTblLayout);

		// The login data is a JSON string stored under the "Login" pref. The keys are read in
		// order, so a missing key throws and leaves the fields after it unset.
		JSONObject jsonReq = null;
		try 
		{
			jsonReq = new JSONObject(Utilities.loadPref(
					getApplicationContext(), "Login", ""));
			PHONE_NUMBER = jsonReq.getString("PhoneNo");
			FIRST_NAME = jsonReq.getString("AgntName");
			EMAIL_ADDRESS = jsonReq.getString("Email");
			gway = jsonReq.getString("GateWayCharges");

		} catch (JSONException e)
		{
			e.printStackTrace();

		}

		appLocationService = new AppLocationService(this);

		// Location is resolved only once, here. Current_location may be filled later when the
		// geocoder callback arrives.
		currentLocation();

		// The positions of these two labels are the mode numbers that updateSelectedSpinner tests
		// (0 and 1).
		String[] items = { "All", "Group Wise" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		outstanding_Spinner.setAdapter(adapter);

		// A Spinner also reports its initial selection once laid out, so this listener can load
		// the "All" table on first display as well as after the auto-fill reply.
		outstanding_Spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
											   int arg2, long arg3) {
						updateSelectedSpinner();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		
		ccAvenue_layout = (LinearLayout)findViewById(R.id.ccAvenue_layout);
		payU_btn = (Button) findViewById(R.id.ccAvenue_btn);
		amount_edittext = (EditText) findViewById(R.id.amount_edittext);

		dialog.show();
		noData_TextView.setVisibility(View.GONE);
		JSONObject json = new JSONObject();
		try 
		{

			// Parses the same login JSON again and adds CollAgntId (copied from AgentId), Type
			// (from Agenttype) and an empty Prefix. If either source key is missing, the catch
			// skips starting the thread and the progress dialog stays up.
			JSONObject jsonReq2 = new JSONObject(Utilities.loadPref(
					getApplicationContext(), "Login", ""));

			jsonReq2.put("CollAgntId", jsonReq2.getInt("AgentId"));
			jsonReq2.put("Type", jsonReq2.getInt("Agenttype"));
			jsonReq2.put("Prefix","");
			json.put("ChitRefAutoFillRequest", jsonReq2);
			// The worker makes two calls in sequence: one parses the auto-fill list, and a raw
			// post to the endpoint under the "baseUrl" pref whose result is used only to decide
			// between the error toast and the spinner refresh.
			Thread updateDueThread = new Thread() 
			{

				@Override
				public void run() 
				{
					String baseURL=Utilities.loadPref(getApplicationContext(), "baseUrl","");
					autofillitems = WebServices
							.getAutoFIllInformationData(json,
									Outstanding_Activity.this);
					final String res = WebServices
							.postRequest(baseURL+"http://m.service.example/ChitcareServices.svc/ChitRefAutoFillMyBidInformation", json,
									Outstanding_Activity.this);
					handler.post(new Runnable() {


						@Override
						public void run() 
						{
							dialog.dismiss();
							// A null reply means the request failed. The toast is shown and the
							// spinner is left as it was.
							if (res == null) 
							{
								Toast.makeText(getApplicationContext(),
										"Please check your Internet Connection",
										Toast.LENGTH_LONG).show();
							} 
							else 
							{

								if (autofillitems != null) 
								{
									updateSelectedSpinner();
								}

							}
						}
					});
				}
			};

			updateDueThread.start();


		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Resolves a readable address for the receipt's CollectionLoacation, trying the network
	 * provider first, then GPS, and falling back to the settings prompt.
	 */
	private void currentLocation() {

		Location gpslocation = appLocationService
				.getLocation(LocationManager.GPS_PROVIDER);
		Location networkLocation = appLocationService
				.getLocation(LocationManager.NETWORK_PROVIDER);

		// The network fix takes priority over GPS. Its address is geocoded synchronously here,
		// while the GPS path fills Current_location later through GeocoderHandler.
		if (networkLocation != null) {

			double PresentLatitude = networkLocation.getLatitude();
			double PresentLongitude = networkLocation.getLongitude();

			Geocoder geocoder = new Geocoder(getBaseContext(),
					Locale.getDefault());

			try {

				// Asks for at most one address match for the coordinates.
				List<Address> listAddresses = geocoder.getFromLocation(
						PresentLatitude, PresentLongitude, 1);
				if (null != listAddresses && listAddresses.size() > 0) {
					Address address = listAddresses.get(0);

					StringBuilder sb = new StringBuilder();

					int last = Math.min(3, address.getMaxAddressLineIndex());
					for (int line = 0; line <= last; line++) {
						sb.append(address.getAddressLine(line)).append(line < last ? "," : ".");
					}

					Current_location = sb.toString();
				}
			} catch (Exception e) {
				// A geocoder failure is only logged, and Current_location keeps its earlier value.
				e.printStackTrace();
			}

		} else if (gpslocation != null) {
			double lat = gpslocation.getLatitude();
			double lon = gpslocation.getLongitude();

			try {

				// Hands a GeocoderHandler, created here on the UI thread, to LocationAddress.
				// Current_location changes only when that handler receives a message.
				LocationAddress.getAddressFromLocation(lat, lon,
						getApplicationContext(), new GeocoderHandler());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// With neither fix, Current_location is left unchanged and the user is only offered the
			// location settings.
			showSettingsAlert();
		}
	}

	/**
	 * Posts the receipt for the selected group. It expects selectedAutoFillData to be set and
	 * GatwayCharge and Rect_TotAmt to have been computed by the pay click. A reply carrying
	 * MemberReceiptInsertResult opens the gateway screen.
	 */
	private void paymentIDService()
	{
		dialog.show();
		noData_TextView.setVisibility(View.GONE);
		JSONObject json = new JSONObject();
		try
		{
			JSONObject jsonReq = new JSONObject(Utilities.loadPref(
					getApplicationContext(), "Login", ""));


			PHONE_NUMBER = jsonReq.getString("PhoneNo");
			FIRST_NAME = jsonReq.getString("AgntName");
			EMAIL_ADDRESS = jsonReq.getString("Email");

			JSONObject json1 = new JSONObject();
			// PayMode, Penalties and Others are always sent as 0, whatever the table rows showed.
			json1.put("PayMode", 0);
			json1.put("Enl_ID", selectedAutoFillData.getEnl_ID());
			// Rect_Amt is sent as the raw text from the field, while the charge and total go as
			// the ints computed on the click.
			json1.put("Rect_Amt", amount_edittext.getText().toString());
			// The percentage is re-read from the login data here rather than taken from the gway
			// field.
			json1.put("GateWayper", jsonReq.getString("GateWayCharges"));
			json1.put("GatewayChrgs", GatwayCharge);
			json1.put("Rect_TotAmt", Rect_TotAmt);
			// Current_location stays null when no provider gave a location. JSONObject.put with a
			// null value removes the key, so the request then carries no CollectionLoacation.
			json1.put("CollectionLoacation", Current_location);
			json1.put("Penalties", 0);
			json1.put("Others", 0);

			json.put("ReceiptRequest", json1);
			Thread updateDueThread = new Thread()
			{
				@Override
				public void run() {
					final String res = WebServices.postRequest(WebServices.INSERT_DATA_FOR_TRID_URL, json,
							Outstanding_Activity.this);
					handler.post(new Runnable() {

						@Override
						public void run() {
							dialog.dismiss();
							if (res == null) {
								Toast.makeText(
										getApplicationContext(),
										"Please check your Internet Connection",
										Toast.LENGTH_LONG).show();
							} else {
								if (res != null) {
									try {
										JSONObject resultJson = new JSONObject(
												res);
										// A reply without MemberReceiptInsertResult only dismisses
										// the progress dialog, and the user stays on this screen.
										if (resultJson
												.has("MemberReceiptInsertResult")) 
										{
											JSONObject TRId_object = resultJson
													.getJSONObject("MemberReceiptInsertResult");
											int TRId = TRId_object.getInt("TRId");

											// finish() only schedules the activity's close, so the
											// savePref calls below still run after the gateway
											// screen is started.
											Intent ccev = new Intent(
													Outstanding_Activity.this,
													PayMentGateWay.class);
											startActivity(ccev);
											finish();

											Utilities.savePref(
													getApplicationContext(),
													"TRId",
													String.valueOf(TRId));
											Utilities.savePref(
													getApplicationContext(),
													"Amount",
													String.valueOf(Rect_TotAmt));
											Utilities.savePref(
													getApplicationContext(),
													"FIRST_NAME", FIRST_NAME);
											Utilities.savePref(
													getApplicationContext(),
													"PHONE_NUMBER", PHONE_NUMBER);
											// EMAIL_ADDRESS is stored as a fixed literal. The
											// email read from the login data is not used for this
											// pref.
											Utilities.savePref(
													getApplicationContext(),
													"EMAIL_ADDRESS",
													"payments@mail.example");
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}

						}
					});
				}
			};

			updateDueThread.start();


		} catch (JSONException e) {
			e.printStackTrace();
		}


	}

	/**
	 * The two checks are independent ifs on the mode spinner. In "Group Wise" mode the dues table
	 * fills only after a group is resolved in updateGroupTable's listener.
	 */
	protected void updateSelectedSpinner() {

		if (outstanding_Spinner.getSelectedItemPosition() == 0)
		{
			updateAllTable();
			// "All" mode hides the pay controls, so a payment can only start from "Group Wise".
			pay_layout.setVisibility(View.GONE);
			TableLayout_Seleted.setVisibility(View.GONE);
			LinearLayout_Selected.setVisibility(View.GONE);

		}

		if (outstanding_Spinner.getSelectedItemPosition() == 1)
		{
			updateGroupTable();
			ccAvenue_layout.setVisibility(View.VISIBLE);	
			pay_layout.setVisibility(View.VISIBLE);
			TableLayout_Seleted.setVisibility(View.GONE);
			LinearLayout_Selected.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Rebuilds the group spinner from autofillitems. Labels come from AutoFIllInform.toString(),
	 * and getSelectedInfo matches that label against getGrpRef(), so a group resolves only when
	 * the two strings are equal.
	 */
	public void updateGroupTable() 
	{
		ArrayAdapter<AutoFIllInform> custNameAdapter = new ArrayAdapter<AutoFIllInform>(
				this, android.R.layout.select_dialog_item, autofillitems);
		outstandingSeleted_Spinner.setAdapter(custNameAdapter);

		outstandingSeleted_Spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
											   int arg2, long arg3) {
						// An unmatched label leaves the sub-name and table unchanged, but
						// selectedAutoFillData becomes null.
						selectedAutoFillData = getSelectedInfo(outstandingSeleted_Spinner
								.getSelectedItem().toString());
						if (selectedAutoFillData != null) 
						{
							oustanding_SubName_TextView
									.setText(selectedAutoFillData.getSubName());
							updateServiceDuesTableView();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

	}

	/**
	 * Same request as updateAllTable, but EnlID comes from the selected group so only that group's
	 * dues are returned.
	 */
	protected void updateServiceDuesTableView() 
	{


		dialog.show();
		noData_TextView.setVisibility(View.GONE);
		JSONObject json = new JSONObject();
		try 
		{

			final JSONObject jsonReq1 = new JSONObject(Utilities.loadPref(
					getApplicationContext(), "Login", ""));
			// PrID must be copied before AgentId is overwritten with 0 on the next line. The two
			// puts in reverse order would send PrID 0.
			jsonReq1.put("PrID", jsonReq1.getInt("AgentId"));
			jsonReq1.put("AgentId", 0);
			jsonReq1.put("GrpId", 0);
			jsonReq1.put("EnlID", selectedAutoFillData.getEnl_ID());
			jsonReq1.put("Mode", 0);
			json.put("CollectionAgentWiseOutstandingDetailsRequest", jsonReq1);

			Thread updateDueThread = new Thread() {

				@Override
				public void run() {
					// As in onCreate, the list is parsed by one call and a second raw post only
					// decides success. outStandList is replaced even when that second call fails.
					outStandList = WebServices.getOutstandList(json,
							Outstanding_Activity.this);
					String baseURL=Utilities.loadPref(getApplicationContext(), "baseUrl","");
					final String res = WebServices
							.postRequest(baseURL+"http://m.service.example/ChitcareServices.svc/CollectionAgentOutstandingInformation", json,
									Outstanding_Activity.this);
					handler.post(new Runnable() {

						@Override
						public void run() {

							dialog.dismiss();
							// On failure both tables and the selection layout are hidden. The
							// success path here does not itself make oustanding_TableLayout
							// visible.
							if (res == null) {
								Toast.makeText(
										getApplicationContext(),
										"Please check your Internet Connection",
										Toast.LENGTH_LONG).show();

								TableLayout_Seleted.setVisibility(View.GONE);
								LinearLayout_Selected
										.setVisibility(View.GONE);
								oustanding_TableLayout.setVisibility(View.GONE);

							} else {
								updateDuesTableView();
							}

						}

					});
				}
			};

			updateDueThread.start();

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Linear search that returns the first item whose GrpRef equals the label, or null when none
	 * does.
	 */
	private AutoFIllInform getSelectedInfo(
			String subName) {
		for (AutoFIllInform autoFIllInform : autofillitems) {
			if (subName.equals(autoFIllInform.getGrpRef())) {
				return autoFIllInform;
			}
		}
		return null;
	}

	/**
	 * Loads the outstanding dues for every group of the agent. EnlID 0 in the request is the only
	 * difference from the group-wise load.
	 */
	protected void updateAllTable()
	{
		dialog.show();
		noData_TextView.setVisibility(View.GONE);
		JSONObject json = new JSONObject();
		try 
		{

			final JSONObject jsonReq1 = new JSONObject(Utilities.loadPref(
					getApplicationContext(), "Login", ""));
			jsonReq1.put("PrID", jsonReq1.getInt("AgentId"));
			jsonReq1.put("AgentId", 0);
			jsonReq1.put("GrpId", 0);
			jsonReq1.put("EnlID", 0);
			jsonReq1.put("Mode", 0);
			json.put("CollectionAgentWiseOutstandingDetailsRequest", jsonReq1);

			Thread updateDueThread = new Thread() {

				@Override
				public void run() {
					outStandList = WebServices.getOutstandList(json,
							Outstanding_Activity.this);
					String baseURL=Utilities.loadPref(getApplicationContext(), "baseUrl","");
					final String res = WebServices.postRequest(baseURL+"http://m.service.example/ChitcareServices.svc/CollectionAgentOutstandingInformation", json,
							Outstanding_Activity.this);

					handler.post(new Runnable() {

						@Override
						public void run() {

							dialog.dismiss();

							if (res == null) {
								Toast.makeText(
										getApplicationContext(),
										"Please check your Internet Connection",
										Toast.LENGTH_LONG).show();

								TableLayout_Seleted.setVisibility(View.GONE);
								LinearLayout_Selected
										.setVisibility(View.GONE);
								oustanding_TableLayout.setVisibility(View.GONE);

							} else {
								oustanding_TableLayout
										.setVisibility(View.VISIBLE);
								updateDuesTableView();
							}

						}

					});
				}
			};

			updateDueThread.start();

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Inflates one table row. Each amount is set with a leading space and parsed back with
	 * Double.parseDouble, which trims whitespace. It is then formatted with grouping separators
	 * and no fraction digits, so 1500 shows as "1,500".
	 */
	private View getOutstandRow(Outstanding outstanding) {

		View rowView = getLayoutInflater().inflate(
				R.layout.outstanding_item_row, null);

		TextView grpRef_TextView = (TextView) rowView
				.findViewById(R.id.outsrtanding_Groupref_Txtvew);
		grpRef_TextView.setText(" " + outstanding.getGrpRef());

		TextView pendInst_TextView = (TextView) rowView
				.findViewById(R.id.outsrtanding_PendInst_Txtvew);
		pendInst_TextView.setText(" " + outstanding.getPendInst());

		TextView due_TextView = (TextView) rowView
				.findViewById(R.id.outsrtanding_Due_Txtvew);
		due_TextView.setText(" " + outstanding.getDue());
		// This field and penalty and others below are overwritten on every row, so only the last
		// row's values remain.
		due_amount=String.valueOf(outstanding.getDue());
		final String Due = due_TextView.getText().toString();
		double DueAmount = Double.parseDouble(Due);
		DecimalFormat DueFormatter = new DecimalFormat("#,##,###");
		String totalDueForm = DueFormatter.format(DueAmount);
		due_TextView.setText(totalDueForm);

		final TextView penality_TextView = (TextView) rowView
				.findViewById(R.id.outsrtanding_Penality_Txtvew);
		penality_TextView.setText(" " + outstanding.getPenality());
		penalty = String.valueOf(outstanding.getPenality());
		final String penality = penality_TextView.getText().toString();
		double penalityAmount = Double.parseDouble(penality);
		DecimalFormat penalityAmountFormatter = new DecimalFormat("#,##,###");
		String penalityForm = penalityAmountFormatter.format(penalityAmount);
		penality_TextView.setText(penalityForm);


		final TextView others_TextView = (TextView) rowView
				.findViewById(R.id.outsrtanding_Others_Txtvew);
		others_TextView.setText(" " + outstanding.getOthers());
		// Others is shown as it comes, with its leading space and without the grouping format the
		// other amounts get.
		others=String.valueOf(outstanding.getOthers());

		TextView Total_TextView = (TextView) rowView
				.findViewById(R.id.outsrtanding_TotalDue_Txtvew);
		Total_TextView.setText(" " + outstanding.getTotal());
		final String total =Total_TextView.getText().toString();
		double totalAmount = Double.parseDouble(total);
		DecimalFormat totalFormatter = new DecimalFormat("#,##,###");
		String totalForm = totalFormatter.format(totalAmount);
		Total_TextView.setText(totalForm);

		// Prefills the pay amount with this row's total. Across a rebuild the field ends with the
		// last row's total, which is the only row when a single group is loaded.
		amount_edittext.setText(String.valueOf(outstanding.getTotal()));
		Paid_amount = amount_edittext.getText().toString();

		return rowView;
	}

	/**
	 * Clears the table, adds the title row, then appends a row per Outstanding while summing the
	 * totals. It also re-attaches the pay button listener on every rebuild.
	 */
	protected void updateDuesTableView() {

		oustanding_TableLayout.removeAllViews();
		totaldues = 0;
		View titleView = getLayoutInflater().inflate(
				R.layout.outstanding_title_row, null);
		oustanding_TableLayout.addView(titleView);

		if (outStandList != null && outStandList.size() > 0) {

			for (Outstanding outstand : outStandList) {
				oustanding_TableLayout.addView(getOutstandRow(outstand));
				outstanding_grandTotal_TextView = (TextView) findViewById(R.id.outstanding_grand_total_Txtvew);
				// The grand total is the running int sum and is reformatted after each row: totals
				// 1200 and 800 end as "Grand Total: 2,000".
				totaldues = totaldues + outstand.getTotal();
				outstanding_grandTotal_TextView.setText("" + totaldues);

				final String grandTotalvalue = outstanding_grandTotal_TextView
						.getText().toString();
				double grandTotalVlaueAmount = Double
						.parseDouble(grandTotalvalue);
				DecimalFormat grandTotalvalueFormatter = new DecimalFormat(
						"#,##,###");
				String grandTotalValueForm = grandTotalvalueFormatter
						.format(grandTotalVlaueAmount);
				outstanding_grandTotal_TextView.setText("Grand Total: "
						+ grandTotalValueForm);

			}
		} else {
			// An empty or null list shows the no-data label and a zero grand total, but the pay
			// listener below is still attached.
			noData_TextView.setVisibility(View.VISIBLE);
			outstanding_grandTotal_TextView = (TextView) findViewById(R.id.outstanding_grand_total_Txtvew);
			outstanding_grandTotal_TextView.setText("Grand Total: 0");

		}
		
		// setOnClickListener replaces any earlier listener, so repeated rebuilds leave one handler
		// on the button.
		payU_btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (doValidation())
				{
					// Gateway charge is a percentage (gway) of the entered amount
					GatwayCharge = Integer.parseInt(amount_edittext.getText().toString())*Integer.parseInt(gway)/100 ;
					// Example: amount "1000" with gway "5" gives a charge of 50 and a total of
					// 1050. doValidation guarantees only that the text is non-empty before
					// parseInt runs.
					Rect_TotAmt=Integer.parseInt(amount_edittext.getText().toString())+GatwayCharge ;
					
					// An entered amount of 0 gives a total of 0, so no confirmation sheet opens.
					if (Rect_TotAmt != 0)
					{
						add_new_dialog();
					}

				}
				
				
			}
		});
		
	}

	/**
	 * Builds a new confirmation sheet on each call, showing the entered amount, the gateway charge
	 * and the total. Its OK button triggers the receipt request.
	 */
	private void add_new_dialog()
	{

		View view = LayoutInflater.from(this).inflate(R.layout.diolo_sheet,null);
		mBottomSheetDialog = new Dialog (this, R.style.MaterialDialogSheet);
		mBottomSheetDialog.setContentView (view);
		mBottomSheetDialog.setCancelable (true);
		mBottomSheetDialog.getWindow ().setLayout (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mBottomSheetDialog.getWindow ().setGravity (Gravity.CENTER_HORIZONTAL);
		mBottomSheetDialog.show();

		// Display Payment details
		// Amount
		TextView amount_edittextt = (TextView) view.findViewById(R.id.amount_edittext);
		// Copies the entered text as typed, not the parsed int used in the calculation.
		amount_edittextt.setText(amount_edittext.getText().toString());

		// GatwayCharge
		TextView gatway_charge_edittext = (TextView) view.findViewById(R.id.gatway_charge_edittext);
		gatway_charge_edittext.setText(String.valueOf(GatwayCharge));

		// Total
		TextView total_charge_edittext = (TextView) view.findViewById(R.id.total_charge_edittext);

		total_charge_edittext.setText(String.valueOf(Rect_TotAmt));

		Button okbtn = (Button) view.findViewById(R.id.okButton);
		okbtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {

				paymentIDService() ;
			}
		});


	}

	/**
	 * Receives the asynchronous geocoding result. It is created on the UI thread, so handleMessage
	 * can assign Current_location without extra synchronisation.
	 */
	private class GeocoderHandler extends Handler {
		@Override
		public void handleMessage(Message message) {
			// what == 1 carries the address in the bundle under "address". Any other code clears
			// Current_location to null.
			String locationAddress;
			switch (message.what) {
				case 1:
					Bundle bundle = message.getData();
					locationAddress = bundle.getString("address");
					break;
				default:
					locationAddress = null;
			}

			Current_location = locationAddress;

		}
	}

	/**
	 * Prompts for location settings when neither provider has a fix. Settings opens the system
	 * location screen, and Cancel just closes the prompt.
	 */
	private void showSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				this);

		alertDialog.setTitle("SETTINGS");

		alertDialog.setMessage("Enable Location Provider! Go to settings menu?");

		alertDialog.setPositiveButton("Settings",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
					}
				});

		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		alertDialog.show();
	}


	/**
	 * Checks only that the amount field is not empty. Its content is parsed as an int by the pay
	 * handler afterwards.
	 */
	private boolean doValidation()
	{
		if (amount_edittext.getText().length() == 0)
		{
			amount_edittext.setError("Please anter amount");
			return false;
		} 
		return true;

	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.logout_menu, menu);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Home closes this screen. Logout stores null under "Login", shows a toast and starts the
	 * login screen with CLEAR_TOP and an EXIT extra before finishing.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue = true;

		int itemId = item.getItemId();
		switch (itemId) {
			case android.R.id.home: {
				finish();
				break;
			}
			case R.id.main_logout:
				Utilities.savePref(getApplicationContext(), "Login", null);
				Toast.makeText(getApplicationContext(),
						"Logout successfully", Toast.LENGTH_LONG).show();

				Intent inm = new Intent(getApplicationContext(),
						MemberLogin_Activity.class);
				inm.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				inm.putExtra("EXIT", true);
				startActivity(inm);
				finish();
				break;
			default: {
				retValue = super.onOptionsItemSelected(item);
			}
		}
		return retValue;
	}
	
	
	
}
