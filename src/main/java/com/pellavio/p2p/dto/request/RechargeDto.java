/*
 * Outgoing request with merchant and user ids, an order id, amount and fee strings, who bears the
 * fee, extra info and two URLs. The no-argument constructor leaves every field null for the
 * setters to fill.
 */
package com.pellavio.p2p.dto.request;

/**
 * Shares its simple name with com.pellavio.p2p.dto.receive.RechargeDto, which holds result fields
 * such as incash_money and succ_time. Code that uses both must qualify one of them.
 */
public class RechargeDto extends BaseDto {
	
	public RechargeDto() {
		super();
	}
	
	/**
	 * The nine strings are stored without checks, so amount and fee keep whatever format the
	 * caller passes. page_url precedes return_url, the reverse of BindPellavioPage.
	 */
	public RechargeDto(String merchant_id, String user_id, String order_id,
			String amount, String fee, String fee_taken_on, String additional_info,
			String page_url, String return_url) {
		super();
		this.merchant_id = merchant_id;
		this.user_id = user_id;
		this.order_id = order_id;
		this.amount = amount;
		this.fee = fee;
		this.fee_taken_on = fee_taken_on;
		this.additional_info = additional_info;
		this.page_url = page_url;
		this.return_url = return_url;
	}
	/**
	 * Fields have setters but no getters and are package-private, so outside this package only the
	 * inherited requestXml can be read.
	 */
	String merchant_id;
	String user_id;
	String order_id;
	String amount;
	String fee;
	String fee_taken_on;
	String additional_info;
	String page_url;
	String return_url;
	
	
	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public void setFee_taken_on(String fee_taken_on) {
		this.fee_taken_on = fee_taken_on;
	}
	public void setAdditional_info(String additional_info) {
		this.additional_info = additional_info;
	}
	public void setPage_url(String page_url) {
		this.page_url = page_url;
	}
	public void setReturn_url(String return_url) {
		this.return_url = return_url;
	}

}
