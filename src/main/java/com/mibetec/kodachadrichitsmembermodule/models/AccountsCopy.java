/*
 * Holds one account row built from a JSON object, with plain getters and setters over the parsed
 * values. The constructor copies fifteen keys into fields: AdjInst, ChitRef, Date and Pname become
 * strings, and every other key becomes an int. Parsing happens once, in the order written, inside
 * a single try block. The first missing or non-numeric key therefore stops the remaining reads and
 * leaves those fields at 0 or null, yet the object is still returned.
 */
package com.mibetec.kodachadrichitsmembermodule.models;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountsCopy {
	private  String adjInst;
	/**
	 * The seven money values are plain ints, so an amount with a fractional part or beyond the int
	 * range cannot be held exactly.
	 */
	private  int netDue, paid, payble, penalty, subAmt,charges,rectAmt;
	private  String chitRef,  date, pname;
	private  int dividend, paidDividend;
	private  int paidUpTo, instAmt;
	/**
	 * Reads run top to bottom, so the order sets what survives a failure: if "Penalty" is absent,
	 * adjInst, charges, netDue, paid and payble keep their values, while penalty and every field
	 * read after it stay at 0 or null.
	 */
	public AccountsCopy(JSONObject json) {
		try {
			 adjInst = json.getString("AdjInst");
			 charges = json.getInt ("Charges");
			 netDue = json.getInt ("NetDue");
			 paid = json.getInt ("Paid");
			 payble = json.getInt ("Payble");
			 penalty = json.getInt ("Penalty");
			 rectAmt = json.getInt ("RectAmt");
			 subAmt = json.getInt ("SubAmt");
			 chitRef = json.getString("ChitRef");	
			 date = json.getString("Date");	
			 pname = json.getString("Pname");
			 dividend = json.getInt ("Dividend");
			 // Key names must match the JSON spelling exactly, including the underscore in
			 // "Paid_Dividend" and "Inst_Amt" that the field names drop.
			 paidDividend = json.getInt ("Paid_Dividend");
			 paidUpTo = json.getInt ("PaidUpTo");
			 instAmt = json.getInt("Inst_Amt");
									
 
		} catch (JSONException e) {
			// The failure is only printed, so callers get no signal and should treat a 0 or null
			// field as possibly unparsed.
			e.printStackTrace();
		}
	}
	public String getAdjInst() {
		return adjInst;
	}

	public void setAdjInst(String adjInst) {
		this.adjInst = adjInst;
	}

	public int getNetDue() {
		return netDue;
	}

	public void setNetDue(int netDue) {
		this.netDue = netDue;
	}

	public int getPaid() {
		return paid;
	}

	public void setPaid(int paid) {
		this.paid = paid;
	}

	public int getPayble() {
		return payble;
	}

	public void setPayble(int payble) {
		this.payble = payble;
	}

	public int getPenalty() {
		return penalty;
	}

	public void setPenalty(int penalty) {
		this.penalty = penalty;
	}

	public int getSubAmt() {
		return subAmt;
	}

	public void setSubAmt(int subAmt) {
		this.subAmt = subAmt;
	}

	public int getCharges() {
		return charges;
	}

	public void setCharges(int charges) {
		this.charges = charges;
	}

	public int getRectAmt() {
		return rectAmt;
	}

	public void setRectAmt(int rectAmt) {
		this.rectAmt = rectAmt;
	}

	public String getChitRef() {
		return chitRef;
	}

	public void setChitRef(String chitRef) {
		this.chitRef = chitRef;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public int getDividend() {
		return dividend;
	}

	public void setDividend(int dividend) {
		this.dividend = dividend;
	}

	public int getPaidDividend() {
		return paidDividend;
	}

	public void setPaidDividend(int paidDividend) {
		this.paidDividend = paidDividend;
	}

	public int getPaidUpTo() {
		return paidUpTo;
	}

	public void setPaidUpTo(int paidUpTo) {
		this.paidUpTo = paidUpTo;
	}

	public int getInstAmt() {
		return instAmt;
	}

	public void setInstAmt(int instAmt) {
		this.instAmt = instAmt;
	}





}
