/*
 * One order record with a state, success amount and time, and fee fields, mapped by XStream to an
 * XML element named order. QueryDto holds a list of these records.
 */
package com.pellavio.p2p.dto.receive;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("order")
public class Order {

	String order_id;
	String state;
	String succ_amount;
	String succ_time;
	String fee;
	String pellavio_fee;
	String fee_taken_on;
	public String getOrder_id() {
		return order_id;
	}
	public String getState() {
		return state;
	}
	public String getSucc_amount() {
		return succ_amount;
	}
	public String getSucc_time() {
		return succ_time;
	}
	public String getFee() {
		return fee;
	}
	public String getPellavio_fee() {
		return pellavio_fee;
	}
	public String getFee_taken_on() {
		return fee_taken_on;
	}
	
}
