/*
 * Builds the member home screen: a welcome line taken from the stored login record, eight tappable
 * tiles that each open another screen, and a logout menu. Every tile handler follows the same
 * pattern. It calls WebServices.isNetworkAvailable first, then either shows a toast or starts its
 * activity. The welcome text depends on the "Login" preference holding the MemberLoginResult JSON
 * that MemberLogin_Activity saves, so this screen expects to be opened after a successful login.
 * At the end of onCreate it asks for location, storage and network permissions, but only when
 * hasPermissions reports the first of them missing.
 */
package com.mibetec.kodachadrichitsmembermodule;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetec.kodachadrichitsmembermodule.models.Utilities;
import com.mibetec.kodachadrichitsmembermodule.models.WebServices;

import org.json.JSONException;
import org.json.JSONObject;

public class MainView extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_view_member);
		displayActionBar();
		// The stored Login value is the MemberLoginResult object saved at login. If it is empty or
		// lacks AgntName, new JSONObject or getString throws JSONException, which is only printed,
		// and the TextView keeps its layout text.
		TextView mainViewWelcome_TextView = (TextView) findViewById(R.id.welcome_Txtvew);

		try {
			mainViewWelcome_TextView.setText(new JSONObject(Utilities
					.loadPref(MainView.this, "Login", "")).getString("AgntName"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		RelativeLayout mychits_rllyt = (RelativeLayout) findViewById(R.id.rel_mychit);
		// A tap is refused with a toast while isNetworkAvailable reports no connection; otherwise
		// the target activity is started from the application context. The catch only prints the
		// stack trace, so a failed start leaves the user on this screen.
		mychits_rllyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {

					if (!WebServices.isNetworkAvailable(getApplicationContext())) {
						Toast.makeText(
								getApplicationContext(),
								"Please Check Your Internet Connection",
								Toast.LENGTH_LONG).show();
					}

					else {
						Intent intent = new Intent(getApplicationContext(),
								MyChits_Activity.class);
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		});

		// Same connectivity gate as the My Chits tile, leading to AccountCopy_Activity.
		RelativeLayout accntCopy_rllyt = (RelativeLayout) findViewById(R.id.relyt_accntcpy);
		accntCopy_rllyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				try {
					if (!WebServices.isNetworkAvailable(getApplicationContext())) {
						Toast.makeText(
								getApplicationContext(),
								"Please Check Your Internet Connection",
								Toast.LENGTH_LONG).show();
					}

					else {
						Intent intent = new Intent(getApplicationContext(),
								AccountCopy_Activity.class);
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		});

		// Same connectivity gate, leading to MyProfile_Activity.
		RelativeLayout myprofile_rllyt = (RelativeLayout) findViewById(R.id.relyt_myprof);
		myprofile_rllyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					if (!WebServices.isNetworkAvailable(getApplicationContext())) {
						Toast.makeText(
								getApplicationContext(),
								"Please Check Your Internet Connection",
								Toast.LENGTH_LONG).show();
					}

					else {
						Intent intent = new Intent(getApplicationContext(),
								MyProfile_Activity.class);
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		});

		// Same connectivity gate, leading to Outstanding_Activity.
		RelativeLayout outstndng_rllyt = (RelativeLayout) findViewById(R.id.relyt_outstndng);
		outstndng_rllyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					if (!WebServices.isNetworkAvailable(getApplicationContext())) {
						Toast.makeText(
								getApplicationContext(),
								"Please Check Your Internet Connection",
								Toast.LENGTH_LONG).show();
					}

					else {
						Intent intent = new Intent(getApplicationContext(),
								Outstanding_Activity.class);
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		});

		// Same connectivity gate, leading to UpCommingGroups_Activity.
		RelativeLayout upcmmng_rllyt = (RelativeLayout) findViewById(R.id.newlycmm_relyt);
		upcmmng_rllyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				try {
					if (!WebServices.isNetworkAvailable(getApplicationContext())) {
						Toast.makeText(
								getApplicationContext(),
								"Please Check Your Internet Connection",
								Toast.LENGTH_LONG).show();
					}

					else {
						Intent intent = new Intent(getApplicationContext(),
								UpCommingGroups_Activity.class);
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		});

		// Same connectivity gate, leading to ContactUs_Activity.
		RelativeLayout contct_rllyt = (RelativeLayout) findViewById(R.id.contct_relyt);
		contct_rllyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					if (!WebServices.isNetworkAvailable(getApplicationContext())) {
						Toast.makeText(
								getApplicationContext(),
								"Please Check Your Internet Connection",
								Toast.LENGTH_LONG).show();
					}

					else {
						Intent intent = new Intent(getApplicationContext(),
								ContactUs_Activity.class);
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		});
		// Same connectivity gate, leading to AuctionRoomDetails_Activity.
		RelativeLayout auction_room_detail = (RelativeLayout) findViewById(R.id.auction_room);
		auction_room_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					if (!WebServices.isNetworkAvailable(getApplicationContext())) {
						Toast.makeText(
								getApplicationContext(),
								"Please Check Your Internet Connection",
								Toast.LENGTH_LONG).show();
					} else {

						Intent intent = new Intent(getApplicationContext(),
								AuctionRoomDetails_Activity.class);
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Same connectivity gate, leading to PaymentGatwayDetails_Activity.
		RelativeLayout payment_rcpt_detail = (RelativeLayout) findViewById(R.id.payment_rcpt);
		payment_rcpt_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					if (!WebServices.isNetworkAvailable(getApplicationContext())) {
						Toast.makeText(
								getApplicationContext(),
								"Please Check Your Internet Connection",
								Toast.LENGTH_LONG).show();
					}

					else {
						Intent intent = new Intent(getApplicationContext(),
								PaymentGatwayDetails_Activity.class);
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		});

		// 10 is the request code given to requestPermissions; Android hands it back together with
		// the user's answers in the permission result callback.
		int PERMISSION_ALL = 10;
		// The network-state and extra-location-commands entries are normal permissions granted at
		// install, so only the location and storage entries can bring up a prompt.
		String[] PERMISSIONS = { android.Manifest.permission.ACCESS_FINE_LOCATION,
				android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
				android.Manifest.permission.READ_EXTERNAL_STORAGE,
				"android.permission.ACCESS_NETWORK_STATE",
				"android.permission.CHANGE_NETWORK_STATE",
				"android.permission.ACCESS_LOCATION_EXTRA_COMMANDS"
		};

		// hasPermissions looks only at fine location. The request for the whole array is therefore
		// skipped whenever that one is granted, whatever the state of the storage entries.
		if (!hasPermissions(MainView.this, PERMISSIONS)) {
			ActivityCompat.requestPermissions(MainView.this, PERMISSIONS, PERMISSION_ALL);
		}
	}

	// Only the first permission is inspected; on API 23+ the result is whether it is granted.
	private boolean hasPermissions(Context context, String[] permissions) {
		// Every path below assigns this, so the initial false is never the value returned.
		boolean allSuccess = false;
		// Below API 23 permissions are granted at install. A null context, a null array or an
		// empty array also falls to the else branch. All of these cases report true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null
				&& 0 < permissions.length) {

			String permission =
					permissions[0];
			allSuccess = ActivityCompat.checkSelfPermission(MainView.this, permission) == PackageManager.PERMISSION_GRANTED;
			// shouldShowRequestPermissionRationale is false both before the first request and
			// after the user chose not to be asked again. This log therefore fires in either state
			// while the permission is denied. It does not change the result.
			if (!ActivityCompat.shouldShowRequestPermissionRationale(MainView.this,
					permission) && ActivityCompat.checkSelfPermission(MainView.this, permission) != PackageManager.PERMISSION_GRANTED
					) {
				Log.e("set to never ask again", permission);
			}
		} else {
			allSuccess = true;
		}
		return allSuccess;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds the logout item; returning true lets the menu be shown.
		getMenuInflater().inflate(R.menu.logout_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Home finishes this screen and logout ends the session; both return true as handled, and
		// any other item goes to the superclass.
		switch (id) {

			case android.R.id.home:
				finish();
				break;
			case R.id.main_logout:
				// MemberLogin_Activity forwards to this screen only when loading "Login" yields
				// non-null, so overwriting the record with null makes it show the form again.
				Utilities.savePref(getApplicationContext(), "Login", null);
				Toast.makeText(getApplicationContext(), "Logout successfully",
						Toast.LENGTH_LONG).show();
				Intent inm = new Intent(getApplicationContext(),
						MemberLogin_Activity.class);
				// CLEAR_TOP removes any activities above an existing login screen in the task;
				// this screen is then finished as well.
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
