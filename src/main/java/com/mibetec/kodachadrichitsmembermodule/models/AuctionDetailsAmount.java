/*
 * Wraps one auction row from a JSON object with the same ten keys as AuctionDetails, except that
 * AcnRmHdr_ID is read as an int. The constructor fills the fields once, and getters and setters
 * expose them. Date, start time, end time and BidTimer stay as unparsed strings. auctionNo is not
 * read from JSON and stays 0 until setAuctionNo is called.
 */
package com.mibetec.kodachadrichitsmembermodule.models;

import org.json.JSONException;
import org.json.JSONObject;

public class AuctionDetailsAmount {
	/**
	 * All the identifiers and amounts are ints, so the header ID must be numeric in the JSON for
	 * this class to parse it.
	 */
	private int acnRmDtld_ID, acnRmHdr_ID, inst_No, maxBid_Amt, minBid_Amt,recentBidAmt, auctionNo;
	private  String acn_Date,auctionStartTime,auctionEndTime,bidTimer;

	/**
	 * getInt accepts a number or a numeric string for AcnRmHdr_ID. A non-numeric header ID such as
	 * "H1" throws here, after the installment number, date, times and detail ID are already set,
	 * and leaves the three bid amounts at 0 and bidTimer null.
	 */
	public AuctionDetailsAmount(JSONObject json) {
		try {
			inst_No= json.getInt("Inst_No");
			acn_Date= json.getString("Acn_Date");
			auctionStartTime = json.getString("StartTime");
			auctionEndTime = json.getString("EndTime");
			acnRmDtld_ID = json.getInt("AcnRmDtld_ID");
			acnRmHdr_ID = json.getInt("AcnRmHdr_ID");
			maxBid_Amt = json.getInt("MaxBid_Amt");
			minBid_Amt = json.getInt("MinBid_Amt");
			recentBidAmt=json.getInt("RecentBidAmt");
			 bidTimer=json.getString("BidTimer");
		} catch (JSONException e) {
			// The error is only printed, so the caller receives the partly filled object with no
			// indication of failure.
			e.printStackTrace();
		}
	}

	public int getAuctionNo() {
		return auctionNo;
	}

	public void setAuctionNo(int auctionNo) {
		this.auctionNo = auctionNo;
	}

	public int getAcnRmDtld_ID() {
		return acnRmDtld_ID;
	}

	public void setAcnRmDtld_ID(int acnRmDtld_ID) {
		this.acnRmDtld_ID = acnRmDtld_ID;
	}

	public int getAcnRmHdr_ID() {
		return acnRmHdr_ID;
	}

	public void setAcnRmHdr_ID(int acnRmHdr_ID) {
		this.acnRmHdr_ID = acnRmHdr_ID;
	}

	public int getInst_No() {
		return inst_No;
	}

	public void setInst_No(int inst_No) {
		this.inst_No = inst_No;
	}

	public int getMaxBid_Amt() {
		return maxBid_Amt;
	}

	public void setMaxBid_Amt(int maxBid_Amt) {
		this.maxBid_Amt = maxBid_Amt;
	}

	public int getMinBid_Amt() {
		return minBid_Amt;
	}

	public void setMinBid_Amt(int minBid_Amt) {
		this.minBid_Amt = minBid_Amt;
	}

	public int getRecentBidAmt() {
		return recentBidAmt;
	}

	public void setRecentBidAmt(int recentBidAmt) {
		this.recentBidAmt = recentBidAmt;
	}

	public String getAcn_Date() {
		return acn_Date;
	}

	public void setAcn_Date(String acn_Date) {
		this.acn_Date = acn_Date;
	}
	public String getAuctionStartTime() {
		return auctionStartTime;
	}

	public void setAuctionStartTime(String auctionStartTime) {
		this.auctionStartTime = auctionStartTime;
	}
	public String getAuctionEndTime() {
		return auctionEndTime;
	}

	public void setAuctionEndTime(String auctionEndTime) {
		this.auctionEndTime = auctionEndTime;
	}

	public String getBidTimer() {
		return bidTimer;
	}

	public void setBidTimer(String bidTimer) {
		this.bidTimer = bidTimer;
	}






}
