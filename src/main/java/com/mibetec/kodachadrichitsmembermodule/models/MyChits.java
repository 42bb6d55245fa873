/*
 * Describes one chit enrollment parsed from a JSON object through opt accessors, so a missing key
 * never throws. An absent or unconvertible int becomes 0, and an absent string becomes an empty
 * string. Getters and setters expose each field, and eNL_POS has its own pair ahead of the
 * constructor.
 */
package com.mibetec.kodachadrichitsmembermodule.models;

import org.json.JSONObject;

public class MyChits {
	private int enl_ID, runInst, chit_value;
	private String paidupto, chitRef,nextAuctionDate;
	private int iNST_NOS;
	private String  eNL_POS;
	
	public String geteNL_POS() {
		return eNL_POS;
	}

	public void seteNL_POS(String eNL_POS) {
		this.eNL_POS = eNL_POS;
	}

	public MyChits(JSONObject json) {
		
			// The key here is "Enl_Id" with a lowercase d, unlike the "Enl_ID" read by the other
			// models. A mismatch silently yields 0 because optInt does not throw.
			enl_ID = json.optInt("Enl_Id");
			iNST_NOS= json.optInt("INST_NOS");
			runInst = json.optInt("RunInst");
			// The key "chit_value" is lowercase. Since optInt also returns 0 for a value that
			// cannot be converted, a 0 here cannot be told apart from a missing key.
			chit_value = json.optInt("chit_value");
			paidupto = json.optString("paidupto");
			chitRef = json.optString("ChitRef");
			eNL_POS = json.optString("ENL_POS");
			nextAuctionDate=json.optString("NextAuctionDate");

		
	}

	public int getEnl_ID() {
		return enl_ID;
	}

	public void setEnl_ID(int enl_ID) {
		this.enl_ID = enl_ID;
	}

	public int getRunInst() {
		return runInst;
	}

	public void setRunInst(int runInst) {
		this.runInst = runInst;
	}

	public int getChit_value() {
		return chit_value;
	}

	public void setChit_value(int chit_value) {
		this.chit_value = chit_value;
	}

	public String getPaidupto() {
		return paidupto;
	}

	public void setPaidupto(String paidupto) {
		this.paidupto = paidupto;
	}

	public String getChitRef() {
		return chitRef;
	}

	public void setChitRef(String chitRef) {
		this.chitRef = chitRef;
	}

	public int getINST_NOS() {
		return iNST_NOS;
	}

	public void setINST_NOS(int iNST_NOS) {
		this.iNST_NOS = iNST_NOS;
	}

	public String getNextAuctionDate() {
		return nextAuctionDate;
	}

	public void setNextAuctionDate(String nextAuctionDate) {
		this.nextAuctionDate = nextAuctionDate;
	}

	  
}
