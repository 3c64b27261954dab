package com.pellavio.p2p.util;

public class UrlBuild {
	private static final String test_url = "https://paytest.pellavio.com/pellavio-custody/custody/";
	private static final String url = "https://pm.pellavio.com/custody/";
	/**
	 * 
	 * @param deBug:  true 测试环境，false正式环境
	 * @param code: 功能ID
	 * @return 对应URL
	 */
	public static String UrlFactory(boolean deBug,int code){
		// Each base ends with a slash, so each case appends only the endpoint name.
		// The system property pellavio.test_url, when set, replaces the test base.
		String realUrl = System.getProperty("pellavio.test_url", test_url);
		// deBug true keeps the test host and false switches to production.
		if(!deBug){
			realUrl =url;
		}
		// Codes outside 1 to 18 match no case and return the bare base URL, with no error.
		switch (code) {
		case 1:
			realUrl += "bindState.do";
			break;
		case 2:
			realUrl += "quickRegister.do";
			break;
		case 3:
			realUrl += "inAccredit.do";
			break;
		case 4:
			realUrl += "sendBindCode.do";
			break;
		case 5:
			realUrl += "sendBindCodeById.do";
			break;
		case 6:
			realUrl += "accountBalance.do";
			break;
		case 7:
			realUrl += "recharge.do";
			break;
		case 8:
			realUrl += "foCharge.do";
			break;
		case 9:
			realUrl += "foChargeAPI.do";
			break;
		case 10:
			realUrl += "acctTrans.do";
			break;
		case 11:
			realUrl += "transferPage.do";
			break;
		case 12:
			realUrl += "p2pQuery.do";
			break;
		case 13:
			realUrl += "accountAllBalance.do";
			break;
		case 14:
			realUrl += "opBankCard.do";
			break;
		case 15:
			realUrl += "getBankCardList.do";
			break;
		case 16:
			realUrl += "p2pRequest.do";
			break;
		case 17:
			realUrl += "businessPage.do";
			break;
		case 18:
            realUrl += "queryExport.do"; 
            break;
		}

		return realUrl;
	}
}
