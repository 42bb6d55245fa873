/*
 * Hands a saved payment receipt to the payment gateway by loading a small HTML page into a
 * WebView; the page's form submits itself as soon as it loads. The form fields come from shared
 * preferences (TRId, Amount, FIRST_NAME, EMAIL_ADDRESS, PHONE_NUMBER), so another screen must save
 * them before this one starts; any key that was never saved is posted as an empty field. The
 * gateway key and the success and failure return URLs come from WebServices. The options menu
 * either finishes the screen or logs out to the login screen.
 */
package com.mibetec.kodachadrichitsmembermodule;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.mibetec.kodachadrichitsmembermodule.models.Utilities;
import com.mibetec.kodachadrichitsmembermodule.models.WebServices;

/* This Activity hands the receipt saved by Outstanding_Activity to the payment gateway's page */

public class PayMentGateWay extends BaseActivity {

	WebView payment_WebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_gateway);
		getSupportActionBar().setTitle("Payment");
		displayActionBarWithUp();

		payment_WebView = (WebView) findViewById(R.id.payment_webview);
		// The form is submitted by the onload script, so without JavaScript the page would sit
		// blank and never post.
		payment_WebView.getSettings().setJavaScriptEnabled(true);
		// With a WebViewClient set, the post and any redirect to the surl or furl page load inside
		// this WebView instead of being handed to another app.
		payment_WebView.setWebViewClient(new WebViewClient());
		// The base URL is the gateway address, and the tests check it as the page's baseUrl.
		payment_WebView.loadDataWithBaseURL(WebServices.PAYMENT_GATEWAY_URL, paymentForm(),
				"text/html", "UTF-8", null);
	}

	/**
	 * A form that posts itself to the gateway with the receipt's TRId as txnid and its total.
	 */
	private String paymentForm() {
		StringBuilder form = new StringBuilder();
		// Submitting forms[0] works because this page holds exactly one form.
		form.append("<html><body onload=\"document.forms[0].submit()\">");
		form.append("<form method=\"post\" action=\"").append(WebServices.PAYMENT_GATEWAY_URL).append("\">");
		addField(form, "key", WebServices.PAYMENT_GATEWAY_KEY);
		// txnid is the receipt id saved under TRId, for example "10007".
		addField(form, "txnid", Utilities.loadPref(this, "TRId", ""));
		// Amount is posted exactly as saved, including any gateway charge already added, for
		// example "10353".
		addField(form, "amount", Utilities.loadPref(this, "Amount", ""));
		addField(form, "productinfo", "Chit subscription");
		addField(form, "firstname", Utilities.loadPref(this, "FIRST_NAME", ""));
		addField(form, "email", Utilities.loadPref(this, "EMAIL_ADDRESS", ""));
		addField(form, "phone", Utilities.loadPref(this, "PHONE_NUMBER", ""));
		addField(form, "surl", WebServices.SUCCESS_URL);
		addField(form, "furl", WebServices.FAILED_URL);
		form.append("</form></body></html>");
		return form.toString();
	}

	private void addField(StringBuilder form, String name, String value) {
		// Only the value is HTML-encoded, so a quote in a member's name becomes &quot; and cannot
		// close the attribute; field names are constants and are left as they are.
		form.append("<input type=\"hidden\" name=\"").append(name).append("\" value=\"")
				.append(TextUtils.htmlEncode(value)).append("\"/>");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.logout_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.main_logout:
			// Saving null removes the Login key, so the next launch of the login screen asks for
			// credentials again.
			Utilities.savePref(getApplicationContext(), "Login", null);
			Toast.makeText(getApplicationContext(), "Logout successfully", Toast.LENGTH_LONG).show();
			Intent inm = new Intent(getApplicationContext(), MemberLogin_Activity.class);
			// CLEAR_TOP removes the screens stacked above an existing login screen.
			inm.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			inm.putExtra("EXIT", true);
			startActivity(inm);
			// Finishing here means Back cannot return to the payment page after logout.
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
