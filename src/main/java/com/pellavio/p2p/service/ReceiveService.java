/*
 * Parses the replies and callbacks for the calls that RequestService makes, and checks each one's
 * MD5 signature before handing back a DTO. There are two shared checks. requestHandle is for
 * redirect callbacks: it hashes the raw result string with PART_MARK and Constant.KEY and compares
 * it to the separate sign value. responseHandle is for server replies: it parses a ResultDto and
 * hashes its code and msg. The remaining methods hash other fields, such as balance, order_id or
 * the msg element's XML. Constant.KEY is static and is set by the RequestService constructor, so
 * one must be built first for any hash to match. A mismatch throws a RuntimeException.
 */
package com.pellavio.p2p.service;

import com.pellavio.p2p.dto.receive.BankDto;
import com.pellavio.p2p.dto.receive.FoChargeDto;
import com.pellavio.p2p.dto.receive.FoChargePageDto;
import com.pellavio.p2p.dto.receive.QueryDto;
import com.pellavio.p2p.dto.receive.RechargeDto;
import com.pellavio.p2p.dto.receive.ResultDto;
import com.pellavio.p2p.util.CommonUtil;
import com.pellavio.p2p.util.Constant;
import com.pellavio.p2p.util.XMLBuild;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 宝付P2P放款企业托管 接收返回值
 * 
 */
public class ReceiveService {

	/**
	 * 开户跳转生成的form表单接收
	 * @param result 开户信息
	 * @param sign   MD5组成的验证信息。
	 * @return ResultDto-接口返回 
	 * @throws Exception 
	 */
	public ResultDto page_BindBaoofooAccount(String result, String sign) throws Exception {
		// The signature is checked before parsing, so an unsigned or altered result never reaches
		// XMLBuild. The hash covers the raw string, so even a whitespace change fails the check.
		requestHandle(result, sign);
		return XMLBuild.parseXMLToEntity(result, ResultDto.class);
	}

	/**
	 * 快捷开户接口接收方法
	 * @param xml 响应信息
	 * @return ResultDto-接口返回 
	 * @throws Exception
	 */
	public ResultDto serv_QuickBind(String xml) throws Exception {
		return responseHandle(xml);
	}

	/**
	 * 授权跳转生成的form表单接收
	 * @param result 开户信息
	 * @param sign   MD5组成的验证信息。
	 * @return ResultDto-接口返回 
	 * @throws Exception 
	 */
	public ResultDto page_Accredit(String result, String sign) throws Exception {
		requestHandle(result, sign);
		return XMLBuild.parseXMLToEntity(result, ResultDto.class);
	}

	/**
	 * 发送绑卡验证码
	 * @param xml
	 * @throws Exception
	 */
	public ResultDto serv_SendBindCode(String xml) throws Exception {
		return this.responseHandle(xml);
	}

	/**
	 * 账户余额查询
	 * @param xml 响应信息
	 * @return ResultDto-接口返回 
	 * @throws Exception
	 */
	public ResultDto serv_AccountBalance(String xml) throws Exception {
		ResultDto dto = XMLBuild.parseXMLToEntity(xml, ResultDto.class);
		// Balance replies are signed over code and balance instead of msg, so responseHandle
		// cannot be reused here. For code C and balance B the hash input is C + PART_MARK + B +
		// PART_MARK + KEY.
		String data = dto.getCode() + Constant.PART_MARK + dto.getBalance()
				+ Constant.PART_MARK + Constant.KEY;
		if (CommonUtil.MD5(data).equals(dto.getSign())) {
			return dto;
		} else {
			throw new RuntimeException("\u9a8c\u7b7e\u5931\u8d25\uff01");
		}
	}

	/**
	 * 跳转充值方法
	 * @param result 充值信息
	 * @param sign   MD5组成的验证信息。
	 * @return RechargeDto-接口返回结果
	 * @throws Exception 
	 */
	public RechargeDto page_Recharge(String result, String sign) throws Exception {
		requestHandle(result, sign);
		return XMLBuild.parseXMLToEntity(result, RechargeDto.class);
	}

	/**
	 * 跳转乐宝充值
	 * @param result 请求信息
	 * @param sign   MD5组成的验证信息。
	 * @return FoChargePageDto-接口返回结果
	 * @throws Exception 
	 */
	public FoChargePageDto page_foCharge(String result, String sign) throws Exception {
		requestHandle(result, sign);
		return XMLBuild.parseXMLToEntity(result, FoChargePageDto.class);
	}
	
	/**
	 * 乐宝充值
	 * @param xml 接收
	 * @return FoChargeDto-接口返回 
	 * @throws Exception 
	 */
	public FoChargeDto serv_foCharge(String xml) throws Exception {
		FoChargeDto dto = XMLBuild.parseXMLToEntity(xml, FoChargeDto.class);
		// On the success code, msg is a structured element and is signed through its toXMLString
		// form. Any other code is parsed again as a ResultDto, where msg is plain text.
		if (dto.getCode().equals("CSD000")) {
			String sign = CommonUtil.MD5(dto.getCode() + Constant.PART_MARK
					+ dto.getMsg().toXMLString() + Constant.PART_MARK + Constant.KEY);
			if (sign.equals(dto.getSign())) {
				return dto;
			}
		} else {
			ResultDto result = XMLBuild.parseXMLToEntity(xml,
					ResultDto.class);
			String sign = CommonUtil.MD5(result.getCode() + Constant.PART_MARK
					+ result.getMsg() + Constant.PART_MARK + Constant.KEY);
			// The sign compared here still comes from the FoChargeDto parse. On a match, a
			// verified failure is returned with errorMsg set rather than thrown, so callers must
			// check the code.
			if (sign.equals(dto.getSign())) {
				dto.setErrorMsg(result.getMsg());
				return dto;
			}
		}
		// This is reached when either branch's hash fails to match.
		throw new RuntimeException("\u9a8c\u7b7e\u5931\u8d25\uff01");
	}
	
	/**
	 * 提现接口
	 * @param xml
	 * @return ResultDto-接口返回
	 * @throws Exception
	 */
	public ResultDto serv_Transfer(String xml) throws Exception {
		return responseHandle(xml);
	}

	/**
	 * 跳转提现接口
	 * @param xml 为请求参数
	 * @return ResultDto-接口返回 
	 * @throws Exception
	 */
	public ResultDto page_Transfer(String xml) throws Exception {
		ResultDto dto = XMLBuild.parseXMLToEntity(xml,
				ResultDto.class);
		// Unlike responseHandle, order_id sits between msg and the key in the hashed string.
		String data = dto.getCode() + Constant.PART_MARK + dto.getMsg()
				+ Constant.PART_MARK + dto.getOrder_id() + Constant.PART_MARK + Constant.KEY;
		if (CommonUtil.MD5(data).equals(dto.getSign())) {
			return dto;
		} else {
			throw new RuntimeException("\u9a8c\u7b7e\u5931\u8d25\uff01");
		}
	}

	/**
	 * P2P放款操作查询
	 * @param xml 为请求参数
	 * @return QueryDto-接口返回 
	 * @throws Exception
	 */
	public QueryDto serv_p2pQuery(String xml) throws Exception {
		QueryDto dto = XMLBuild.parseXMLToEntity(xml,
				QueryDto.class);
		// This uses the same code, msg and key layout as responseHandle, but parses into QueryDto
		// so the query fields are kept.
		String sign = CommonUtil.MD5(dto.getCode() + Constant.PART_MARK + dto.getMsg()
				+ Constant.PART_MARK + Constant.KEY);
		if (sign.equals(dto.getSign())) {
			return dto;
		} else {
			throw new RuntimeException("\u9a8c\u7b7e\u5931\u8d25\uff01");
		}
	}

	/**
	 * 账户总额查询
	 * @param xml
	 * @throws Exception
	 */
	public ResultDto serv_accountAllBalance(String xml) throws Exception {
		ResultDto dto = XMLBuild.parseXMLToEntity(xml, ResultDto.class);
		String data = dto.getCode() + Constant.PART_MARK + dto.getBalance()
				+ Constant.PART_MARK + Constant.KEY;
		if (CommonUtil.MD5(data).equals(dto.getSign())) {
			return dto;
		} else {
			throw new RuntimeException("\u9a8c\u7b7e\u5931\u8d25\uff01");
		}
	}

	/**
	 * 绑卡
	 * @param xml
	 * @throws Exception
	 */
	public ResultDto serv_BindBankCard(String xml) throws Exception {
		return responseHandle(xml);
	}
	
	/**
	 * 绑卡列表接口
	 * @param xml
	 * @throws Exception 
	 */
	public List<BankDto> serv_BankCardList(String xml) throws Exception {
		// responseHandle verifies the outer reply first. The card list itself travels in info,
		// AES-encrypted with Constant.KEY.
		ResultDto page = responseHandle(xml);
		if (page.getInfo() != null) {
			XStream xStreamBean = new XStream(new DomDriver());
			// XStream starts from denying every type and then opens only null, primitives, String,
			// List, ArrayList, BankDto and the receive DTO package. The decrypted XML can
			// therefore build no other classes.
			xStreamBean.addPermission(NoTypePermission.NONE);
			xStreamBean.addPermission(NullPermission.NULL);
			xStreamBean.addPermission(PrimitiveTypePermission.PRIMITIVES);
			xStreamBean.allowTypes(new Class[] { String.class, List.class, ArrayList.class, BankDto.class });
			xStreamBean.allowTypesByWildcard(new String[] { "com.pellavio.p2p.dto.receive.*" });
			// The XML header is placed in front of the decrypted text before it is handed to
			// fromXML.
			String str = XMLBuild.xmlHead
					+ CommonUtil.aesDecryptKey16(page.getInfo(), Constant.KEY);
			xStreamBean.alias("bankList", List.class);
			xStreamBean.alias("bank", BankDto.class);
			// The aliases map bankList to List and bank to BankDto, and the cast to List<BankDto>
			// is unchecked.
			return (List<BankDto>) xStreamBean.fromXML(str);
		} else {
			// When info is absent, the code and msg are joined with "-" into the exception
			// message.
			throw new RuntimeException(page.getCode() + "-" + page.getMsg());
		}
	}

	/**
	 * P2P交易方法接口
	 * @throws Exception
	 */
	public ResultDto serv_p2pRequest(String xml) throws Exception {
		return responseHandle(xml);
	}

	/**
	 * 页面跳转方式交易
	 * @throws Exception
	 */
	public ResultDto page_p2pRequest(String result) throws Exception {
		// A null or empty callback is rejected before any parsing takes place.
		if (StringUtils.isEmpty(result)) {
			throw new RuntimeException(" \u63a5\u6536\u53c2\u6570\u4e3a\u7a7a\uff01");
		}
		ResultDto dto = XMLBuild.parseXMLToEntity(result, ResultDto.class);
		// The field order is code, msg, order_id, then the key, the same as page_Transfer.
		String sign = CommonUtil.MD5(dto.getCode() + Constant.PART_MARK + dto.getMsg()
				+ Constant.PART_MARK + dto.getOrder_id() + Constant.PART_MARK + Constant.KEY);
		if (!dto.getSign().equals(sign)) {
			throw new RuntimeException(" \u9a8c\u7b7e\u5931\u8d25\uff01");
		}
		return dto;
	}
	
	/**
	 * 验证返回参数
	 */
	public void requestHandle(String result, String sign) throws Exception {
		// A null or empty value for either argument fails before any hashing takes place.
		if (StringUtils.isEmpty(result) || StringUtils.isEmpty(sign)) {
			throw new RuntimeException(" \u63a5\u6536\u53c2\u6570\u4e3a\u7a7a\uff01");
		} else {
			// This is the only check that hashes the raw string rather than parsed fields. For
			// result R the input is R + PART_MARK + KEY.
			if (!CommonUtil.MD5(result + Constant.PART_MARK + Constant.KEY).equals(sign)) {
				throw new RuntimeException(" \u9a8c\u7b7e\u5931\u8d25\uff01");
			}
		}
	}
	
	/**
	 * 验证返回参数
	 */
	public ResultDto responseHandle(String xml) throws Exception {
		ResultDto dto = XMLBuild.parseXMLToEntity(xml, ResultDto.class);
		// For code C and msg M the expected sign is MD5(C + PART_MARK + M + PART_MARK + KEY).
		String sign = CommonUtil.MD5(dto.getCode() + Constant.PART_MARK + dto.getMsg()
				+ Constant.PART_MARK + Constant.KEY);
		if (sign.equals(dto.getSign())) {
			return dto;
		} else {
			throw new RuntimeException("\u9a8c\u7b7e\u5931\u8d25\uff01");
		}
	}

}
