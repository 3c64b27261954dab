/*
 * Bundles a merchant id, a terminal id, a request-parameter string and a sign string into one
 * mutable holder. The constructor sets all four fields, and each field has a plain getter and
 * setter with no checks or derived values.
 */
package com.pellavio.p2p.dto;

public class P2pHttpParam {

	String merchantId;
	String terminalId;
	String requestParams;
	String sign;
	
	/**
	 * The arguments are stored in the order given. All four are Strings, so a call with swapped
	 * arguments still compiles.
	 */
	public P2pHttpParam(String merchantId, String terminalId, String requestParams, String sign) {
		super();
		this.merchantId = merchantId;
		this.terminalId = terminalId;
		this.requestParams = requestParams;
		this.sign = sign;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public String getRequestParams() {
		return requestParams;
	}

	public String getSign() {
		return sign;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public void setRequestParams(String requestParams) {
		this.requestParams = requestParams;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

}
