/*
 * Tests the main menu and the screens that only show the member's own data: my chits, the profile,
 * change password, new groups, contact us and the gateway receipts. Each test saves a login,
 * starts the screen, and waits for the service answer through rows() or waitUntil before reading
 * any views. Because the service is shared by the whole run, the password change uses a member
 * that no other test logs in with.
 */
package com.mibetec.kodachadrichitsmembermodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TableLayout;

import org.junit.Test;

/** Jobs 4, 5, 7, 8, 12, 13 and 16: the main menu and the screens that only show the member's data. */
public class MenuJobsTest extends AppTestBase {

	@Test
	public void mainMenuGreetsTheMemberAndEachTileOpensItsScreen() {
		loggedIn(RAVI);
		MainView main = start(MainView.class);
		assertEquals("Ravi Kumar", text(main, R.id.welcome_Txtvew));
		// tiles and screens are matched by index, so each click is checked against the screen at
		// the same position.
		int[] tiles = {R.id.rel_mychit, R.id.relyt_accntcpy, R.id.relyt_myprof, R.id.relyt_outstndng,
				R.id.newlycmm_relyt, R.id.contct_relyt, R.id.auction_room, R.id.payment_rcpt};
		Class<?>[] screens = {MyChits_Activity.class, AccountCopy_Activity.class, MyProfile_Activity.class,
				Outstanding_Activity.class, UpCommingGroups_Activity.class, ContactUs_Activity.class,
				AuctionRoomDetails_Activity.class, PaymentGatwayDetails_Activity.class};
		for (int i = 0; i < tiles.length; i++) {
			main.findViewById(tiles[i]).performClick();
			// started() uses up the started intents as it searches, so each click is checked only
			// against the screens started after the previous one.
			assertNotNull(screens[i].getSimpleName(), started(main, screens[i]));
		}
	}

	@Test
	public void myChitsListsEnrolmentsWithTheirTotal() throws Exception {
		loggedIn(RAVI);
		MyChits_Activity chits = start(MyChits_Activity.class);
		assertEquals(2, rows(chits, R.id.myChits_Tbllyt));
		assertEquals("KC-01/7", row(chits, R.id.myChits_Tbllyt, 0, R.id.myChits_Groupref_Txtve));
		// The expected values group every three digits (100,000 rather than 1,00,000); the two
		// enrolments together total 300,000.
		assertEquals("100,000", row(chits, R.id.myChits_Tbllyt, 0, R.id.myChits_ChitValue_Txtvew));
		assertEquals("Next Auction Dt:10/01/2027", row(chits, R.id.myChits_Tbllyt, 0, R.id.myChits_NextAuctionDate_Txtvew));
		assertEquals("Total chits value  : 300,000", text(chits, R.id.myChits_total_Txtvew));

		// Child 0 is the title row, so child 2 is the second enrolment, which is the prized one.
		View prized = ((TableLayout) chits.findViewById(R.id.myChits_Tbllyt)).getChildAt(2);
		assertEquals("PS", row(chits, R.id.myChits_Tbllyt, 1, R.id.myChits_Status_Txtvew));
		// A prized chit, with status PS, hides its next auction date, while an unprized one shows
		// it.
		assertEquals(View.GONE, prized.findViewById(R.id.myChits_NextAuctionDate_Txtvew).getVisibility());
	}

	@Test
	public void myProfileShowsTheMemberAndOpensChangePassword() throws Exception {
		loggedIn(RAVI);
		MyProfile_Activity profile = start(MyProfile_Activity.class);
		// The profile is filled from a service call after the screen starts, so the test waits for
		// the name to appear.
		waitUntil(() -> !text(profile, R.id.name_Tetvew).isEmpty());
		assertEquals("Ravi Kumar", text(profile, R.id.name_Tetvew));
		assertEquals("12 Temple Road, Sagar", text(profile, R.id.address_Tetvew));
		assertEquals("9000000001", text(profile, R.id.phone_Tetvew));
		assertEquals("ravi@mail.example", text(profile, R.id.mailId_Txtvew));
		assertTrue(postedTo("GetPersonsNameAddress").startsWith("https://"));
		profile.findViewById(R.id.btn_changePswd).performClick();
		next(profile, ChangePassWord_Activity.class);
	}

	private ChangePassWord_Activity changePassword(String old, String updated, String confirm) {
		// Fills the three fields without clicking, so each test can choose whether to check a
		// field error or the toast that follows.
		ChangePassWord_Activity change = start(ChangePassWord_Activity.class);
		type(change, R.id.oldpassword_TxtVew, old);
		type(change, R.id.newPasswordTxtVew, updated);
		type(change, R.id.conformPasswordTxtVew, confirm);
		return change;
	}

	@Test
	public void changePasswordUpdatesIt() throws Exception {
		// A member other than the one used by the login tests is chosen, so changing this password
		// does not break their logins later in the run.
		loggedIn(LAKSHMI);
		ChangePassWord_Activity change = changePassword("lakshmi123", "lakshmi456", "lakshmi456");
		assertEquals("Update Successfully", toastAfter(change.findViewById(R.id.btn_ChangePassword)));
		assertTrue(change.isFinishing());

		// The old password no longer matches after the change above, so the service refuses it.
		change = changePassword("lakshmi123", "lakshmi789", "lakshmi789");
		assertEquals("Invalid Password", toastAfter(change.findViewById(R.id.btn_ChangePassword)));
	}

	@Test
	public void changePasswordRefusesBadInput() throws Exception {
		loggedIn(RAVI);
		ChangePassWord_Activity change = changePassword("", "abc123", "abc123");
		change.findViewById(R.id.btn_ChangePassword).performClick();
		assertEquals("Enter old password", error(change, R.id.oldpassword_TxtVew).toString());

		// A two-character new password is shorter than the 3-character minimum.
		change = changePassword("ravi123", "ab", "ab");
		change.findViewById(R.id.btn_ChangePassword).performClick();
		assertEquals("Password should be between 3 - 16 characters", error(change, R.id.newPasswordTxtVew).toString());

		change = changePassword("ravi123", "abc123", "abc124");
		assertEquals("These Passwords Don't Match !", toastAfter(change.findViewById(R.id.btn_ChangePassword)));
		// A mismatch keeps the screen open so the member can correct it.
		assertFalse(change.isFinishing());

		// Agent 999 is unknown to the service, so the update fails on the server side instead of
		// on the screen.
		loggedIn(login(999, "Nobody", "0", "nobody@mail.example"));
		change = changePassword("x123", "abc123", "abc123");
		assertEquals("Update time error", toastAfter(change.findViewById(R.id.btn_ChangePassword)));
	}

	@Test
	public void newlyCommencedGroupsAreListed() throws Exception {
		loggedIn(RAVI);
		UpCommingGroups_Activity groups = start(UpCommingGroups_Activity.class);
		assertEquals(2, rows(groups, R.id.upcomming_grps_Tblyt));
		assertEquals("KC-07", row(groups, R.id.upcomming_grps_Tblyt, 0, R.id.upcomming_groupName_txt));
		// The chit amount on this screen is shown without grouping, unlike the my-chits screen.
		assertEquals("500000", row(groups, R.id.upcomming_grps_Tblyt, 0, R.id.upcomming_comm_chitAmtTV));
	}

	@Test
	public void contactUsShowsEachAddressOnItsLines() throws Exception {
		loggedIn(RAVI);
		ContactUs_Activity contact = start(ContactUs_Activity.class);
		assertEquals(2, rows(contact, R.id.contactUs_Tbllyt));
		// Each "<br />" in the address text becomes a line break, giving three lines.
		assertEquals("Head Office\nMain Road, Sagar 577401\nPhone 08183-220000",
				row(contact, R.id.contactUs_Tbllyt, 0, R.id.Contact_us_txtvew));
	}

	@Test
	public void gatewayReceiptsAreListed() throws Exception {
		loggedIn(RAVI);
		PaymentGatwayDetails_Activity receipts = start(PaymentGatwayDetails_Activity.class);
		// The count is at least two rather than exactly two, because the payment tests post new
		// receipts to the same service during the run.
		assertTrue(rows(receipts, R.id.payment_Details_Tblyt) >= 2);
		assertEquals("KC-01/7", row(receipts, R.id.payment_Details_Tblyt, 0, R.id.chitRef_txtvwe));
		// The receipt amount uses the same three-digit grouping as the other amount screens.
		assertEquals("4,386", row(receipts, R.id.payment_Details_Tblyt, 0, R.id.rect_Amt_txtvwe));
		assertEquals("Success", row(receipts, R.id.payment_Details_Tblyt, 0, R.id.paymentStatus_txtvwe));
	}
}
