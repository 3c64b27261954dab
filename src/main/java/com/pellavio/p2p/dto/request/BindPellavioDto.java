/*
 * Request payload holding an account flag, an account, a user id, a real name, an id card, a bind
 * code and an account type, each a String with its own getter and setter. The seven-argument
 * constructor fills them in one call, while the no-argument one leaves them null for the setters.
 */
package com.pellavio.p2p.dto.request;

public class BindPellavioDto extends BaseDto {

	public BindPellavioDto() {
		super();
	}
	/**
	 * Parameters are positional Strings in field order, so a swapped id card and real name still
	 * compile.
	 */
	public BindPellavioDto(String has_bf_account, String bf_account,
			String user_id, String real_name, String id_card,
			String bind_code, String account_type) {
		super();
		this.has_bf_account = has_bf_account;
		this.bf_account = bf_account;
		this.user_id = user_id;
		this.real_name = real_name;
		this.id_card = id_card;
		this.bind_code = bind_code;
		this.account_type = account_type;
	}
	
	/**
	 * has_bf_account is a String, not a boolean, so its accepted values are fixed only by whatever
	 * code fills and reads it.
	 */
	String has_bf_account;
	String bf_account;
	String user_id;
	String real_name;
	String id_card;
	String bind_code;
	String account_type;
	public void setHas_bf_account(String has_bf_account) {
		this.has_bf_account = has_bf_account;
	}
	public void setBf_account(String bf_account) {
		this.bf_account = bf_account;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}
	public void setId_card(String id_card) {
		this.id_card = id_card;
	}
	public void setBind_code(String bind_code) {
		this.bind_code = bind_code;
	}
	public void setAccount_type(String account_type) {
		this.account_type = account_type;
	}
	public String getHas_bf_account() {
		return has_bf_account;
	}
	public String getBf_account() {
		return bf_account;
	}
	public String getUser_id() {
		return user_id;
	}
	public String getReal_name() {
		return real_name;
	}
	public String getId_card() {
		return id_card;
	}
	public String getBind_code() {
		return bind_code;
	}
	public String getAccount_type() {
		return account_type;
	}
	
}
