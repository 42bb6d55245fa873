/*
 * Tests the account copy, the outstanding dues both for all groups and for a single group, the
 * payment sheet, and the hand-off to the gateway. Each test works from the amounts the service
 * holds for the logged-in member and waits for them to load before asserting. groupWise switches
 * the outstanding screen to one group so that a payment can be made. The gateway test saves the
 * receipt preferences itself, so it does not depend on a payment having been made.
 */
package com.mibetec.kodachadrichitsmembermodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.mibetec.kodachadrichitsmembermodule.models.Utilities;
import com.mibetec.kodachadrichitsmembermodule.models.WebServices;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Jobs 6, 9, 10 and 11: account copy, outstanding dues, paying them and the gateway hand-off. */
public class PaymentJobsTest extends AppTestBase {

	@Test
	public void accountCopyShowsTheChosenGroupsTotalsAndEntries() throws Exception {
		loggedIn(RAVI);
		AccountCopy_Activity copy = start(AccountCopy_Activity.class);
		choose((Spinner) copy.findViewById(R.id.accountCopy_spinner), 0);
		// The total due is the last value filled, so once it is non-empty the other totals are
		// there too.
		waitUntil(() -> !text(copy, R.id.accountsCopy_TotalDueTxtVew).isEmpty());
		assertEquals("Ravi Kumar", text(copy, R.id.accountsCoy_SubName_txtvwe));
		assertEquals("28,200", text(copy, R.id.accountsCopy_subPayableTxtVew));
		assertEquals("18,200", text(copy, R.id.accountsCopy_subPaidTxtVew));
		assertEquals("150", text(copy, R.id.accountsCopy_PenaltyTxtVew));
		assertEquals("1,800", text(copy, R.id.accountsCopy_paidDividendTxtVew));
		// The totals agree with each other: payable 28,200 minus paid 18,200, plus the 150
		// penalty, gives a total due of 10,150; the 1,800 dividend is shown separately.
		assertEquals("10,150", text(copy, R.id.accountsCopy_TotalDueTxtVew));
		assertEquals(4, rows(copy, R.id.accountsCopy_Tbllyt));
		assertEquals("4,400", row(copy, R.id.accountsCopy_Tbllyt, 1, R.id.accountsCopy_subAmt_txtvwe));
		assertTrue(postedTo("GetAccountCopyForMob").startsWith("https://"));
	}

	@Test
	public void outstandingAllListsEveryDueWithTheGrandTotal() throws Exception {
		loggedIn(RAVI);
		Outstanding_Activity outstanding = start(Outstanding_Activity.class);
		// The grand total line is written only after the dues are loaded, so its prefix is the
		// readiness signal.
		waitUntil(() -> text(outstanding, R.id.outstanding_grand_total_Txtvew).startsWith("Grand Total"));
		assertEquals(2, rows(outstanding, R.id.outstanding_Tbllyt));
		assertEquals("10,150", row(outstanding, R.id.outstanding_Tbllyt, 0, R.id.outsrtanding_TotalDue_Txtvew));
		// The first due is 10,150, so the second must be 100 for the grand total to reach 10,250.
		assertEquals("Grand Total: 10,250", text(outstanding, R.id.outstanding_grand_total_Txtvew));
		assertEquals(View.GONE, outstanding.findViewById(R.id.noData_txtvew).getVisibility());
	}

	@Test
	public void outstandingWithNoDuesSaysSo() throws Exception {
		// This member has no dues, which is the empty case for the screen.
		loggedIn(SURESH);
		Outstanding_Activity outstanding = start(Outstanding_Activity.class);
		waitUntil(() -> outstanding.findViewById(R.id.noData_txtvew).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, outstanding.findViewById(R.id.noData_txtvew).getVisibility());
		assertEquals("Grand Total: 0", text(outstanding, R.id.outstanding_grand_total_Txtvew));
	}

	private Outstanding_Activity groupWise() throws Exception {
		loggedIn(RAVI);
		Outstanding_Activity outstanding = start(Outstanding_Activity.class);
		waitUntil(() -> text(outstanding, R.id.outstanding_grand_total_Txtvew).startsWith("Grand Total"));
		// Position 1 of the first spinner selects the group-wise view, and position 0 of the
		// second picks the first group.
		choose((Spinner) outstanding.findViewById(R.id.outstanding_spr), 1);
		choose((Spinner) outstanding.findViewById(R.id.outStandingSelecte_spinner), 0);
		// A child count of 2 means the title row plus exactly one due, so the table has switched
		// to the single chosen group.
		waitUntil(() -> text(outstanding, R.id.oustanding_SubName_txtvwe).length() > 0
				&& ((TableLayout) outstanding.findViewById(R.id.outstanding_Tbllyt)).getChildCount() == 2);
		return outstanding;
	}

	@Test
	public void groupWisePaymentPostsTheReceiptAndOpensTheGateway() throws Exception {
		Outstanding_Activity outstanding = groupWise();
		assertEquals("KC-01/7", row(outstanding, R.id.outstanding_Tbllyt, 0, R.id.outsrtanding_Groupref_Txtvew));
		// The amount field starts at the group's total due, written without grouping.
		assertEquals("10150", text(outstanding, R.id.amount_edittext));

		outstanding.findViewById(R.id.ccAvenue_btn).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertEquals("10150", ((TextView) sheet.findViewById(R.id.amount_edittext)).getText().toString());
		// A gateway charge of 203 is 2 percent of 10150, in line with the GateWayCharges value of
		// 2 in the saved login, and 10150 + 203 = 10353.
		assertEquals("203", ((TextView) sheet.findViewById(R.id.gatway_charge_edittext)).getText().toString());
		assertEquals("10353", ((TextView) sheet.findViewById(R.id.total_charge_edittext)).getText().toString());

		sheet.findViewById(R.id.okButton).performClick();
		// Confirming the sheet posts the receipt on a worker thread, and the screen finishes once
		// it has opened the gateway.
		waitUntil(outstanding::isFinishing);
		next(outstanding, PayMentGateWay.class);
		assertFalse(Utilities.loadPref(outstanding, "TRId", "").isEmpty());
		// The amount saved for the gateway is the total including the charge, not the amount
		// typed.
		assertEquals("10353", Utilities.loadPref(outstanding, "Amount", ""));
		assertEquals("Ravi Kumar", Utilities.loadPref(outstanding, "FIRST_NAME", ""));
	}

	@Test
	public void paymentNeedsAnAmount() throws Exception {
		Outstanding_Activity outstanding = groupWise();
		type(outstanding, R.id.amount_edittext, "");
		outstanding.findViewById(R.id.ccAvenue_btn).performClick();
		// An empty amount stops the payment with a field error, before any sheet is shown.
		assertEquals("Please anter amount", error(outstanding, R.id.amount_edittext).toString());
	}

	@Test
	public void gatewayGetsTheReceiptsFormWithItsReturnPages() {
		loggedIn(RAVI);
		// The receipt id and amount are saved directly, so the page below is built only from these
		// preferences.
		Utilities.savePref(RuntimeEnvironment.getApplication(), "TRId", "10007");
		Utilities.savePref(RuntimeEnvironment.getApplication(), "Amount", "10353");
		PayMentGateWay gateway = start(PayMentGateWay.class);
		ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) gateway.findViewById(R.id.payment_webview))
				.getLastLoadDataWithBaseURL();
		assertEquals(WebServices.PAYMENT_GATEWAY_URL, page.baseUrl);
		// The form posts to the same gateway address that serves as the page's base URL.
		assertTrue(page.data.contains("action=\"" + WebServices.PAYMENT_GATEWAY_URL + "\""));
		assertTrue(page.data.contains("name=\"txnid\" value=\"10007\""));
		assertTrue(page.data.contains("name=\"amount\" value=\"10353\""));
		// The success and failure return pages come from WebServices unchanged.
		assertTrue(page.data.contains("name=\"surl\" value=\"" + WebServices.SUCCESS_URL + "\""));
		assertTrue(page.data.contains("name=\"furl\" value=\"" + WebServices.FAILED_URL + "\""));
	}
}
