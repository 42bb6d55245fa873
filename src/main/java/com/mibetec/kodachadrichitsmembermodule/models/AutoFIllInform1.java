/*
 * Carries an Enl_ID, a TrNo value, a group reference and a SubName read from JSON, and renders as
 * its group reference alone.
 */
package com.mibetec.kodachadrichitsmembermodule.models;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoFIllInform1 {
	private int enl_ID, tr_No;
	private String grpRef;
	private String subName;

	/**
	 * Unlike AutoFIllInform this reads "TrNo" instead of "InstNo". If that key is missing, tr_No
	 * stays 0 and grpRef and subName stay null.
	 */
	public AutoFIllInform1(JSONObject json) {
		try {
			enl_ID = json.getInt("Enl_ID");
			 tr_No = json.getInt("TrNo");
			grpRef = json.getString("GrpRef");
			subName = json.getString("SubName");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	


	public int getEnl_ID() {
		return enl_ID;
	}




	public void setEnl_ID(int enl_ID) {
		this.enl_ID = enl_ID;
	}




	public int getTr_No() {
		return tr_No;
	}




	public void setTr_No(int tr_No) {
		this.tr_No = tr_No;
	}




	public String getGrpRef() {
		return grpRef;
	}

	public void setGrpRef(String grpRef) {
		this.grpRef = grpRef;
	}

	public String getSubName() {
		return subName;
	}

	public void setSubName(String subName) {
		this.subName = subName;
	}
	  /**
	   * The text form is grpRef only, and it is null if GrpRef could not be read.
	   */
	  @Override
	public String toString() {
		  
		  return grpRef;
	}
}
