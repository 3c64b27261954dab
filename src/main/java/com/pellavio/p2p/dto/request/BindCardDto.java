/*
 * Request payload pairing a user id and a type with a bank number, name, province and city values,
 * address and a validate code. Fields are filled by the eight-argument constructor or by one
 * setter each; the no-argument constructor leaves them null.
 */
package com.pellavio.p2p.dto.request;

public class BindCardDto extends BaseDto {

	public BindCardDto() {
		super();
	}
	/**
	 * All eight parameters are Strings, so swapped arguments compile silently. Note that pro_value
	 * and city_value come before bank_name here, unlike the field order in BankDto.
	 */
	public BindCardDto(String user_id, String type, String bank_no,
			String pro_value, String city_value, String bank_name,
			String bank_address, String validate_code) {
		super();
		this.user_id = user_id;
		this.type = type;
		this.bank_no = bank_no;
		this.pro_value = pro_value;
		this.city_value = city_value;
		this.bank_name = bank_name;
		this.bank_address = bank_address;
		this.validate_code = validate_code;
	}
	String user_id;
	String type;
	String bank_no;
	String pro_value;
	String city_value;
	String bank_name;
	String bank_address;
	String validate_code;
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setBank_no(String bank_no) {
		this.bank_no = bank_no;
	}
	public void setPro_value(String pro_value) {
		this.pro_value = pro_value;
	}
	public void setCity_value(String city_value) {
		this.city_value = city_value;
	}
	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
	public void setBank_address(String bank_address) {
		this.bank_address = bank_address;
	}
	public void setValidate_code(String validate_code) {
		this.validate_code = validate_code;
	}
	
}
