/*
 * Builds and sends requests to the payment platform in two styles. serv_ methods post a
 * P2pHttpParam through CommonUtil.excuteServiceRequest and return the raw reply, which the
 * matching ReceiveService method then verifies. page_ methods write an auto-submitting HTML form
 * into the servlet response so the browser posts it. Each method picks its endpoint from
 * UrlBuild.UrlFactory using isTest and a fixed number, serializes its entity with XMLBuild, and
 * stores that XML on the entity. It then signs with MD5 over payload + PART_MARK + key. For
 * account opening and card binding, the payload is AES-encrypted with the key first.
 */
package com.pellavio.p2p.service;

import com.pellavio.p2p.dto.P2pHttpParam;
import com.pellavio.p2p.dto.request.BalanceDto;
import com.pellavio.p2p.dto.request.BindPellavioDto;
import com.pellavio.p2p.dto.request.BindPellavioPage;
import com.pellavio.p2p.dto.request.BindCardDto;
import com.pellavio.p2p.dto.request.FoChargeDto;
import com.pellavio.p2p.dto.request.FoChargePage;
import com.pellavio.p2p.dto.request.QueryDto;
import com.pellavio.p2p.dto.request.RechargeDto;
import com.pellavio.p2p.dto.request.TransferDto;
import com.pellavio.p2p.dto.request.p2p.P2pRequestDto;
import com.pellavio.p2p.util.CommonUtil;
import com.pellavio.p2p.util.Constant;
import com.pellavio.p2p.util.UrlBuild;
import com.pellavio.p2p.util.XMLBuild;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletResponse;

/**
 * 宝付P2P放款企业托管 请求服务
 * 
 */
public class RequestService {
	private String terminalId;
	private String merchantId;
	/**
	 * This key signs outgoing requests here. The constructor also copies it into Constant.KEY, the
	 * value ReceiveService uses for its checks.
	 */
	private String key;
	private boolean isTest;

	/**
	 * 构造方法 初始化必要参数,在RequestService类中全局设置加解密密钥
	 * 
	 * @param isTest
	 *            是否测试环境 true是／false否
	 * @param terminalId
	 *            宝付提供的终端号
	 * @param merchantId
	 *            宝付提供的商户号
	 * @param key
	 *            宝付提供的秘钥
	 */
	public RequestService(boolean isTest, String terminalId, String merchantId, String key) {
		this.isTest = isTest;
		this.terminalId = terminalId;
		this.merchantId = merchantId;
		this.key = key;
		// Constant.KEY is static, so it is shared by every instance and by ReceiveService. The key
		// of the most recently constructed RequestService is the one used for all checks.
		Constant.KEY = key;
	}

	/**
	 * 跳转开户方法
	 * 
	 * @param entity
	 *            BindPellavioPage对象，开户入参信息
	 * @param response
	 *            response
	 */
	public void page_BindBaoofooAccount(BindPellavioPage entity, HttpServletResponse response) throws Exception {
		// The number picks one endpoint inside UrlBuild.UrlFactory. Each method here uses its own
		// number, from 1 to 18.
		String url = UrlBuild.UrlFactory(isTest, 1);
		String param = XMLBuild.parseEntityToXML(entity);
		// The exact XML being sent is stored on the entity so the caller can keep or log it.
		entity.setRequestXml(param);
		// Here the AES ciphertext itself is sent as the sign field, with no MD5 and no
		// requestParams field, unlike the other page_ methods.
		String sign = CommonUtil.aesEncryptKey16(param, key);
		String[] str = { "merchant_id=" + merchantId,
				"terminal_id=" + terminalId,
				"sign=" + sign };
		String forward = CommonUtil.createForwardHtml(url, str);
		// The content type with its charset is set before getWriter, since a servlet writer takes
		// its encoding from the content type at the moment it is obtained.
		response.setContentType("text/html;charset=UTF-8");
		response.getWriter().write(forward);
	}

	/**
	 * 快捷开户接口方法
	 * 
	 * @param entity
	 *            BindPellavioDto对象
	 * @return string
	 */
	public String serv_QuickBind(BindPellavioDto entity) throws Exception {
		String url = UrlBuild.UrlFactory(isTest, 2);
		String param = XMLBuild.parseEntityToXML(entity);
		entity.setRequestXml(param);
		// The XML is encrypted first, and the MD5 is then taken over the ciphertext. Both the
		// payload and the sign the platform receives are therefore in encrypted form.
		String aesdata = CommonUtil.aesEncryptKey16(param, key);
		String sign = CommonUtil.MD5(aesdata + Constant.PART_MARK + key);
		P2pHttpParam http = new P2pHttpParam(merchantId, terminalId,
				aesdata, sign);
		return CommonUtil.excuteServiceRequest(url, http);
	}

	/**
	 * 授权跳转方法
	 * 
	 * @param response
	 * @param service_url 服务返回地址
	 * @param page_url	  页面跳回地址
	 * @throws Exception
	 */
	public void page_Accredit(HttpServletResponse response, String user_id,
			String service_url, String page_url) throws Exception {
		String url = UrlBuild.UrlFactory(isTest, 3);
		// The authorization redirect carries no requestParams and no sign, only the ids and the
		// two return URLs.
		String[] str = { "merchant_id=" + merchantId,
				"terminal_id=" + terminalId,
				"user_id=" + user_id,
				"service_url=" + service_url,
				"page_url=" + page_url };
		String forward = CommonUtil.createForwardHtml(url, str);
		response.setContentType("text/html;charset=UTF-8");
		response.getWriter().write(forward);
	}

	/**
	 * 发送绑卡验证码
	 * 
	 * @param isBindBankCard
	 *            true-发送绑卡验证码，false-开户发送绑卡验证码
	 * @param requestParams
	 *            绑卡参数的加密字符串
	 * @return String对象
	 */
	public String serv_SendBindCode(boolean isBindBankCard,
			String requestParams) {
		// true selects endpoint 5 and false selects 4.
		int url_type = isBindBankCard ? 5 : 4;
		String url = UrlBuild.UrlFactory(isTest, url_type);
		// requestParams is signed as passed and is not serialized or encrypted here, so the caller
		// must supply it already in its final form.
		String sign = CommonUtil.MD5(requestParams + Constant.PART_MARK + key);
		P2pHttpParam http = new P2pHttpParam(merchantId, terminalId,
				requestParams, sign);
		return CommonUtil.excuteServiceRequest(url, http);
	}

	/**
	 * 账户余额查询
	 * 
	 * @param entity
	 *            BalanceDto对象
	 * @return String对象
	 */
	public String serv_AccountBalance(BalanceDto entity) throws Exception {
		String url = UrlBuild.UrlFactory(isTest, 6);
		String param = XMLBuild.parseEntityToXML(entity);
		entity.setRequestXml(param);
		// The XML is sent in plain form with an MD5 sign over it. It is not encrypted as in
		// serv_QuickBind.
		String sign = CommonUtil.MD5(param + Constant.PART_MARK + key);
		P2pHttpParam http = new P2pHttpParam(merchantId, terminalId,
				param, sign);
		return CommonUtil.excuteServiceRequest(url, http);
	}

	/**
	 * 跳转充值方法
	 * 
	 * @param entity
	 *            RechargeDto entity
	 * @param response
	 * @throws Exception
	 */
	public void page_Recharge(RechargeDto entity, HttpServletResponse response) throws Exception {
		String url = UrlBuild.UrlFactory(isTest, 7);
		String param = XMLBuild.parseEntityToXML(entity);
		entity.setRequestXml(param);
		String sign = CommonUtil.MD5(param + Constant.PART_MARK + key);
		// The plain XML travels in the requestParams form field. Its sign covers only that XML
		// plus the key.
		String[] str = { "merchant_id=" + merchantId,
				"terminal_id=" + terminalId,
				"requestParams=" + param,
				"sign=" + sign };
		String forward = CommonUtil.createForwardHtml(url, str);
		response.setContentType("text/html;charset=UTF-8");
		response.getWriter().write(forward);
	}

	/**
	 * 跳转乐宝充值
	 * 
	 * @param entity
	 *            FoChargePage entity
	 * @param response
	 * @throws Exception
	 */
	public void page_foCharge(FoChargePage entity, HttpServletResponse response)
			throws Exception {
		String url = UrlBuild.UrlFactory(isTest, 8);
		String param = XMLBuild.parseEntityToXML(entity);
		entity.setRequestXml(param);
		String sign = CommonUtil.MD5(param + Constant.PART_MARK + key);
		String[] str = { "merchant_id=" + merchantId,
				"terminal_id=" + terminalId,
				"requestParams=" + param,
				"sign=" + sign };
		String forward = CommonUtil.createForwardHtml(url, str);
		response.setContentType("text/html;charset=UTF-8");
		response.getWriter().write(forward);
	}

	/**
	 * 乐宝充值
	 * 
	 * @param entity
	 *            FoChargeDto对象
	 * @return String对象
	 */
	public String serv_foCharge(FoChargeDto entity) throws Exception {
		String url = UrlBuild.UrlFactory(isTest, 9);
		String param = XMLBuild.parseEntityToXML(entity);
		entity.setRequestXml(param);
		String sign = CommonUtil.MD5(param + Constant.PART_MARK + key);
		P2pHttpParam http = new P2pHttpParam(merchantId, terminalId,
				param, sign);
		return CommonUtil.excuteServiceRequest(url, http);
	}

	/**
	 * 提现接口
	 * 
	 * @param entity
	 *            TransferDto对象
	 * @return String对象
	 */
	public String serv_Transfer(TransferDto entity) throws Exception {
		String url = UrlBuild.UrlFactory(isTest, 10);
		String param = XMLBuild.parseEntityToXML(entity);
		entity.setRequestXml(param);
		String sign = CommonUtil.MD5(param + Constant.PART_MARK + key);
		P2pHttpParam http = new P2pHttpParam(merchantId, terminalId,
				param, sign);
		return CommonUtil.excuteServiceRequest(url, http);
	}

	/**
	 * 跳转提现接口
	 * 
	 * @param entity
	 *            TransferDto对象
	 */
	public void page_Transfer(TransferDto entity, String service_url,
			String page_url, HttpServletResponse response) throws Exception {
		String url = UrlBuild.UrlFactory(isTest, 11);
		String param = XMLBuild.parseEntityToXML(entity);
		entity.setRequestXml(param);
		String sign = CommonUtil.MD5(param + Constant.PART_MARK + key);
		// service_url and page_url are added as separate fields outside the hashed string, so the
		// sign does not cover them.
		String[] str = { "merchant_id=" + merchantId,
				"terminal_id=" + terminalId,
				"requestParams=" + param,
				"sign=" + sign,
				"service_url=" + service_url,
				"page_url=" + page_url };
		String forward = CommonUtil.createForwardHtml(url, str);
		response.setContentType("text/html;charset=UTF-8");
		response.getWriter().write(forward);
	}

	/**
	 * 导出记录
	 * 
	 * @param start_time
	 * @param end_time
	 * @param response
	 * @throws Exception
	 */
	public void page_quertExport(String start_time, String end_time,
			HttpServletResponse response) throws Exception {
		String url = UrlBuild.UrlFactory(isTest, 18);
		// The query entity is built here from the two time strings rather than passed in, and it
		// is then handled like the other page_ payloads.
		QueryDto entity = new QueryDto(start_time, end_time);
		String param = XMLBuild.parseEntityToXML(entity);
		entity.setRequestXml(param);
		String sign = CommonUtil.MD5(param + Constant.PART_MARK + key);
		String[] str = { "merchant_id=" + merchantId,
				"terminal_id=" + terminalId,
				"requestParams=" + param,
				"sign=" + sign };
		String forward = CommonUtil.createForwardHtml(url, str);
		response.setContentType("text/html;charset=UTF-8");
		response.getWriter().write(forward);
	}

	/**
	 * P2P放款操作查询
	 * 
	 * @param entity
	 *            QueryDto对象
	 * @throws Exception
	 */
	public String serv_p2pQuery(QueryDto entity) throws Exception {
		String url = UrlBuild.UrlFactory(isTest, 12);
		String param = XMLBuild.parseEntityToXML(entity);
		entity.setRequestXml(param);
		String sign = CommonUtil.MD5(param + Constant.PART_MARK + key);
		P2pHttpParam http = new P2pHttpParam(merchantId, terminalId,
				param, sign);
		return CommonUtil.excuteServiceRequest(url, http);
	}

	/**
	 * 账户总额查询(查询时间（格式【YYYYMMDD】）)
	 */
	public String serv_accountAllBalance() {
		String url = UrlBuild.UrlFactory(isTest, 13);
		// The payload is only today's date as eight digits (yyyyMMdd), taken from the JVM default
		// time zone. A call near midnight therefore uses the server's day.
		String cur = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// The date string serves as both the payload and the signed data.
		String sign = CommonUtil.MD5(cur + Constant.PART_MARK + key);
		P2pHttpParam http = new P2pHttpParam(merchantId, terminalId,
				cur, sign);
		return CommonUtil.excuteServiceRequest(url, http);
	}

	/**
	 * 第三方接入的商户号进行第四方，绑卡
	 * 
	 * @param entity
	 *            BindCardDto对象
	 */
	public String serv_BindBankCard(BindCardDto entity) throws Exception {
		 String url = UrlBuild.UrlFactory(isTest, 14);
		 String param = XMLBuild.parseEntityToXML(entity);
		 entity.setRequestXml(param);
		 // This uses the same AES-then-MD5 scheme as serv_QuickBind.
		 String aesdata = CommonUtil.aesEncryptKey16(param, key);
		 String sign = CommonUtil.MD5(aesdata + Constant.PART_MARK + key);
		 P2pHttpParam http = new P2pHttpParam(merchantId, terminalId,
					aesdata, sign);
		 return CommonUtil.excuteServiceRequest(url, http);
	}

	/**
	 * 第三方接入的商户号查询绑银行卡的列表
	 * 
	 * @param requestParams
	 *            请求参数
	 * @return String对象
	 */
	public String serv_BankCardList(String requestParams) throws Exception {
		String url = UrlBuild.UrlFactory(isTest, 15);
		// The reply is meant for ReceiveService.serv_BankCardList, which verifies it and then
		// AES-decrypts its info field.
		String sign = CommonUtil.MD5(requestParams + Constant.PART_MARK + key);
		P2pHttpParam http = new P2pHttpParam(merchantId, terminalId,
				requestParams, sign);
		return CommonUtil.excuteServiceRequest(url, http);
	}

	/**
	 * P2P交易方法接口
	 * 
	 * @param entity
	 *            P2pRequestDto对象
	 * @throws Exception
	 */
	public String serv_p2pRequest(P2pRequestDto entity) throws Exception {
		String url = UrlBuild.UrlFactory(isTest, 16);
		// The whole DTO, including its Action list, becomes the XML payload.
		String param = XMLBuild.parseEntityToXML(entity);
		entity.setRequestXml(param);
		String sign = CommonUtil.MD5(param + Constant.PART_MARK + key);
		P2pHttpParam http = new P2pHttpParam(merchantId, terminalId,
				param, sign);
		return CommonUtil.excuteServiceRequest(url, http);
	}

	/**
	 * 页面跳转方式交易
	 * 
	 * @param entity
	 *            P2pRequestDto对象
	 * @param response
	 * @throws Exception
	 */
	public void page_p2pRequest(P2pRequestDto entity, String service_url,
			String page_url, HttpServletResponse response) throws Exception {
		String url = UrlBuild.UrlFactory(isTest, 17);
		String param = XMLBuild.parseEntityToXML(entity);
		entity.setRequestXml(param);
		// This signs only the XML. As in page_Transfer, the two return URLs travel unsigned beside
		// it.
		String sign = CommonUtil.MD5(param + Constant.PART_MARK + key);
		String[] str = { "merchant_id=" + merchantId,
				"terminal_id=" + terminalId,
				"requestParams=" + param,
				"sign=" + sign,
				"service_url=" + service_url,
				"page_url=" + page_url };
		String forward = CommonUtil.createForwardHtml(url, str);
		response.setContentType("text/html;charset=UTF-8");
		response.getWriter().write(forward);
	}

}
