/*
 * The request body for a P2P transaction: merchant, action type, order, customer, borrower,
 * request time, timeout, fee and a list of Action entries. RequestService.serv_p2pRequest and
 * page_p2pRequest serialize it to XML with XMLBuild.parseEntityToXML, sign that XML with MD5, and
 * store the same text back through setRequestXml. That method is not declared here, so it comes
 * from BaseDto.
 */
package com.pellavio.p2p.dto.request.p2p;

import com.pellavio.p2p.dto.request.BaseDto;

import java.util.List;

public class P2pRequestDto extends BaseDto{ // P2P交易请求
	      
		String merchant_id;
	    String action_type; //类型
		String order_id;
		String cus_id;//客户编号
		String cus_name;
		
		String brw_id;//借款人IDs
		String req_time;
		/**
		 * The full constructor does not set timeout; it stays null unless setTimeout is called.
		 */
		String timeout;
		
		/**
		 * Both the constructor and the setter keep the caller's list reference as given, so later
		 * changes to that list show up when this object is serialized.
		 */
		List<Action> actions;
		String fee;
		
		public P2pRequestDto() {
			
		}
		/**
		 * Every argument maps to the field of the same name, and timeout is left out.
		 */
		public P2pRequestDto(String merchant_id, String action_type,String order_id,String cus_id, String cus_name, String brw_id,
				String req_time, List<Action> actions, String fee) {
			this.merchant_id = merchant_id;
			this.action_type = action_type;
			this.order_id = order_id;
			this.cus_id = cus_id;
			this.cus_name = cus_name;
			this.brw_id = brw_id;
			this.req_time = req_time;
			this.actions = actions;
			this.fee = fee;
		}
		public void setMerchant_id(String merchant_id) {
			this.merchant_id = merchant_id;
		}
		public void setAction_type(String action_type) {
			this.action_type = action_type;
		}
		public void setOrder_id(String order_id) {
			this.order_id = order_id;
		}
		public void setCus_id(String cus_id) {
			this.cus_id = cus_id;
		}
		public void setCus_name(String cus_name) {
			this.cus_name = cus_name;
		}
		public void setBrw_id(String brw_id) {
			this.brw_id = brw_id;
		}
		public void setReq_time(String req_time) {
			this.req_time = req_time;
		}
		public void setActions(List<Action> actions) {
			this.actions = actions;
		}
		public void setFee(String fee) {
			this.fee = fee;
		}
		public String getTimeout() {
			return timeout;
		}
		public void setTimeout(String timeout) {
			this.timeout = timeout;
		}
		public String getMerchant_id() {
			return merchant_id;
		}
		public String getAction_type() {
			return action_type;
		}
		public String getOrder_id() {
			return order_id;
		}
		public String getCus_id() {
			return cus_id;
		}
		public String getCus_name() {
			return cus_name;
		}
		public String getBrw_id() {
			return brw_id;
		}
		public String getReq_time() {
			return req_time;
		}
		public List<Action> getActions() {
			return actions;
		}
		public String getFee() {
			return fee;
		}
}
