/*
 * Holds one bid entry read from a JSON object, namely Bid_Amt, Grp_Name, Pr_First and Chit_No,
 * with getters and setters. The four keys are read in that order inside one try block, so a failed
 * read leaves that field and the later ones at 0 or null.
 */
package com.mibetec.kodachadrichitsmembermodule.models;

import org.json.JSONException;
import org.json.JSONObject;

public class AuctionDetailsRetriveList {
      private int bid_Amt, chit_No;
      private String grp_Name, pr_First;

	public AuctionDetailsRetriveList(JSONObject json) {
		try {
			 bid_Amt= json.getInt("Bid_Amt");
			grp_Name= json.getString("Grp_Name");
			pr_First= json.getString("Pr_First");
			chit_No= json.getInt("Chit_No");
		
		} catch (JSONException e) {
			// The error is only logged, and construction still completes with whatever fields were
			// read before the failure.
			e.printStackTrace();
		}
	}

	public int getBid_Amt() {
		return bid_Amt;
	}

	public void setBid_Amt(int bid_Amt) {
		this.bid_Amt = bid_Amt;
	}

	public int getChit_No() {
		return chit_No;
	}

	public void setChit_No(int chit_No) {
		this.chit_No = chit_No;
	}

	public String getGrp_Name() {
		return grp_Name;
	}

	public void setGrp_Name(String grp_Name) {
		this.grp_Name = grp_Name;
	}

	public String getPr_First() {
		return pr_First;
	}

	public void setPr_First(String pr_First) {
		this.pr_First = pr_First;
	}
	
		
}
