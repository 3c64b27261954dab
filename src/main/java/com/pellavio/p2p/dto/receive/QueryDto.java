/*
 * Response holding a code, a message, a sign and a list of Order records. Its private fields have
 * no setters and are read through getters only.
 */
package com.pellavio.p2p.dto.receive;

import java.util.List;

public class QueryDto {

	private String code;
	private String msg;
	private List<Order> result;
	private String sign;
	
	public String getCode() {
		return code;
	}
	public String getMsg() {
		return msg;
	}
	public List<Order> getResult() {
		return result;
	}
	public String getSign() {
		return sign;
	}
	
}
