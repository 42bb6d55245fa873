package com.mibetec.kodachadrichitsmembermodule.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One address of GetContactUsDetailsResult. Its text marks line breaks with "<br />".
 */
public class Contact_Us {
	private String response;

	public Contact_Us(JSONObject json) {
		try {
			response = json.getString("Response");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getResponse() {
		return response;
	}
}
