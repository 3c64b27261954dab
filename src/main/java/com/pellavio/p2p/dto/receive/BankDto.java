/*
 * Mutable holder for a bank number, name, province and city values, and address. XStream maps it
 * to and from an XML element named bank through the alias annotation.
 */
package com.pellavio.p2p.dto.receive;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("bank")
public class BankDto {

	/**
	 * Fields carry no alias of their own, so XStream binds each one by its field name, and
	 * renaming a field changes which child element it reads or writes.
	 */
	String bank_no;
	String bank_name;
	String pro_value;
	String city_value;
	String bank_address;
	
	public String getBank_no() {
		return bank_no;
	}
	public String getBank_name() {
		return bank_name;
	}
	public String getPro_value() {
		return pro_value;
	}
	public String getCity_value() {
		return city_value;
	}
	public String getBank_address() {
		return bank_address;
	}
	public void setBank_no(String bank_no) {
		this.bank_no = bank_no;
	}
	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
	public void setPro_value(String pro_value) {
		this.pro_value = pro_value;
	}
	public void setCity_value(String city_value) {
		this.city_value = city_value;
	}
	public void setBank_address(String bank_address) {
		this.bank_address = bank_address;
	}
	
}
