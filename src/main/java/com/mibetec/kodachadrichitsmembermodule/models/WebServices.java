/*
 * Sends JSON requests to the member-services operations and turns the JSON replies into lists of
 * model objects. Each list method posts its request through postRequest, which first asks
 * isNetworkAvailable whether the device is online and then returns the raw reply text, or null.
 * The list method then looks for an array under a key made of the operation name plus "Result" and
 * builds one model object per element. The URL fields are the only shared state, and every call
 * blocks on network I/O until the reply has been read.
 */
package com.mibetec.kodachadrichitsmembermodule.models;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ParseException;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class WebServices {
	private static final String TAG = "WebServices";

    /**
     * Each operation URL below appends a slash and the operation name to this base. DOMAIN_NAME2
     * already ends in a slash, so page names are appended to it directly.
     */
    private static final String DOMAIN_NAME = "https://m.memberservices.example/ChitcareServices.svc";
	private static final String DOMAIN_NAME2 = "https://m.memberservices.example/";

    public static final String MEMBER_LOGIN_URL = DOMAIN_NAME + "/MemberLogin";
	/**
	 * Each response wraps its array in a key made of the operation name plus "Result", so this
	 * spelling must stay in step with the key read in getUpcomingGroupList.
	 */
	public static final String UPCOMING_GROUPS_URL = DOMAIN_NAME + "/UpcommingGroupsRetrive";
	public static final String ACCOUNT_COPY_URL = DOMAIN_NAME + "/GetAccountCopyForMob";
	public static final String COLLECTION_AGENT_OUTSTAND_INFOR_URL = DOMAIN_NAME + "/CollectionAgentOutstandingInformation";
	public static final String FORGET_PASSWORD_URL = DOMAIN_NAME + "/ForgetPWD";
	public static final String CHANGE_PASSWORD_URL = DOMAIN_NAME + "/ChangePWD";
	public static final String PERSONS_NAME_ADDRESS_URL = DOMAIN_NAME + "/GetPersonsNameAddress";
	public static final String GET_PERSON_INFORMATION_FOR_MEMBER_CHITS_URL = DOMAIN_NAME + "/GetPersonInformationForMemberChits";
	public static final String GET_CONTACTUS_DETAILS_URL = DOMAIN_NAME + "/GetContactUsDetails";
    public static final String AUCTION_ROOM_ENTRIES_RETRIVE_URL = DOMAIN_NAME + "/AuctionRoomEntriesRetrive";
    public static final String AUCTION_DETAIL_INSERT_URL = DOMAIN_NAME + "/AuctionRoomDetailsInsert";
    public static final String AUCTION_MAX_BIDAMOUNT_RETRIVE_URL = DOMAIN_NAME + "/AuctionRoomMaxBidAmtRetrive";
    public static final String AUCTION_DETAILS_RETRIVE_URL = DOMAIN_NAME + "/AuctionRoomDetailsRetrive";
    public static final String AUTO_FILL_INFORMATION_URL = DOMAIN_NAME + "/ChitRefAutoFillMyBidInformation";
    public static final String AUCTION_DETAILS_AUTOFILL_INFORMATION_URL = DOMAIN_NAME + "/ChitRefAutoFillInformation";
    /**
     * Unlike the constants above, these URL fields are not final, so any code can reassign them
     * while the app runs.
     */
    public static String INSERT_DATA_FOR_TRID_URL = DOMAIN_NAME + "/MemberReceiptInsert";
    public static String PAYMENT_GATEWAY_DETAILS_URL = DOMAIN_NAME + "/GetGatewayReceipts";
    public static String SUCCESS_URL = DOMAIN_NAME2 + "PayumoneyPaymentSuccess.aspx";
    public static String FAILED_URL = DOMAIN_NAME2 + "PayumoneyPaymentSuccess.aspx";
    /** The payment gateway's form page, and the company's merchant key there (not in this code). */
    public static String PAYMENT_GATEWAY_URL = "https://payment-gateway.example/_payment";
    public static String PAYMENT_GATEWAY_KEY = "";


    /**
     * Returns false when the active network is a failover connection. It returns true only when an
     * active network exists and is both available and connected, and false when there is no active
     * network. getActiveNetworkInfo is queried again for each test.
     */
    public static boolean isNetworkAvailable(Context context) throws Exception {
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conn.getActiveNetworkInfo() != null
				&& conn.getActiveNetworkInfo().isFailover()) {
			return false;
		}
		if (conn.getActiveNetworkInfo() != null
				&& conn.getActiveNetworkInfo().isAvailable()
				&& conn.getActiveNetworkInfo().isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Posts data as a UTF-8 JSON body and returns the reply body as a string. It returns null when
	 * the device is offline, or when encoding, sending or reading fails. data must be non-null,
	 * because toString runs before any of these checks.
	 */
	public static String postRequest(String urlString, JSONObject data, Context context) {
		String response = null;
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(urlString);
		String stringData = data.toString();
		// The request body may carry passwords, so only the URL is logged
		Log.i(TAG, "===> postRequest(" + urlString + ")");
		
		// If the connectivity check throws, the device counts as offline: the request is skipped
		// and the method returns null.
		boolean isInternetConn = false;
		try {
			isInternetConn = isNetworkAvailable(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (isInternetConn) {
			 try {
			httppost.setEntity(new StringEntity(stringData, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
			// Marks both the request body and the expected reply as JSON.
			httppost.setHeader("Accept", "application/json");
			httppost.setHeader("Content-type", "application/json");
			HttpResponse httpResponse;
			try {
				httpResponse = httpclient.execute(httppost);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			try {
				// Reads the whole body whatever the HTTP status is. An error page therefore comes
				// back as text, and the callers then fail to parse it as JSON.
				response = EntityUtils.toString(httpResponse.getEntity());
			} catch (ParseException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			Log.i(TAG, "<=== postRequest response: " + urlString + ", " + response);
		}
		// Reached on the offline path or after a successful read, and releases the connections
		// this call's client opened.
		httpclient.getConnectionManager().shutdown();
		return response;
	}
	
	/**
	 * Returns the upcoming groups, or an empty list when the request fails, the reply is not JSON
	 * or the key is absent. A null reply makes the JSONObject constructor throw, so it also ends
	 * in the catch. The list is created outside the try, so a failure part way through keeps the
	 * elements already added. For example, if element 2 of 5 is not an object, getJSONObject
	 * throws and the list holds only elements 0 and 1.
	 */
	public static List<UpcomingGroups> getUpcomingGroupList(JSONObject json, Context context) {
		String res;
		List<UpcomingGroups> upComingGroupList = new ArrayList<UpcomingGroups>();
		try {
			res = postRequest(UPCOMING_GROUPS_URL, json, context);
			JSONObject jsonRes = new JSONObject(res);
			
			if(jsonRes.has("UpcommingGroupsRetriveResult")){
	             JSONArray array = jsonRes.getJSONArray("UpcommingGroupsRetriveResult");
	             for (int i = 0; i < array.length(); i++) {
	            	 UpcomingGroups upComing = new UpcomingGroups(array.getJSONObject(i));
	            	 upComingGroupList.add(upComing);
	             }
	         }
		} catch (Exception e) {

		}
		
		return upComingGroupList;
	}

    /**
     * Follows the same flow as getUpcomingGroupList for the member's chits, read under
     * GetPersonInformationForMemberChitsResult. It too returns a partial list when an element is
     * not an object.
     */
    public static List<MyChits> getMyChitsList(JSONObject json, Context context) {
        String res;
		List<MyChits> myChitsList = new ArrayList<MyChits>();
        try {
            res = postRequest(GET_PERSON_INFORMATION_FOR_MEMBER_CHITS_URL, json, context);
            JSONObject jsonRes = new JSONObject(res);

            if(jsonRes.has("GetPersonInformationForMemberChitsResult")){
                JSONArray array = jsonRes.getJSONArray("GetPersonInformationForMemberChitsResult");
                for (int i = 0; i < array.length(); i++) {
                    MyChits chits = new MyChits(array.getJSONObject(i));
                    myChitsList.add(chits);
                }
            }
        } catch (Exception e) {

        }

        return myChitsList;
    }

	/**
	 * Follows the same flow for the contact details under GetContactUsDetailsResult, wrapping each
	 * element in Contact_Us.
	 */
	public static List<Contact_Us> getContactUs(JSONObject json, Context context) {
		String res;
		List<Contact_Us> myAddressList = new ArrayList<Contact_Us>();
		try {
			res = postRequest(GET_CONTACTUS_DETAILS_URL, json, context);
			JSONObject jsonRes = new JSONObject(res);

			if(jsonRes.has("GetContactUsDetailsResult")){
				JSONArray array = jsonRes.getJSONArray("GetContactUsDetailsResult");
				for (int i = 0; i < array.length(); i++) {
					Contact_Us address = new Contact_Us(array.getJSONObject(i));
					myAddressList.add(address);
				}
			}
		} catch (Exception e) {

		}

		return myAddressList;
	}

	/**
	 * Follows the same flow for the collection agent's outstanding entries under
	 * CollectionAgentOutstandingInformationResult.
	 */
	public static List<Outstanding> getOutstandList(JSONObject json, Context context) {
		String res;
		List<Outstanding> outstandingList = new ArrayList<Outstanding>();
		try {
			res = postRequest(COLLECTION_AGENT_OUTSTAND_INFOR_URL, json, context);
			JSONObject jsonRes = new JSONObject(res);

			if(jsonRes.has("CollectionAgentOutstandingInformationResult")){
				JSONArray array = jsonRes.getJSONArray("CollectionAgentOutstandingInformationResult");
				for (int i = 0; i < array.length(); i++) {
					Outstanding outstand = new Outstanding(array.getJSONObject(i));
					outstandingList.add(outstand);
				}
			}
		} catch (Exception e) {

		}

		return outstandingList;
	}

	/**
	 * Follows the same flow for the account copy entries under GetAccountCopyForMobResult,
	 * wrapping each element in AccountsCopy.
	 */
	public static List<AccountsCopy> getAccountsList(JSONObject json, Context context) {
		String res;
		List<AccountsCopy> AccountsList = new ArrayList<AccountsCopy>();
		try {
			res = postRequest(ACCOUNT_COPY_URL, json, context);
			JSONObject jsonRes = new JSONObject(res);

			if(jsonRes.has("GetAccountCopyForMobResult")){
				JSONArray array = jsonRes.getJSONArray("GetAccountCopyForMobResult");
				for (int i = 0; i < array.length(); i++) {
					AccountsCopy agen = new AccountsCopy(array.getJSONObject(i));
					AccountsList.add(agen);
				}
			}
		} catch (Exception e) {

		}

		return AccountsList;
	}

    /**
     * Posts to the my-bid autofill operation. Because this loop uses optJSONObject, an element
     * that is not an object does not end it: null is passed to the AutoFIllInform constructor for
     * that element.
     */
    public static List<AutoFIllInform> getAutoFIllInformationData(JSONObject json, Context context){
        String res;
        List<AutoFIllInform> list = new ArrayList<>();
        try {
            res = postRequest(AUTO_FILL_INFORMATION_URL, json, context);
            JSONObject jsonRes = new JSONObject(res);
            if (jsonRes.has("ChitRefAutoFillMyBidInformationResult")){
                JSONArray jsonData = jsonRes.getJSONArray("ChitRefAutoFillMyBidInformationResult");
                for (int i = 0; i<jsonData.length(); i++){
                    AutoFIllInform info = new AutoFIllInform(jsonData.optJSONObject(i));
                    list.add(info);
                }
            }
        }catch(Exception e){

        }

        return list;
    }

    /**
     * Reads the gateway receipts under GetGatewayReceiptsResult. As in getAutoFIllInformationData,
     * optJSONObject passes null for an element that is not an object instead of ending the loop.
     */
    public static List<PaymentGatwayDetailList> getPaymentDetails(JSONObject json, Context context){
        String res;
        List<PaymentGatwayDetailList> list = new ArrayList<>();
        try {
            res = postRequest(PAYMENT_GATEWAY_DETAILS_URL, json, context);
            JSONObject jsonRes = new JSONObject(res);
            if (jsonRes.has("GetGatewayReceiptsResult")){
                JSONArray jsonData = jsonRes.getJSONArray("GetGatewayReceiptsResult");
                for (int i=0;i<jsonData.length();i++){
                    PaymentGatwayDetailList info = new PaymentGatwayDetailList(jsonData.optJSONObject(i));
                    list.add(info);
                }
            }
        }catch (Exception e){

        }
        return list;
    }

    /**
     * Posts to the auction room entries operation and reads AuctionRoomEntriesRetriveResult,
     * although the items are built as AuctionDetailsRetriveList. AUCTION_DETAILS_RETRIVE_URL is
     * not used here.
     */
    public static List<AuctionDetailsRetriveList> getAuctionDetailRetriveList(JSONObject json, Context context){
        String res;
        List<AuctionDetailsRetriveList> list = new ArrayList<>();
        try {
            res = postRequest(AUCTION_ROOM_ENTRIES_RETRIVE_URL, json, context);
            JSONObject jsonRes = new JSONObject(res);
            if (jsonRes.has("AuctionRoomEntriesRetriveResult")){
                JSONArray jsonData = jsonRes.getJSONArray("AuctionRoomEntriesRetriveResult");
                for (int i=0; i < jsonData.length(); i++){
                    AuctionDetailsRetriveList info = new AuctionDetailsRetriveList(jsonData.optJSONObject(i));
                    list.add(info);
                }
            }
        }catch (Exception e){

        }
        return list;
    }

    /**
     * Posts to the ChitRefAutoFillInformation operation, unlike getAutoFIllInformationData, which
     * uses the my-bid variant. It wraps each element in AutoFIllInform1, and optJSONObject gives
     * null for an element that is not an object.
     */
    public static List<AutoFIllInform1> getAuctionDataInformationData(JSONObject json, Context context){
        String res;
        List<AutoFIllInform1> list = new ArrayList<>();
        try {
            res = postRequest(AUCTION_DETAILS_AUTOFILL_INFORMATION_URL, json, context);
            JSONObject jsonRes = new JSONObject(res);
            if (jsonRes.has("ChitRefAutoFillInformationResult")){
                JSONArray jsonData = jsonRes.getJSONArray("ChitRefAutoFillInformationResult");
                for (int i=0; i<jsonData.length(); i++){
                    AutoFIllInform1 info = new AutoFIllInform1(jsonData.optJSONObject(i));
                    list.add(info);
                }
            }
        }catch (Exception e){

        }
        return list;
    }
}
