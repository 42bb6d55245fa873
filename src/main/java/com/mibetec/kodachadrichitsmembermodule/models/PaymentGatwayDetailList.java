/*
 * Wraps one payment record from JSON as six string fields with getters and setters. RectAmt stays
 * text here, whereas AccountsCopy reads its own RectAmt as an int, so any arithmetic needs a parse
 * by the caller. Keys are read in order inside one try block, so a missing key leaves it and every
 * later field null.
 */
package com.mibetec.kodachadrichitsmembermodule.models;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentGatwayDetailList {
      /**
       * These fields have package access, so other classes in this package can read or change them
       * directly without the getters.
       */
      String chitRef, paymentStatus,rectAmt,rectDate,rectSr,status;
      
     

	/**
	 * Status and PaymentStatus are separate keys kept apart, and nothing here compares them. If
	 * "RectDate" is missing, chitRef, paymentStatus and rectAmt keep their values, while rectDate,
	 * rectSr and status stay null.
	 */
	public PaymentGatwayDetailList(JSONObject json) {
		try {
			 chitRef= json.getString("ChitRef");
			 paymentStatus= json.getString("PaymentStatus");
			 rectAmt= json.getString("RectAmt");
			 rectDate= json.getString("RectDate");
			 rectSr= json.getString("RectSr");
			 status= json.getString("Status");
			
		} catch (JSONException e) {
			// The exception is printed and swallowed, so callers receive the object regardless of
			// how many fields were read.
			e.printStackTrace();
		}
	}

	public String getChitRef() {
		return chitRef;
	}

	public void setChitRef(String chitRef) {
		this.chitRef = chitRef;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public String getRectAmt() {
		return rectAmt;
	}

	public void setRectAmt(String rectAmt) {
		this.rectAmt = rectAmt;
	}

	public String getRectDate() {
		return rectDate;
	}

	public void setRectDate(String rectDate) {
		this.rectDate = rectDate;
	}

	public String getRectSr() {
		return rectSr;
	}

	public void setRectSr(String rectSr) {
		this.rectSr = rectSr;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	

	
}
