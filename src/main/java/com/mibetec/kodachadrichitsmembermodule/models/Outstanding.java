/*
 * Holds one group's outstanding amounts for an enrollment parsed from JSON, with Due, Others,
 * Penality and Total as ints and GrpRef and PendInst as strings, plus getters and setters. Total
 * is taken as sent and is not computed from the other amounts here.
 */
package com.mibetec.kodachadrichitsmembermodule.models;

import org.json.JSONException;
import org.json.JSONObject;

public class Outstanding {
	private int enl_ID, due, others, penality,total;
	private String grpRef, pendInst;

	/**
	 * Total is read last, so a failure on any earlier key leaves total at 0 even when the JSON
	 * carries it, and leaves grpRef or pendInst null if they came after the failure.
	 */
	public Outstanding(JSONObject json) {
		try {
			enl_ID = json.getInt("Enl_ID");
			due = json.getInt("Due");
			others = json.getInt("Others");
			penality = json.getInt("Penality");
			grpRef = json.getString("GrpRef");
			pendInst = json.getString("PendInst");
			total = json.getInt("Total");

		} catch (JSONException e) {
			// The error is only printed, and the partly filled object is still returned.
			e.printStackTrace();
		}
	}

	public int getEnl_ID() {
		return enl_ID;
	}

	public void setEnl_ID(int enl_ID) {
		this.enl_ID = enl_ID;
	}

	public int getDue() {
		return due;
	}

	public void setDue(int due) {
		this.due = due;
	}

	public int getOthers() {
		return others;
	}

	public void setOthers(int others) {
		this.others = others;
	}

	public int getPenality() {
		return penality;
	}

	public void setPenality(int penality) {
		this.penality = penality;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getGrpRef() {
		return grpRef;
	}

	public void setGrpRef(String grpRef) {
		this.grpRef = grpRef;
	}

	public String getPendInst() {
		return pendInst;
	}

	public void setPendInst(String pendInst) {
		this.pendInst = pendInst;
	}

}
