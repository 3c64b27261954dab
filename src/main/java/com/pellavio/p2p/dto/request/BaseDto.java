/*
 * Base of the request DTOs here, giving each one a requestXml string with a getter and setter.
 */
package com.pellavio.p2p.dto.request;

public class BaseDto {

	String requestXml;
	
	public String getRequestXml() {
		return requestXml;
	}

	public void setRequestXml(String requestXml) {
		this.requestXml = requestXml;
	}

}
