/*
 * Holds a parsed gateway answer as strings; the class only exposes getters, so its package-private
 * fields must be filled from outside the class.
 */
package com.pellavio.p2p.dto.receive;

/**
 * The crs answer of the gateway. Fields stay null when the answer has no element of that name.
 */
public class ResultDto {

	String code;
	String msg;
	String sign;
	String balance;
	String order_id;
	String info;

	public String getCode() {
		return code;
	}
	public String getMsg() {
		return msg;
	}
	public String getSign() {
		return sign;
	}
	public String getBalance() {
		return balance;
	}
	public String getOrder_id() {
		return order_id;
	}
	public String getInfo() {
		return info;
	}

}
