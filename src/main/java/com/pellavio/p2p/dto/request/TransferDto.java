/*
 * Request payload naming a payer and a payee, each with a user id and a type, plus a merchant id,
 * order id, amount, fee, who bears the fee and a request time. All of these are set through the
 * constructor or through setters.
 */
package com.pellavio.p2p.dto.request;

public class TransferDto extends BaseDto {

	public TransferDto() {
		super();
	}
	
	/**
	 * Ten positional Strings, with payer fields placed before payee fields for both the user id
	 * and the type. Swapping them silently exchanges the two parties' values with no compile
	 * error.
	 */
	public TransferDto(String merchant_id, String order_id,
			String payer_user_id, String payee_user_id, String payer_type,
			String payee_type, String amount, String fee,
			String fee_taken_on, String req_time) {
		super();
		this.merchant_id = merchant_id;
		this.order_id = order_id;
		this.payer_user_id = payer_user_id;
		this.payee_user_id = payee_user_id;
		this.payer_type = payer_type;
		this.payee_type = payee_type;
		this.amount = amount;
		this.fee = fee;
		this.fee_taken_on = fee_taken_on;
		this.req_time = req_time;
	}

	String merchant_id;
	String order_id;
	String payer_user_id;
	String payee_user_id;
	String payer_type;
	String payee_type;
	String amount;
	String fee;
	String fee_taken_on;
	/**
	 * req_time is stored exactly as passed; no format is checked and no clock value is filled in
	 * here.
	 */
	String req_time;
	
	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setPayer_user_id(String payer_user_id) {
		this.payer_user_id = payer_user_id;
	}

	public void setPayee_user_id(String payee_user_id) {
		this.payee_user_id = payee_user_id;
	}

	public void setPayer_type(String payer_type) {
		this.payer_type = payer_type;
	}

	public void setPayee_type(String payee_type) {
		this.payee_type = payee_type;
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

	public void setReq_time(String req_time) {
		this.req_time = req_time;
	}

}
