/*
 * Tests the auction room screen: its display and refresh, the locator, saving bids, the order of
 * its checks, the location permission request and the list of bids. Most tests go through room(),
 * which logs a member in, builds the screen through a controller, picks a group on the spinner and
 * waits until the time-left field is filled. The controller is kept in a field so that
 * leaveTheRoom can pause the screen after each test. A test that opens a second room pauses the
 * first one itself beforehand. The service is started once for the whole run, so a bid saved by
 * one test can still be there in a later test.
 */
package com.mibetec.kodachadrichitsmembermodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Jobs 14 and 15: the auction room, its locator, bids, and the list of bids. */
public class AuctionJobsTest extends AppTestBase {
	/**
	 * Holds the most recently built room, which is the one paused after the test; it stays null if
	 * a test fails before any room is built.
	 */
	private ActivityController<AuctionRoomDetails_Activity> controller;

	/** The auction room with the member's group at that position of its spinner chosen. */
	private AuctionRoomDetails_Activity room(int group) throws Exception {
		loggedIn(RAVI);
		controller = Robolectric.buildActivity(AuctionRoomDetails_Activity.class).setup();
		AuctionRoomDetails_Activity room = controller.get();
		// group is a position in the spinner, not a group id; position 0 is the first group and
		// position 1 is the closed auction used by the validation test.
		choose((Spinner) room.findViewById(R.id.accountCopy_spinner), group);
		// An empty time-left field means the chosen auction has not loaded yet, so this is the
		// readiness signal for the caller.
		waitUntil(() -> !text(room, R.id.auction_TimeleftTxtVew).isEmpty());
		return room;
	}

	@After
	public void leaveTheRoom() {
		// Guards against a test that failed before room() ever built a controller.
		if (controller != null) {
			controller.pause();
		}
	}

	@Test
	public void auctionRoomShowsTheChosenAuctionAndRefreshesIt() throws Exception {
		AuctionRoomDetails_Activity room = room(0);
		assertEquals("KC-01/7", ((Spinner) room.findViewById(R.id.accountCopy_spinner)).getSelectedItem().toString());
		assertEquals("17/12/2026", text(room, R.id.auction_dateTxtVew));
		assertEquals("6", text(room, R.id.auction_noTxtVew));
		assertEquals("10:00 AM", text(room, R.id.start_TimeTxtVew));
		assertEquals("11:00 AM", text(room, R.id.end_TimeTxtVew));
		// The check is at least 8000 rather than equal to it, because
		// aHigherBidIsSavedAndBecomesTheRecentBid can raise the recent bid to 9500 earlier in the
		// same run.
		assertTrue(Integer.parseInt(text(room, R.id.recent_bid_amountTxtVew)) >= 8000);

		String timeLeft = text(room, R.id.auction_TimeleftTxtVew);
		// Waiting for the value to change shows that the screen refreshes on its own; if nothing
		// changes within waitUntil's 15 seconds, the next assert fails.
		waitUntil(() -> !text(room, R.id.auction_TimeleftTxtVew).equals(timeLeft));
		assertNotEquals(timeLeft, text(room, R.id.auction_TimeleftTxtVew));
	}

	/** Every Geocoder the app makes answers the address set here. */
	@Implements(Geocoder.class)
	public static class GeocoderResult {
		static List<Address> found;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return found;
		}
	}

	@Test
	@Config(shadows = GeocoderResult.class)
	public void locatorFillsTheLocationFromTheGeocoder() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Both location permissions are granted, which keeps the permission request from blocking
		// the locator.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// With the network provider off and GPS on, a lookup that checks providers finds only GPS
		// enabled, along with the point saved as its last known location.
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(14.16);
		here.setLongitude(75.03);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		Address address = new Address(Locale.getDefault());
		// There are two address lines because the expected text checks how lines are joined: with
		// a comma and no space between them.
		address.setAddressLine(0, "12 Temple Road");
		address.setAddressLine(1, "Sagar");
		GeocoderResult.found = Collections.singletonList(address);

		AuctionRoomDetails_Activity room = room(0);
		room.findViewById(R.id.Img_ShowAddr).performClick();
		// Geocoding runs on a worker thread, so the test waits until its result has reached the
		// field.
		waitUntil(() -> !text(room, R.id.lacation_rec_edttxt).isEmpty());
		assertEquals("12 Temple Road,Sagar", text(room, R.id.lacation_rec_edttxt));
	}

	@Test
	public void aHigherBidIsSavedAndBecomesTheRecentBid() throws Exception {
		AuctionRoomDetails_Activity room = room(0);
		// 9500 is above the recent bid the room starts with, so the save is accepted.
		type(room, R.id.bid_amt_edittext, "9500");
		type(room, R.id.lacation_rec_edttxt, "Sagar");
		assertEquals("Saved Successfully", toastAfter(room.findViewById(R.id.saved_insert_data)));
		// A cleared bid field shows that the save finished on the screen.
		assertEquals("", text(room, R.id.bid_amt_edittext));
		// The recent bid changes only on the next refresh, so the test waits for it rather than
		// reading it at once.
		waitUntil(() -> text(room, R.id.recent_bid_amountTxtVew).equals("9500"));
		assertEquals("9500", text(room, R.id.recent_bid_amountTxtVew));
	}

	@Test
	public void savingRefusesMissingFieldsLowBidsAndClosedAuctions() throws Exception {
		AuctionRoomDetails_Activity room = room(0);
		// With both fields empty, only the amount error is raised, which shows the amount is
		// checked before the location.
		room.findViewById(R.id.saved_insert_data).performClick();
		assertEquals("Please enter Amount", error(room, R.id.bid_amt_edittext).toString());
		type(room, R.id.bid_amt_edittext, "100");
		room.findViewById(R.id.saved_insert_data).performClick();
		// Once an amount is typed, the next failed check is the location, which the locator fills.
		assertEquals("Please press locater", error(room, R.id.lacation_rec_edttxt).toString());

		type(room, R.id.lacation_rec_edttxt, "Sagar");
		// 100 passes both field checks, but it is below the current bid, so the refusal arrives as
		// a toast after the service answers.
		assertEquals("-The Maximum Bid  is more than Your Bid amount Please try again ",
				toastAfter(room.findViewById(R.id.saved_insert_data)));

		// The first room is paused before a second one is built, because room() overwrites the
		// controller field that leaveTheRoom uses.
		controller.pause();
		AuctionRoomDetails_Activity closed = room(1);
		type(closed, R.id.bid_amt_edittext, "50000");
		type(closed, R.id.lacation_rec_edttxt, "Sagar");
		// Even a large bid is refused on the closed auction at position 1, so the auction's state
		// is checked separately from the amount.
		assertEquals("Current online Auction  is closed", toastAfter(closed.findViewById(R.id.saved_insert_data)));
	}

	@Test
	public void savingBeforeTheAuctionLoadsSavesNothing() throws Exception {
		loggedIn(RAVI);
		controller = Robolectric.buildActivity(AuctionRoomDetails_Activity.class).setup();
		AuctionRoomDetails_Activity room = controller.get();
		type(room, R.id.bid_amt_edittext, "9500");
		type(room, R.id.lacation_rec_edttxt, "Sagar");
		// The click comes before a group is chosen, so no auction is loaded yet.
		room.findViewById(R.id.saved_insert_data).performClick();
		assertEquals("There is no data", ShadowToast.getTextOfLatestToast());
		// Waiting for the load to finish lets the room's worker threads complete before the test
		// ends.
		waitUntil(() -> !text(room, R.id.auction_TimeleftTxtVew).isEmpty());
	}

	@Test
	public void locationPermissionIsAskedForOnlyWhileMissing() throws Exception {
		AuctionRoomDetails_Activity room = room(0);
		// With no location permission granted, opening the room asks for it.
		assertNotNull(shadowOf(room).getLastRequestedPermission());
		// Every screen started so far is checked, which shows that the app's settings page was
		// never opened instead.
		for (Intent opened; (opened = shadowOf(room).getNextStartedActivity()) != null;) {
			assertNotEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
		}
		controller.pause();

		// After fine location is granted, a fresh room makes no request, so the app asks only
		// while the permission is missing.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		assertNull(shadowOf(room(0)).getLastRequestedPermission());
	}

	@Test
	public void bidDetailsListTheAuctionsBids() throws Exception {
		AuctionRoomDetails_Activity room = room(0);
		room.findViewById(R.id.bidDetail_list).performClick();
		AuctionDetailList_Activity list = next(room, AuctionDetailList_Activity.class);
		// rows waits until the list has more than its title row, so the count is at least 1 and
		// bids - 1 is a valid last index.
		int bids = rows(list, R.id.entries_retrive_Tbllyt);
		String last = row(list, R.id.entries_retrive_Tbllyt, bids - 1, R.id.prfirst_txtvwe) + " "
				+ row(list, R.id.entries_retrive_Tbllyt, bids - 1, R.id.bid_amt_txtvwe) + " "
				+ row(list, R.id.entries_retrive_Tbllyt, bids - 1, R.id.chit_no_txtvwe);
		// The last row is joined as first name, amount and chit number, which checks three cells
		// in a single comparison.
		assertEquals("Lakshmi 8000 12", last);
		assertEquals("KC-01", row(list, R.id.entries_retrive_Tbllyt, 0, R.id.grp_name_txtvwe));
	}
}
