/*
 * Lets a logged-in member pick one of their chit groups, view that group's auction room, watch the
 * highest bid refresh, and submit a bid along with an address taken from the device location.
 * onCreate loads the group list on a background thread and fills the spinner. Choosing an entry
 * fetches the auction room into info, and after that the one-second timer started in onResume can
 * poll the maximum bid for info's AcnRmHdr_ID. Every request is built on the saved "Login"
 * preference JSON, runs on a new Thread and hands its reply back through handler to the UI thread.
 * A bid can only be sent once info and selectedAutoFillData are set and both input fields are
 * filled.
 */
package com.mibetec.kodachadrichitsmembermodule;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetec.kodachadrichitsmembermodule.models.AppLocationService;
import com.mibetec.kodachadrichitsmembermodule.models.AuctionDetails;
import com.mibetec.kodachadrichitsmembermodule.models.AuctionDetailsAmount;
import com.mibetec.kodachadrichitsmembermodule.models.AutoFIllInform1;
import com.mibetec.kodachadrichitsmembermodule.models.LocationAddress;
import com.mibetec.kodachadrichitsmembermodule.models.Utilities;
import com.mibetec.kodachadrichitsmembermodule.models.WebServices;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AuctionRoomDetails_Activity extends BaseActivity {
	private ProgressDialog dialog;

	//TextViews
	EditText location_rec_edttxt;
	TextView auctionDate_TextView;
	TextView auctioNo_TextView;
	EditText bid_Amount_EditText;
	TextView startTime_TextView;
	TextView endTime_TextView;
	TextView recentBidAmount_TextView;
	TextView auctionTimeLeft_TextView;

	//Lat Lon Image view
	ImageView Img_ShowAddr;
	AppLocationService appLocationService;

	//Spinner
	Spinner auctiongroupRef_Spinner;


	LinearLayout with_Data;
	LinearLayout with_OutData;

	/**
	 * A new Timer is made in each onResume and cancelled in onPause, because a cancelled Timer
	 * cannot be scheduled again.
	 */
	private Timer autoUpdate;
	/**
	 * Built during construction on the main thread, so runnables that worker threads post here run
	 * where views may be touched.
	 */
	private Handler handler = new Handler();
	/**
	 * Null until an auction room reply arrives; recentBidAmount and bidSavingAction both read it.
	 */
	private AuctionDetails info;
	private AuctionDetailsAmount bidAmountInfo;
	/**
	 * The spinner entry matched by getSelectedInfo; its Enl_ID keys both the room lookup and the
	 * bid insert.
	 */
	protected AutoFIllInform1 selectedAutoFillData;
	/**
	 * Written on the worker thread in onCreate and read on the UI thread after the post. Null
	 * selects the without-data layout.
	 */
	protected List<AutoFIllInform1> autofillitems;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auction_details1);
		getSupportActionBar().setTitle("Auction Details");
		displayActionBarWithUp();
		setupHeader();

		dialog=new ProgressDialog(this);
		dialog.setMessage("Loading...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);

		this.with_Data = (LinearLayout) findViewById(R.id.auction_withdata);
		this.with_OutData = (LinearLayout) findViewById(R.id.auction_without_data);

		this.recentBidAmount_TextView = (TextView) findViewById(R.id.recent_bid_amountTxtVew);
		this.auctionTimeLeft_TextView = (TextView) findViewById(R.id.auction_TimeleftTxtVew);

		Button save=(Button) findViewById(R.id.saved_insert_data);
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bidSavingAction();
			}
		});

		Button top_AuctionDetail = (Button) findViewById(R.id.bidDetail_list);
		int PERMISSION_ALL = 10;
		String[] PERMISSIONS = {
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,

		};

		// Below API 23 hasPermissions returns true, so no request is made there.
		if (!hasPermissions(this, PERMISSIONS)) {
			ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
		}

		top_AuctionDetail.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent i=new Intent(AuctionRoomDetails_Activity.this,AuctionDetailList_Activity.class);
				startActivity(i);
			}
		});

		appLocationService = new AppLocationService(
				AuctionRoomDetails_Activity.this);
		Img_ShowAddr = (ImageView) findViewById(R.id.Img_ShowAddr);
		location_rec_edttxt = (EditText) findViewById(R.id.lacation_rec_edttxt);
		Img_ShowAddr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Location gpsLocation = appLocationService
						.getLocation(LocationManager.GPS_PROVIDER);

				Location nwLocation = appLocationService
						.getLocation(LocationManager.NETWORK_PROVIDER);

				// Network location is tried before GPS. The network branch geocodes here on the UI
				// thread, while the GPS branch passes a GeocoderHandler so the address comes back
				// as a Message.
				if (nwLocation != null) {
					double latitude = nwLocation.getLatitude();
					double longitude = nwLocation.getLongitude();
					Geocoder geocoder = new Geocoder(getBaseContext(), Locale.getDefault());
					try {

						List<Address> listAddresses = geocoder.getFromLocation(latitude, longitude, 1);

						if(null!=listAddresses&&listAddresses.size()>0){

							Address address = listAddresses.get(0);
							StringBuilder sb=new StringBuilder();
							int last = Math.min(3, address.getMaxAddressLineIndex());
							for (int line = 0; line <= last; line++) {
								sb.append(address.getAddressLine(line)).append(line < last ? "," : ".");
							}

							location_rec_edttxt.setText(sb.toString());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (gpsLocation != null) {
					try {
						double latitude = gpsLocation.getLatitude();
						double longitude = gpsLocation.getLongitude();


						LocationAddress.getAddressFromLocation(latitude,
								longitude, getApplicationContext(),
								new GeocoderHandler());
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					// Reached only when neither provider returned a location.
					showSettingsAlert();
				}

			}
		});
		this.auctiongroupRef_Spinner = (Spinner) findViewById(R.id.accountCopy_spinner);

		//CALLING THE AutoFillInformation

		dialog.show();
		final JSONObject json=new JSONObject();
		try {
			// The Login preference holds the JSON saved at login, and its AgentId is copied as
			// CollAgntId. An empty or malformed preference throws JSONException, which is caught
			// below, and then no request is sent.
			JSONObject  jsonReq=new JSONObject(Utilities.loadPref(getApplicationContext(), "Login", ""));
			jsonReq.put("CollAgntId",jsonReq.getInt("AgentId"));


			jsonReq.put("Type",9);
			jsonReq.put("Prefix","");

			json.put("ChitRefAutoFillRequest", jsonReq);

			new Thread(){

				public void run() {
					// The group list comes from the first call. The raw reply of the second call
					// only decides whether the connection message is shown.
					autofillitems=WebServices.getAuctionDataInformationData(json, AuctionRoomDetails_Activity.this);
					final String res=WebServices.postRequest("http://m.memberapp.example/ChitcareServices.svc/ChitRefAutoFillInformation", json, AuctionRoomDetails_Activity.this);

					handler.post(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							if(res==null){
								Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();
							}
							else{
								// Once a reply exists, the presence of the list decides which of
								// the two layouts is visible.
								if(autofillitems!=null){
									with_OutData.setVisibility(View.GONE);
									with_Data.setVisibility(View.VISIBLE);
									updateGroupRefSpinner();
								}

								if(autofillitems==null){
									with_OutData.setVisibility(View.VISIBLE);
									with_Data.setVisibility(View.GONE);
								}
							}
						}
					});
				};
			}.start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// onResume method is to retrieve the webservice every one second

	@Override
	public void onResume() {
		super.onResume();
		// The first tick runs at once and then one runs every 1000 ms. Each tick moves to the UI
		// thread, and recentBidAmount then starts its own worker thread, so a request goes out
		// about every second while the screen is resumed.
		this.autoUpdate = new Timer();
		this.autoUpdate.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						recentBidAmount();
					}
				});
			}
		}, 0, 1000);

	}

	@Override
	public void onPause() {
		// Stops further ticks while the screen is not in front.
		this.autoUpdate.cancel();
		super.onPause();
	}

	// displaying the spinner data for auction reference
	protected void updateGroupRefSpinner() {

		// The spinner shows each item's toString(), and getSelectedInfo later matches that text
		// against GrpRef or Enl_ID.
		ArrayAdapter<AutoFIllInform1> custNameAdapter = new ArrayAdapter<AutoFIllInform1>(this,
				android.R.layout.select_dialog_item, autofillitems);
		this.auctiongroupRef_Spinner.setAdapter(custNameAdapter);

		this.auctiongroupRef_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				selectedAutoFillData = getSelectedInfo(auctiongroupRef_Spinner.getSelectedItem().toString());
				if(selectedAutoFillData!=null)
				{
					updateLabelText();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
	// Getting the selected autofill information from the spinner
	public AutoFIllInform1 getSelectedInfo(String value){
		AutoFIllInform1 retValue =null;
		// The first item whose GrpRef or Enl_ID equals value wins; if nothing matches, null is
		// returned. A NullPointerException on one item is logged and the scan goes on.
		for (AutoFIllInform1 info : this.autofillitems) {
			try{
				if(value.equals(info.getGrpRef()) ||value.equals(info.getEnl_ID())){
					retValue =info;
					break;
				}
			}catch(NullPointerException e){
				e.printStackTrace();
			}
		}
		return retValue;
	}
	// updateLabelText method retrieves the auction room details of the selected group and then the recent bid amount

	protected void updateLabelText() {
		dialog.show();
		final JSONObject json = new JSONObject();
		try {

			JSONObject jsonReq = new JSONObject(Utilities.loadPref(getApplicationContext(), "Login", ""));

			// The Enl_ID is added to a copy of the login JSON, which is sent wrapped as
			// AuctionRoomRequest.
			jsonReq.put("Enl_ID", selectedAutoFillData.getEnl_ID());

			json.put("AuctionRoomRequest", jsonReq);

			new Thread() {
				@Override
				public void run() {
					final String response = WebServices.postRequest("http://m.memberapp.example/ChitcareServices.svc/AuctionRoomDetailsRetrive", json, AuctionRoomDetails_Activity.this);
					handler.post(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							if (response == null) {
								Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();
							} else {
								if (response != null) {
									JSONObject jsonResp = null;
									try {
										jsonResp = new JSONObject(response);
										if (jsonResp.has("AuctionRoomDetailsRetriveResult")) {
											// The room is kept in info and is also saved under the
											// "AuctionDetail" preference.
											info = new AuctionDetails(jsonResp.getJSONObject("AuctionRoomDetailsRetriveResult"));
											Utilities.savePref(getApplicationContext(), "AuctionDetail", jsonResp.getJSONObject("AuctionRoomDetailsRetriveResult").toString());
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								// If the reply lacks the result key, info keeps the room from an
								// earlier selection, and that room is shown again.
								if (info != null) {
									updateAuctionDetails(info);
									// Fetches the bid at once instead of waiting for the next
									// timer tick.
									recentBidAmount();
								}
							}
						}
					});
				}
			}.start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	// displaying the auction details in the text fields

	protected void updateAuctionDetails(AuctionDetails info) {
		auctionDate_TextView=(TextView) findViewById(R.id.auction_dateTxtVew);
		auctioNo_TextView=(TextView) findViewById(R.id.auction_noTxtVew);

		startTime_TextView=(TextView) findViewById(R.id.start_TimeTxtVew);
		endTime_TextView=(TextView) findViewById(R.id.end_TimeTxtVew);

		// The "" + concatenation turns any value, including null, into text.
		auctionDate_TextView.setText(""+info.getAcn_Date());
		auctioNo_TextView.setText(""+info.getInst_No());
		startTime_TextView.setText(""+info.getAuctionStartTime());
		endTime_TextView.setText(""+info.getAuctionEndTime());

	}

	// the recent bid amount method retrieves the recent bid amount of the autction from the webservice
	protected void recentBidAmount() {
		final JSONObject json = new JSONObject();
		try {
			JSONObject jsonReq = new JSONObject(Utilities.loadPref(getApplicationContext(), "Login", ""));
			// If info is still null, as on timer ticks before a group is chosen, the
			// NullPointerException is caught below and no request is sent.
			jsonReq.put("AcnRmHdr_ID", info.getAcnRmHdr_ID());
			json.put("AuctionRoomRequest", jsonReq);



			new Thread() {
				@Override
				public void run() {
					final String response = WebServices.postRequest("http://m.memberapp.example/ChitcareServices.svc/AuctionRoomMaxBidAmtRetrive", json, AuctionRoomDetails_Activity.this);
					handler.post(new Runnable() {
						@Override
						public void run() {
							// No progress dialog is used here because this runs every second. A
							// null reply shows the toast on each tick.
							if (response == null) {
								Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();
							} else {
								if (response != null) {
									JSONObject jsonResp = null;
									try {
										jsonResp = new JSONObject(response);
										if (jsonResp.has("AuctionRoomMaxBidAmtRetriveResult")) {
											bidAmountInfo = new AuctionDetailsAmount(jsonResp.getJSONObject("AuctionRoomMaxBidAmtRetriveResult"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								// If the reply lacks the result key, the previous bidAmountInfo is
								// shown again.
								if (bidAmountInfo != null) {
									auctionMaxBidAmountDetails(bidAmountInfo);
								}
							}
						}
					});
				}
			}.start();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	//the insert method is to insert the bid amount and the location details to the webservice

	protected void bidSavingAction() {


		bid_Amount_EditText=(EditText) findViewById(R.id.bid_amt_edittext);
		if(info==null || selectedAutoFillData==null){
			Toast.makeText(getApplicationContext(), "There is no data", Toast.LENGTH_LONG).show();
		}else if(doShortValidation()){

			dialog.show();

			final JSONObject json = new JSONObject();
			try {
				JSONObject jObj = new JSONObject(Utilities.loadPref(getApplicationContext(), "Login", ""));
				// The request object is nested before its fields are set. That still works because
				// put stores the same JSONObject reference, so later puts show up in json.
				json.put("AuctionRoomRequest", jObj);
				jObj.put("Ref_Id", jObj.getInt("AgentId"));
				jObj.put("AcnRmHdr_ID", info.getAcnRmHdr_ID());
				jObj.put("Enl_ID", selectedAutoFillData.getEnl_ID());
				jObj.put("Bid_Amt", bid_Amount_EditText.getText());
				jObj.put("Loacation", location_rec_edttxt.getText().toString());

				new Thread() {

					public void run() {
						final String response = WebServices.postRequest("http://m.memberapp.example/ChitcareServices.svc/AuctionRoomDetailsInsert", json, AuctionRoomDetails_Activity.this);
						handler.post(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
								try {
									if (response == null) {
										Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();
									}else {
										JSONObject resultJson = new JSONObject(response);
										// A result ID of "-2" means the maximum bid is above this
										// bid, and "-1" means the auction is closed. Any positive
										// value such as "57" means saved, and the amount field is
										// cleared. Zero or other negatives fall to "Please try
										// again", and a non-numeric ID makes getInt throw, which
										// the catch turns into the same message.
										if (resultJson.has("AuctionRoomDetailsInsertResult")
												&& resultJson.getJSONObject("AuctionRoomDetailsInsertResult").getString("AcnRmDtld_ID").equals("-2")) {
											Toast.makeText(getApplicationContext(), "-The Maximum Bid  is more than Your Bid amount Please try again ", Toast.LENGTH_LONG).show();

										}else if(resultJson.has("AuctionRoomDetailsInsertResult")
												&& resultJson.getJSONObject("AuctionRoomDetailsInsertResult").getString("AcnRmDtld_ID").equals("-1")){
											Toast.makeText(getApplicationContext(), "Current online Auction  is closed", Toast.LENGTH_LONG).show();

										}
										else if(resultJson.has("AuctionRoomDetailsInsertResult")
												&& resultJson.getJSONObject("AuctionRoomDetailsInsertResult").getInt("AcnRmDtld_ID") > 0){
											Toast.makeText(getApplicationContext(), "Saved Successfully", Toast.LENGTH_LONG).show();
											bid_Amount_EditText.setText("");

										}else{
											Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
								}
							}
						});
					}
				}.start();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// auctionMaxBidAmountDetails method updates the recent bid amount and time
	protected void auctionMaxBidAmountDetails(AuctionDetailsAmount bidAmountInfo) {


		recentBidAmount_TextView=(TextView) findViewById(R.id.recent_bid_amountTxtVew);
		auctionTimeLeft_TextView=(TextView) findViewById(R.id.auction_TimeleftTxtVew);
		// Shows the recent amount and the BidTimer value as the service returned them.
		recentBidAmount_TextView.setText(""+bidAmountInfo.getRecentBidAmt());
		auctionTimeLeft_TextView.setText(""+bidAmountInfo.getBidTimer());

	}

	protected void showSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				AuctionRoomDetails_Activity.this);

		alertDialog.setTitle("SETTINGS");

		alertDialog
				.setMessage("Enable Location Provider! Go to settings menu?");

		alertDialog.setPositiveButton("Settings",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Opens the system location source screen. The member has to come back and
						// tap the locator again.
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

	private class GeocoderHandler extends Handler {
		@Override
		public void handleMessage(Message message) {
			String locationAddress;
			// A message with what == 1 carries the address under "address". Any other code sets
			// null, which leaves the field empty.
			switch (message.what) {
				case 1:
					Bundle bundle = message.getData();
					locationAddress = bundle.getString("address");
					break;
				default:
					locationAddress = null;
			}
			location_rec_edttxt.setText(locationAddress);
		}
	}




	protected boolean  doShortValidation() {
		boolean status=false;
		EditText bid_Amount_EditText=(EditText) findViewById(R.id.bid_amt_edittext);
		EditText location_self_edttxt=(EditText) findViewById(R.id.lacation_rec_edttxt);

		// The amount is checked first, so at most one error is flagged per call. Only emptiness is
		// tested, not the value.
		if(bid_Amount_EditText.getText().length()==0)
		{
			bid_Amount_EditText.setError("Please enter Amount");
		}else if(location_self_edttxt.getText().length()==0)
		{
			location_self_edttxt.setError("Please press locater");
		}
		else{
			status=true;
		}
		return status;
	}


	// only the first permission is checked; on API 23+ this reports whether it is granted
	private boolean hasPermissions(Context context, String[] permissions) {
		boolean status=false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null && permissions.length > 0) {
			String permission = permissions[0];
			status = ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
			// This only logs. The return value is not affected.
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
					&& ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				Log.e("set to never ask again", permission);
			}
		} else {
			status=true;
		}
		return status;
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
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean status=false;
		switch (item.getItemId()) {
			case android.R.id.home:
				AuctionRoomDetails_Activity.this.finish();
				status=true;
				break;

			case R.id.main_logout:

				// Clearing Login makes every later loadPref here fall back to "", so requests from
				// a reopened screen fail to parse.
				Utilities.savePref(getApplicationContext(), "Login", null);

				Toast.makeText(getApplicationContext(), "Logout successfully", Toast.LENGTH_LONG).show();
				Intent inm = new Intent(getApplicationContext(), MemberLogin_Activity.class);
				// CLEAR_TOP plus finish() removes this screen so that Back does not return to it
				// after logout.
				inm.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				inm.putExtra("EXIT", true);
				startActivity(inm);
				finish();
				status=true;
				break;

			default:
				status = super.onOptionsItemSelected(item);
		}

		return status;
	}

}
