/*
 * Carries an Enl_ID, an InstNo, a group reference and a SubName read from JSON, and renders as its
 * group reference alone.
 */
package com.mibetec.kodachadrichitsmembermodule.models;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoFIllInform {
	private int enl_ID, instNo;
	private String grpRef;
	private String subName;

	/**
	 * Keys are read in order, so a missing "GrpRef" leaves grpRef and subName null while both ints
	 * are already set.
	 */
	public AutoFIllInform(JSONObject json) {
		try {
			enl_ID = json.getInt("Enl_ID");
			 instNo = json.getInt("InstNo");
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




	public int getInstNo() {
		return instNo;
	}




	public void setInstNo(int instNo) {
		this.instNo = instNo;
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
	   * The object's text form is only grpRef, so two entries with the same group reference look
	   * identical, and the result is null if GrpRef failed to parse.
	   */
	  @Override
	public String toString() {
		  
		  return grpRef;
	}
}
