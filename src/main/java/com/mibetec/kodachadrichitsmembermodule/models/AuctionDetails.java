/*
 * Wraps one auction row from a JSON object. The constructor reads ten keys: installment number,
 * date, start and end times, the AcnRmDtld_ID and AcnRmHdr_ID identifiers, the maximum, minimum
 * and most recent bid amounts, and BidTimer. Getters and setters expose each field. Date, times
 * and timer stay as unparsed strings. AcnRmHdr_ID is kept as a String here, whereas
 * AuctionDetailsAmount reads the same key as an int.
 */
package com.mibetec.kodachadrichitsmembermodule.models;

import org.json.JSONException;
import org.json.JSONObject;

public class AuctionDetails {
	/**
	 * auctionNo is never filled by the constructor, so it stays 0 until setAuctionNo is called.
	 */
	private int acnRmDtld_ID, inst_No, maxBid_Amt, minBid_Amt,recentBidAmt, auctionNo;
	private  String acnRmHdr_ID, acn_Date,auctionStartTime,auctionEndTime,bidTimer;

	/**
	 * Reads run in the order written, so a missing "AcnRmDtld_ID" leaves both IDs, the three bid
	 * amounts and the timer at 0 or null, while the installment number, date and both times are
	 * already set.
	 */
	public AuctionDetails(JSONObject json) {
		try {
			inst_No= json.getInt("Inst_No");
			acn_Date= json.getString("Acn_Date");
			auctionStartTime = json.getString("StartTime");
			auctionEndTime = json.getString("EndTime");
			acnRmDtld_ID = json.getInt("AcnRmDtld_ID");
			acnRmHdr_ID = json.getString("AcnRmHdr_ID");
			maxBid_Amt = json.getInt("MaxBid_Amt");
			minBid_Amt = json.getInt("MinBid_Amt");
			recentBidAmt=json.getInt("RecentBidAmt");
			 bidTimer=json.getString("BidTimer");
		} catch (JSONException e) {
			// The exception is printed and swallowed, so a partly filled object is still returned
			// to the caller.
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

	public String getAcnRmHdr_ID() {
		return acnRmHdr_ID;
	}

	public void setAcnRmHdr_ID(String acnRmHdr_ID) {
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
