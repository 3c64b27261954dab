/*
 * Request payload of a merchant id and a user id. It has setters but no getters, and its only
 * constructor requires both values.
 */
package com.pellavio.p2p.dto.request;

public class BalanceDto extends BaseDto {

	String merchant_id;
	String user_id;
	
	public BalanceDto(String merchant_id, String user_id) {
		super();
		this.merchant_id = merchant_id;
		this.user_id = user_id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
}
