/*
 * Read-only flat record with the same order and fee fields as FoChargeDto.Msg plus a code. Its
 * package-private fields have getters only.
 */
package com.pellavio.p2p.dto.receive;

public class FoChargePageDto {

	String order_id;
	String amount;
	String fee;
	String fee_taken_on;
	String mer_fee;
	String code;
	
	public String getOrder_id() {
		return order_id;
	}
	public String getAmount() {
		return amount;
	}
	public String getFee() {
		return fee;
	}
	public String getFee_taken_on() {
		return fee_taken_on;
	}
	public String getMer_fee() {
		return mer_fee;
	}
	public String getCode() {
		return code;
	}
	
}
