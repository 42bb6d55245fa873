/*
 * Holds a member's profile as text fields read from a JSON object with getString, exposed through
 * plain getters and setters. The JSON keys carry the same m_ prefix as the fields. Every read sits
 * in one try block, so the first key that is missing stops the remaining reads and leaves those
 * fields null.
 */
package com.mibetec.kodachadrichitsmembermodule.models;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProfile {

	/**
	 * Every field is a String, including the phone and fax numbers, so no numeric checking or
	 * formatting happens in this class.
	 */
	private String m_Address;
	private String m_Name;
	private String m_Pr_Cell;
	private String m_Pr_Email;
	private String m_Pr_Fax;
	private String m_Pr_OffPh1;
	private String m_Pr_OffPh2;
	private String m_Pr_Photo;
	private String m_Pr_Resph1;
	private String m_Pr_Resph2;
	private String m_Pr_Signature;
	private String m_Pr_So;

	/**
	 * Reads run in the order written: if "m_Pr_Email" is missing, address, name and cell keep
	 * their values, while email and every field read after it stay null.
	 */
	public MyProfile(JSONObject json) {
		try {
			m_Address = json.getString("m_Address");
			m_Name = json.getString("m_Name");
			m_Pr_Cell = json.getString("m_Pr_Cell");
			m_Pr_Email = json.getString("m_Pr_Email");
			m_Pr_Fax = json.getString("m_Pr_Fax");
			m_Pr_OffPh1 = json.getString("m_Pr_OffPh1");
			m_Pr_OffPh2 = json.getString("m_Pr_OffPh2");
			m_Pr_Photo = json.getString("m_Pr_Photo");
			m_Pr_Resph1 = json.getString("m_Pr_Resph1");
			m_Pr_Resph2 = json.getString("m_Pr_Resph2");
			m_Pr_Fax = json.getString("m_Pr_Fax");
			m_Pr_So = json.getString("m_Pr_So");

		} catch (JSONException e) {
			// The exception is printed and swallowed, so the constructor returns normally even
			// when most fields are null.
			e.printStackTrace();
		}
	}

	public String getM_Address() {
		return m_Address;
	}

	public void setM_Address(String m_Address) {
		this.m_Address = m_Address;
	}

	public String getM_Name() {
		return m_Name;
	}

	public void setM_Name(String m_Name) {
		this.m_Name = m_Name;
	}

	public String getM_Pr_Cell() {
		return m_Pr_Cell;
	}

	public void setM_Pr_Cell(String m_Pr_Cell) {
		this.m_Pr_Cell = m_Pr_Cell;
	}

	public String getM_Pr_Email() {
		return m_Pr_Email;
	}

	public void setM_Pr_Email(String m_Pr_Email) {
		this.m_Pr_Email = m_Pr_Email;
	}

	public String getM_Pr_Fax() {
		return m_Pr_Fax;
	}

	public void setM_Pr_Fax(String m_Pr_Fax) {
		this.m_Pr_Fax = m_Pr_Fax;
	}

	public String getM_Pr_OffPh1() {
		return m_Pr_OffPh1;
	}

	public void setM_Pr_OffPh1(String m_Pr_OffPh1) {
		this.m_Pr_OffPh1 = m_Pr_OffPh1;
	}

	public String getM_Pr_OffPh2() {
		return m_Pr_OffPh2;
	}

	public void setM_Pr_OffPh2(String m_Pr_OffPh2) {
		this.m_Pr_OffPh2 = m_Pr_OffPh2;
	}

	public String getM_Pr_Photo() {
		return m_Pr_Photo;
	}

	public void setM_Pr_Photo(String m_Pr_Photo) {
		this.m_Pr_Photo = m_Pr_Photo;
	}

	public String getM_Pr_Resph1() {
		return m_Pr_Resph1;
	}

	public void setM_Pr_Resph1(String m_Pr_Resph1) {
		this.m_Pr_Resph1 = m_Pr_Resph1;
	}

	public String getM_Pr_Resph2() {
		return m_Pr_Resph2;
	}

	public void setM_Pr_Resph2(String m_Pr_Resph2) {
		this.m_Pr_Resph2 = m_Pr_Resph2;
	}

	public String getM_Pr_Signature() {
		return m_Pr_Signature;
	}

	public void setM_Pr_Signature(String m_Pr_Signature) {
		this.m_Pr_Signature = m_Pr_Signature;
	}

	public String getM_Pr_So() {
		return m_Pr_So;
	}

	public void setM_Pr_So(String m_Pr_So) {
		this.m_Pr_So = m_Pr_So;
	}

}
