/*
 * A mutable string holder for one party's entry in a P2P transaction: user id, amount, fee,
 * special and is_voucher. The XStreamAlias makes XStream read and write each instance as an
 * "action" element, and P2pRequestDto carries a list of them.
 */
package com.pellavio.p2p.dto.request.p2p;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("action")
public class Action {
     String user_id; //借款人/出借人
     String amount;
     String fee;
     String special;
     String is_voucher;
     
     public Action() {
    	 
     }
     /**
      * The parameter order puts is_voucher before special, which is not the field order, so
      * positional callers must follow this signature.
      */
     public Action(String user_id, String amount, String fee,String is_voucher,String special) {
 		this.user_id = user_id;
 		this.amount = amount;
 		this.fee = fee;
 		this.is_voucher = is_voucher;
 		this.special = special;
 	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public void setSpecial(String special) {
		this.special = special;
	}
	public String getIs_voucher() {
		return is_voucher;
	}
	public void setIs_voucher(String is_voucher) {
		this.is_voucher = is_voucher;
	}
	public String getUser_id() {
		return user_id;
	}
	public String getAmount() {
		return amount;
	}
	public String getFee() {
		return fee;
	}
	public String getSpecial() {
		return special;
	}
	
}
