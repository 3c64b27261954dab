/*
 * Holds a charge response made of a code, a sign, an error message and a nested Msg. Msg carries
 * the order id, amount and fee details and can render them as an XML fragment.
 */
package com.pellavio.p2p.dto.receive;

public class FoChargeDto {
	
	String code;
	Msg msg;
	String sign;
	String errorMsg;
	
	public String getCode() {
		return code;
	}
	public Msg getMsg() {
		return msg;
	}
	public String getSign() {
		return sign;
	}	
	public void setCode(String code) {
		this.code = code;
	}
	public void setMsg(Msg msg) {
		this.msg = msg;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * Msg is an inner, non-static class, so creating one requires an enclosing FoChargeDto
	 * instance.
	 */
	public class Msg {
		String order_id;
		String amount;
		String fee;
		String fee_taken_on;
		String mer_fee;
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
		/**
		 * Concatenates the five fields as elements in a fixed order, with two spaces between them
		 * and no root element. Values are appended as they are, and a null field becomes the text
		 * null. For example, order_id A1 and amount 10 give output that begins
		 * <order_id>A1</order_id>  <amount>10</amount>.
		 */
		public String toXMLString() {
			StringBuilder sb = new StringBuilder();
			sb.append("<order_id>").append(order_id)
			.append("</order_id>  <amount>").append(amount)
			.append("</amount>  <fee>").append(fee)
			.append("</fee>  <fee_taken_on>").append(fee_taken_on)
			.append("</fee_taken_on>  <mer_fee>").append(mer_fee).append("</mer_fee>");
		    return sb.toString();
		}
		
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	
}
