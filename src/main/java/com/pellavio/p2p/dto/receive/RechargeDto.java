/*
 * Mutable holder for a result with a code, order id, incash_money, fee, merchant fee, who bears
 * the fee, extra info and success time. All of these are kept as unparsed strings.
 */
package com.pellavio.p2p.dto.receive;

/**
 * Shares its simple name with com.pellavio.p2p.dto.request.RechargeDto, which holds outgoing
 * fields such as amount and URLs. Imports or fully qualified names must therefore pick the right
 * one.
 */
public class RechargeDto {

	String code;
	String order_id;
	String incash_money;
	String fee;
	String mer_fee;
	String fee_taken_on;
	String additional_info;
	String succ_time;

	public String getCode() {
		return code;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getIncash_money() {
		return incash_money;
	}

	public String getFee() {
		return fee;
	}

	public String getMer_fee() {
		return mer_fee;
	}

	public String getFee_taken_on() {
		return fee_taken_on;
	}

	public String getAdditional_info() {
		return additional_info;
	}

	public String getSucc_time() {
		return succ_time;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setIncash_money(String incash_money) {
		this.incash_money = incash_money;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public void setMer_fee(String mer_fee) {
		this.mer_fee = mer_fee;
	}

	public void setFee_taken_on(String fee_taken_on) {
		this.fee_taken_on = fee_taken_on;
	}

	public void setAdditional_info(String additional_info) {
		this.additional_info = additional_info;
	}

	public void setSucc_time(String succ_time) {
		this.succ_time = succ_time;
	}

}
