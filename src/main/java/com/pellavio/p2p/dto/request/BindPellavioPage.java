/*
 * Request payload carrying an account, a name, an id card and a user id together with return and
 * page URLs. Each field has a getter and setter, and the six-argument constructor fills all of
 * them.
 */
package com.pellavio.p2p.dto.request;

public class BindPellavioPage extends BaseDto {

	public BindPellavioPage() {
		super();
	}
	public BindPellavioPage(String bf_account, String name, String id_card,
			String user_id, String return_url, String page_url) {
		super();
		this.bf_account = bf_account;
		this.name = name;
		this.id_card = id_card;
		this.user_id = user_id;
		this.return_url = return_url;
		this.page_url = page_url;
	}
	String bf_account;
	/**
	 * Called name here, while BindPellavioDto uses real_name, so copying between the two by
	 * matching field names misses this value.
	 */
	String name;
	String id_card;
	String user_id;
	/**
	 * URLs are stored as given, with no format checks.
	 */
	String return_url;
	String page_url;
	
	public void setBf_account(String bf_account) {
		this.bf_account = bf_account;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setId_card(String id_card) {
		this.id_card = id_card;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setReturn_url(String return_url) {
		this.return_url = return_url;
	}
	public void setPage_url(String page_url) {
		this.page_url = page_url;
	}
	public String getBf_account() {
		return bf_account;
	}
	public String getName() {
		return name;
	}
	public String getId_card() {
		return id_card;
	}
	public String getUser_id() {
		return user_id;
	}
	public String getReturn_url() {
		return return_url;
	}
	public String getPage_url() {
		return page_url;
	}
	
}
