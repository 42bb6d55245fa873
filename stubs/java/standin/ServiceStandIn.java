/*
 * Stand-in for the company's JSON web service ChitcareServices.svc, which can't be had here: a
 * small working replacement, not the company's service. It answers every operation the app calls
 * at /ChitcareServices.svc/<Operation> with {"<Operation>Result": ...}, computed from the request
 * and stubs/data.json, which it loads at start and keeps in memory (changed passwords, bids and
 * receipts last until it stops). It serves http on 127.0.0.1:80 and https on 127.0.0.1:443 with
 * the certificate in stubs/standin.p12; stubs/hosts points the app's hosts at this machine. The
 * payment gateway's page is answered beside it by GatewayStandIn.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ServiceStandIn implements HttpHandler {
	static final String DIR = System.getProperty("standin.dir", "stubs");
	private static boolean started;

	private final JSONObject data;
	private final long startedAt = System.currentTimeMillis();
	private int nextId = 10000;

	ServiceStandIn(JSONObject data) {
		this.data = data;
	}

	/** Starts the stand-ins once; where another one already holds the ports, that one answers. */
	public static synchronized void startOnce() throws Exception {
		if (started) {
			return;
		}
		HttpServer http;
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		} catch (BindException e) {
			started = true;
			return;
		}
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		ServiceStandIn service = new ServiceStandIn(new JSONObject(read(new FileInputStream(DIR + "/data.json"))));
		GatewayStandIn gateway = new GatewayStandIn();
		for (HttpServer server : new HttpServer[] {http, https}) {
			server.createContext("/ChitcareServices.svc/", service);
			server.createContext("/_payment", gateway);
			server.start();
		}
		started = true;
	}

	public static void main(String[] args) throws Exception {
		startOnce();
		System.out.println("Service stand-in answering on 127.0.0.1:80 and :443");
	}

	private static SSLContext sslContext() throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12", "SUN");
		keyStore.load(new FileInputStream(DIR + "/standin.p12"), password);
		// The JDK's own TLS, whatever provider the app's host puts first
		KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		keys.init(keyStore, password);
		SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String operation = path.substring(path.lastIndexOf('/') + 1);
		try {
			String body = read(exchange.getRequestBody()).trim();
			Object result = answer(operation, body.isEmpty() ? new JSONObject() : new JSONObject(body));
			if (result == null) {
				send(exchange, 404, "text/plain", "No operation " + operation);
			} else {
				send(exchange, 200, "application/json; charset=utf-8",
						new JSONObject().put(operation + "Result", result).toString());
			}
		} catch (Exception e) {
			send(exchange, 400, "text/plain", "Bad request: " + e);
		}
	}

	Object answer(String operation, JSONObject request) throws Exception {
		switch (operation) {
			case "MemberLogin":
				return login(request.getJSONObject("AgentLoginRequest"));
			case "ForgetPWD":
				return forgetPassword(request.getJSONObject("ForgetPWDRequest"));
			case "ChangePWD":
				return changePassword(request.getJSONObject("ChangePWDRequest"));
			case "GetPersonsNameAddress":
				return profile(request.getJSONObject("PersonIDRequest"));
			case "GetPersonInformationForMemberChits":
				return chits(request.getJSONObject("PersonIDRequest"));
			case "ChitRefAutoFillMyBidInformation":
			case "ChitRefAutoFillInformation":
				return autoFill(request.getJSONObject("ChitRefAutoFillRequest"),
						operation.equals("ChitRefAutoFillInformation"));
			case "GetAccountCopyForMob":
				return accountCopy(request.optJSONObject("PersonIDRequest"));
			case "CollectionAgentOutstandingInformation":
				return outstanding(request.getJSONObject("CollectionAgentWiseOutstandingDetailsRequest"));
			case "UpcommingGroupsRetrive":
				return upcomingGroups();
			case "GetContactUsDetails":
				JSONArray addresses = data.getJSONArray("contacts");
				JSONArray contacts = new JSONArray();
				for (int i = 0; i < addresses.length(); i++) {
					contacts.put(new JSONObject().put("Response", addresses.getString(i)));
				}
				return contacts;
			case "AuctionRoomDetailsRetrive":
				JSONObject enrolment = find("enrolments", "Enl_ID",
						request.getJSONObject("AuctionRoomRequest").optInt("Enl_ID"));
				JSONObject auction = enrolment == null ? null : find("auctions", "GroupId", enrolment.getInt("GroupId"));
				return auction == null ? new JSONObject() : auction(auction);
			case "AuctionRoomMaxBidAmtRetrive":
				auction = find("auctions", "AcnRmHdr_ID", request.getJSONObject("AuctionRoomRequest").optInt("AcnRmHdr_ID"));
				return auction == null ? new JSONObject() : auction(auction);
			case "AuctionRoomDetailsInsert":
				return bid(request.getJSONObject("AuctionRoomRequest"));
			case "AuctionRoomEntriesRetrive":
				return bids(request.getJSONObject("AuctionRoomRequest").optInt("id"));
			case "MemberReceiptInsert":
				return receipt(request.getJSONObject("ReceiptRequest"));
			case "GetGatewayReceipts":
				return gatewayReceipts(request.getJSONObject("PersonIDRequest"));
			default:
				return null;
		}
	}

	private List<JSONObject> all(String table) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray array = data.getJSONArray(table);
		for (int i = 0; i < array.length(); i++) {
			rows.add(array.getJSONObject(i));
		}
		return rows;
	}

	private List<JSONObject> where(String table, String key, int value) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : all(table)) {
			if (row.getInt(key) == value) {
				rows.add(row);
			}
		}
		return rows;
	}

	private JSONObject find(String table, String key, int value) throws Exception {
		List<JSONObject> rows = where(table, key, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** The member a request is about: its own id, or where that is 0 the logged-in AgentId. */
	private int person(JSONObject request, String idKey) {
		int id = request.optInt(idKey);
		return id != 0 ? id : request.optInt("AgentId");
	}

	private JSONObject group(JSONObject enrolment) throws Exception {
		return find("groups", "GroupId", enrolment.getInt("GroupId"));
	}

	private String chitRef(JSONObject enrolment) throws Exception {
		return group(enrolment).getString("GroupName") + "/" + enrolment.getInt("ChitNo");
	}

	/** Instalments covered: every instalment is paid by the amount paid plus its dividend. */
	private int paidUpTo(JSONObject enrolment) throws Exception {
		int covered = 0;
		for (JSONObject entry : where("accountEntries", "Enl_ID", enrolment.getInt("Enl_ID"))) {
			covered += entry.getInt("SubAmt") + entry.getInt("Dividend");
		}
		return covered / group(enrolment).getInt("SubAmount");
	}

	private JSONObject login(JSONObject request) throws Exception {
		for (JSONObject member : all("members")) {
			if (member.getString("UserName").equalsIgnoreCase(request.optString("UserName"))
					&& member.getString("UserPwd").equals(request.optString("UserPwd"))) {
				JSONObject result = new JSONObject().put("Result", "Success");
				for (String key : new String[] {"AgentId", "Agenttype", "AgntName", "PhoneNo", "Email", "GateWayCharges"}) {
					result.put(key, member.get(key));
				}
				return result;
			}
		}
		return new JSONObject().put("Result", "Invalid user name or password");
	}

	private JSONObject forgetPassword(JSONObject request) throws Exception {
		for (JSONObject member : all("members")) {
			if (member.getString("UserCode").equalsIgnoreCase(request.optString("UserCode"))
					&& member.getString("Email").equalsIgnoreCase(request.optString("Mailid"))) {
				return new JSONObject().put("res", "Your password has been sent to " + member.getString("Email"));
			}
		}
		return new JSONObject().put("res", "User code and mail id do not match");
	}

	private JSONObject changePassword(JSONObject request) throws Exception {
		JSONObject member = find("members", "AgentId", person(request, "Pr_id"));
		String newPassword = request.optString("New_Pwd");
		String res;
		if (member == null || newPassword.isEmpty()) {
			res = "0";
		} else if (!member.getString("UserPwd").equals(request.optString("Old_Pwd"))) {
			res = "2";
		} else {
			member.put("UserPwd", newPassword);
			res = "1";
		}
		return new JSONObject().put("res", res);
	}

	private JSONObject profile(JSONObject request) throws Exception {
		JSONObject member = find("members", "AgentId", person(request, "id"));
		JSONObject result = new JSONObject();
		if (member != null) {
			result.put("m_Address", member.getString("Address")).put("m_Name", member.getString("AgntName"))
					.put("m_Pr_Cell", member.getString("PhoneNo")).put("m_Pr_Email", member.getString("Email"));
			for (String key : new String[] {"m_Pr_Fax", "m_Pr_OffPh1", "m_Pr_OffPh2", "m_Pr_Photo", "m_Pr_Resph1", "m_Pr_Resph2"}) {
				result.put(key, "");
			}
			result.put("m_Pr_So", member.getString("So"));
		}
		return result;
	}

	private JSONArray chits(JSONObject request) throws Exception {
		JSONArray result = new JSONArray();
		for (JSONObject enrolment : where("enrolments", "PrId", person(request, "id"))) {
			JSONObject group = group(enrolment);
			result.put(new JSONObject().put("Enl_Id", enrolment.getInt("Enl_ID"))
					.put("INST_NOS", group.getInt("InstNo")).put("RunInst", group.getInt("RunInst"))
					.put("chit_value", group.getInt("ChitAmount")).put("paidupto", String.valueOf(paidUpTo(enrolment)))
					.put("ChitRef", chitRef(enrolment)).put("ENL_POS", enrolment.getString("ENL_POS"))
					.put("NextAuctionDate", group.getString("NextAuctionDate")));
		}
		return result;
	}

	/** The member's enrolments by group reference; for the auction room (TrNo) only those with an auction. */
	private JSONArray autoFill(JSONObject request, boolean auctions) throws Exception {
		JSONArray result = new JSONArray();
		int member = person(request, "CollAgntId");
		for (JSONObject enrolment : where("enrolments", "PrId", member)) {
			String ref = chitRef(enrolment);
			JSONObject auction = find("auctions", "GroupId", enrolment.getInt("GroupId"));
			if (!ref.startsWith(request.optString("Prefix")) || (auctions && auction == null)) {
				continue;
			}
			JSONObject row = new JSONObject().put("Enl_ID", enrolment.getInt("Enl_ID"));
			if (auctions) {
				row.put("TrNo", auction.getInt("AcnRmHdr_ID"));
			} else {
				row.put("InstNo", group(enrolment).getInt("RunInst"));
			}
			result.put(row.put("GrpRef", ref).put("SubName", find("members", "AgentId", member).getString("AgntName")));
		}
		return result;
	}

	/** Every row carries the enrolment's totals beside its own entry, as the app reads the first row's. */
	private JSONArray accountCopy(JSONObject request) throws Exception {
		JSONArray result = new JSONArray();
		JSONObject enrolment = request == null ? null : find("enrolments", "Enl_ID", request.optInt("id"));
		if (enrolment == null) {
			return result;
		}
		JSONObject group = group(enrolment);
		List<JSONObject> entries = where("accountEntries", "Enl_ID", enrolment.getInt("Enl_ID"));
		int paid = 0;
		int dividend = 0;
		for (JSONObject entry : entries) {
			paid += entry.getInt("SubAmt");
			dividend += entry.getInt("Dividend");
		}
		int payable = group.getInt("RunInst") * group.getInt("SubAmount") - dividend;
		int penalty = enrolment.getInt("Penalty");
		for (JSONObject entry : entries) {
			result.put(new JSONObject().put("AdjInst", entry.getString("AdjInst")).put("Charges", entry.getInt("Charges"))
					.put("NetDue", payable + penalty - paid).put("Paid", paid).put("Payble", payable)
					.put("Penalty", penalty).put("RectAmt", entry.getInt("SubAmt") + entry.getInt("Charges"))
					.put("SubAmt", entry.getInt("SubAmt")).put("ChitRef", chitRef(enrolment))
					.put("Date", entry.getString("Date"))
					.put("Pname", find("members", "AgentId", enrolment.getInt("PrId")).getString("AgntName"))
					.put("Dividend", dividend).put("Paid_Dividend", dividend).put("PaidUpTo", paidUpTo(enrolment))
					.put("Inst_Amt", group.getInt("SubAmount")));
		}
		return result;
	}

	/** Dues of the member's enrolments (EnlID 0: all of them; GrpId 0: every group); none that is cleared. */
	private JSONArray outstanding(JSONObject request) throws Exception {
		JSONArray result = new JSONArray();
		for (JSONObject enrolment : where("enrolments", "PrId", person(request, "PrID"))) {
			int enlId = request.optInt("EnlID");
			int groupId = request.optInt("GrpId");
			if ((enlId != 0 && enlId != enrolment.getInt("Enl_ID")) || (groupId != 0 && groupId != enrolment.getInt("GroupId"))) {
				continue;
			}
			JSONObject group = group(enrolment);
			int pending = Math.max(0, group.getInt("RunInst") - paidUpTo(enrolment));
			int due = pending * group.getInt("SubAmount");
			int total = due + enrolment.getInt("Penalty") + enrolment.getInt("Others");
			if (total > 0) {
				result.put(new JSONObject().put("Enl_ID", enrolment.getInt("Enl_ID")).put("Due", due)
						.put("Others", enrolment.getInt("Others")).put("Penality", enrolment.getInt("Penalty"))
						.put("GrpRef", chitRef(enrolment)).put("PendInst", String.valueOf(pending)).put("Total", total));
			}
		}
		return result;
	}

	private JSONArray upcomingGroups() throws Exception {
		JSONArray result = new JSONArray();
		for (JSONObject group : all("groups")) {
			if (group.getBoolean("Upcoming")) {
				result.put(new JSONObject().put("ChitAmount", group.getInt("ChitAmount"))
						.put("GroupName", group.getString("GroupName")).put("InstNo", group.getInt("InstNo"))
						.put("SubAmount", group.getInt("SubAmount")).put("Max_Bid", group.getInt("Max_Bid")));
			}
		}
		return result;
	}

	/** Seconds left of an open auction, counted from the stand-in's start; 0 once it is closed. */
	private long secondsLeft(JSONObject auction) throws Exception {
		if (!auction.getBoolean("Open")) {
			return 0;
		}
		return Math.max(0, auction.getInt("Minutes") * 60L - (System.currentTimeMillis() - startedAt) / 1000);
	}

	private List<JSONObject> bidsOf(int auctionId) throws Exception {
		List<JSONObject> bids = where("bids", "AcnRmHdr_ID", auctionId);
		Collections.sort(bids, (a, b) -> b.optInt("Bid_Amt") - a.optInt("Bid_Amt"));
		return bids;
	}

	private JSONObject auction(JSONObject auction) throws Exception {
		List<JSONObject> bids = bidsOf(auction.getInt("AcnRmHdr_ID"));
		long left = secondsLeft(auction);
		JSONObject result = new JSONObject();
		for (String key : new String[] {"Inst_No", "Acn_Date", "StartTime", "EndTime", "AcnRmHdr_ID", "MaxBid_Amt", "MinBid_Amt"}) {
			result.put(key, auction.get(key));
		}
		return result.put("AcnRmDtld_ID", bids.isEmpty() ? 0 : bids.get(0).getInt("AcnRmDtld_ID"))
				.put("RecentBidAmt", bids.isEmpty() ? 0 : bids.get(0).optInt("Bid_Amt"))
				.put("BidTimer", String.format("%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
	}

	/** -1 when the auction is closed, -2 when a bid at least as high stands, else the new entry's id. */
	private JSONObject bid(JSONObject request) throws Exception {
		JSONObject auction = find("auctions", "AcnRmHdr_ID", request.optInt("AcnRmHdr_ID"));
		int id;
		if (auction == null || secondsLeft(auction) == 0) {
			id = -1;
		} else {
			List<JSONObject> bids = bidsOf(auction.getInt("AcnRmHdr_ID"));
			int amount = request.optInt("Bid_Amt");
			if (!bids.isEmpty() && bids.get(0).optInt("Bid_Amt") >= amount) {
				id = -2;
			} else {
				id = nextId++;
				data.getJSONArray("bids").put(new JSONObject().put("AcnRmDtld_ID", id)
						.put("AcnRmHdr_ID", auction.getInt("AcnRmHdr_ID")).put("Enl_ID", request.optInt("Enl_ID"))
						.put("Bid_Amt", amount).put("Loacation", request.optString("Loacation")));
			}
		}
		return new JSONObject().put("AcnRmDtld_ID", id);
	}

	private JSONArray bids(int auctionId) throws Exception {
		JSONArray result = new JSONArray();
		for (JSONObject bid : bidsOf(auctionId)) {
			JSONObject enrolment = find("enrolments", "Enl_ID", bid.getInt("Enl_ID"));
			String name = find("members", "AgentId", enrolment.getInt("PrId")).getString("AgntName");
			result.put(new JSONObject().put("Bid_Amt", bid.getInt("Bid_Amt"))
					.put("Grp_Name", group(enrolment).getString("GroupName"))
					.put("Pr_First", name.split(" ")[0]).put("Chit_No", enrolment.getInt("ChitNo")));
		}
		return result;
	}

	/** A receipt waiting for the gateway; its TRId is the gateway's transaction id. */
	private JSONObject receipt(JSONObject request) throws Exception {
		if (find("enrolments", "Enl_ID", request.optInt("Enl_ID")) == null) {
			return new JSONObject().put("TRId", 0);
		}
		int trId = nextId++;
		data.getJSONArray("receipts").put(new JSONObject().put("TRId", trId).put("Enl_ID", request.optInt("Enl_ID"))
				.put("Rect_TotAmt", request.optInt("Rect_TotAmt"))
				.put("RectDate", new SimpleDateFormat("dd/MM/yyyy").format(new Date()))
				.put("Status", "Pending").put("PaymentStatus", "Unpaid"));
		return new JSONObject().put("TRId", trId);
	}

	/** The member's gateway receipts; the app always sends Enlid "2", which does not narrow them here. */
	private JSONArray gatewayReceipts(JSONObject request) throws Exception {
		JSONArray result = new JSONArray();
		int member = person(request, "Prid");
		for (JSONObject receipt : all("receipts")) {
			JSONObject enrolment = find("enrolments", "Enl_ID", receipt.getInt("Enl_ID"));
			if (enrolment.getInt("PrId") == member) {
				result.put(new JSONObject().put("ChitRef", chitRef(enrolment))
						.put("PaymentStatus", receipt.getString("PaymentStatus"))
						.put("RectAmt", String.valueOf(receipt.getInt("Rect_TotAmt")))
						.put("RectDate", receipt.getString("RectDate")).put("RectSr", String.valueOf(result.length() + 1))
						.put("Status", receipt.getString("Status")));
			}
		}
		return result;
	}
}
