/*
 * Checks each page job of RequestService by running it against a mocked HttpServletResponse whose
 * writer collects the HTML, then pulling the self-posting form out with regular expressions.
 * submit checks the form's action and the merchant and terminal fields, and assertSigned checks
 * requestParams and its sign. Each test then feeds a hand-built crs result, signed locally by the
 * sign helper with the same key, to the matching ReceiveService method. No gateway runs here, and
 * the last two tests cover refused results and two threads using the XML and receive code at once.
 */
package com.pellavio.p2p.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.pellavio.p2p.dto.receive.FoChargePageDto;
import com.pellavio.p2p.dto.receive.ResultDto;
import com.pellavio.p2p.dto.request.BaseDto;
import com.pellavio.p2p.dto.request.BindPellavioPage;
import com.pellavio.p2p.dto.request.FoChargePage;
import com.pellavio.p2p.dto.request.RechargeDto;
import com.pellavio.p2p.dto.request.TransferDto;
import com.pellavio.p2p.dto.request.p2p.Action;
import com.pellavio.p2p.dto.request.p2p.P2pRequestDto;
import com.pellavio.p2p.util.CommonUtil;
import com.pellavio.p2p.util.Constant;
import com.pellavio.p2p.util.UrlBuild;
import com.pellavio.p2p.util.XMLBuild;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.junit.Test;

/**
 * The page jobs: each form written to a mocked response, then the gateway's signed result read
 * back through ReceiveService.
 */
public class PageJobsTest {

	/**
	 * These 16 ASCII characters also form an AES-128 key, which the bind page needs, and
	 * ServiceJobsTest reuses the same value.
	 */
	static final String KEY = "k7Hq2Lm9Zp4Xw1Rt";

	RequestService request = new RequestService(true, "T100", "M200", KEY);
	ReceiveService receive = new ReceiveService();

	/**
	 * Lets each test hand its page call to submit as a lambda even though the call may throw a
	 * checked exception.
	 */
	interface Page {
		void write(HttpServletResponse response) throws Exception;
	}

	/** Writes the page, checks it posts itself to the job's address and returns its fields. */
	static Map<String, String> submit(int code, Page page) throws Exception {
		StringWriter html = new StringWriter();
		HttpServletResponse response = mock(HttpServletResponse.class);
		// A PrintWriter built on a Writer adds no buffer of its own, so the HTML is in the
		// StringWriter as soon as write returns, even without a flush.
		when(response.getWriter()).thenReturn(new PrintWriter(html));
		page.write(response);
		// The pattern expects the exact markup that CommonUtil.createForwardHtml emits, so any
		// change to attribute order or spacing there makes find fail here.
		Matcher form = Pattern.compile("onload=\"document.forms\\[0\\].submit\\(\\)\">"
				+ "<form method=\"post\" action=\"([^\"]*)\"").matcher(html.toString());
		assertTrue(html.toString(), form.find());
		// The action must equal the address UrlBuild.UrlFactory gives for the test flag and the
		// job number that each test passes in.
		assertEquals(UrlBuild.UrlFactory(true, code), form.group(1));
		Map<String, String> fields = new HashMap<>();
		// A value stops at the first double quote, which works because escaping turns quotes into
		// entities; unescapeHtml then restores text such as an ampersand in a URL, which
		// accreditPage checks with a=1&b=2.
		Matcher input = Pattern.compile("name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(html.toString());
		while (input.find()) {
			fields.put(input.group(1), StringEscapeUtils.unescapeHtml(input.group(2)));
		}
		// Every page must carry the merchant and terminal ids given to RequestService's
		// constructor.
		assertEquals("M200", fields.get("merchant_id"));
		assertEquals("T100", fields.get("terminal_id"));
		return fields;
	}

	/** Checks the form carries the request XML and its sign. */
	static void assertSigned(Map<String, String> fields, BaseDto entity, String element) {
		// The posted requestParams must be exactly the entity's request XML, and that XML must
		// contain the given fragment, which proves the field reached it.
		assertEquals(entity.getRequestXml(), fields.get("requestParams"));
		assertTrue(entity.getRequestXml(), entity.getRequestXml().contains(element));
		assertEquals(sign(fields.get("requestParams")), fields.get("sign"));
	}

	/**
	 * Recomputes a sign the way the gateway stub does: the parts joined with Constant.PART_MARK,
	 * then the mark and the key appended, then MD5. For example, sign("CSD000", "done", "W1")
	 * hashes CSD000, mark, done, mark, W1, mark, key.
	 */
	static String sign(String... parts) {
		return CommonUtil.MD5(String.join(Constant.PART_MARK, parts) + Constant.PART_MARK + KEY);
	}

	@Test
	public void bindAccountPageSignsWithTheEncryptedRequest() throws Exception {
		BindPellavioPage entity = new BindPellavioPage("", "张三", "110101199001011234", "u1",
				"http://shop/return", "http://shop/page");
		Map<String, String> fields = submit(1, r -> request.page_BindBaoofooAccount(entity, r));
		// For the bind page the sign field is not an MD5 digest but the AES-hex of the request
		// XML, so decrypting it with the key gives the XML back.
		assertEquals(entity.getRequestXml(), CommonUtil.aesDecryptKey16(fields.get("sign"), KEY));
		// Checks that non-ASCII text survives the XML, UTF-8 and AES round trip.
		assertTrue(entity.getRequestXml().contains("<name>张三</name>"));

		String result = "<crs><code>CSD000</code><msg>opened u1</msg></crs>";
		// Page results come as the result text plus a separate sign computed over that whole text.
		ResultDto dto = receive.page_BindBaoofooAccount(result, sign(result));
		assertEquals("CSD000", dto.getCode());
		assertEquals("opened u1", dto.getMsg());
	}

	@Test
	public void accreditPage() throws Exception {
		Map<String, String> fields = submit(3,
				r -> request.page_Accredit(r, "u1", "http://shop/notify?a=1&b=2", "http://shop/page"));
		assertEquals("u1", fields.get("user_id"));
		assertEquals("http://shop/notify?a=1&b=2", fields.get("service_url"));
		assertEquals("http://shop/page", fields.get("page_url"));

		String result = "<crs><code>CSD000</code><msg>accredited</msg></crs>";
		assertEquals("accredited", receive.page_Accredit(result, sign(result)).getMsg());
	}

	@Test
	public void rechargePage() throws Exception {
		RechargeDto entity = new RechargeDto("M200", "u1", "R1", "100.00", "1.00", "1", "note",
				"http://shop/page", "http://shop/return");
		assertSigned(submit(7, r -> request.page_Recharge(entity, r)), entity,
				"<amount>100.00</amount>");

		String result = "<crs><code>CSD000</code><order_id>R1</order_id><incash_money>100.00</incash_money>"
				+ "<fee>1.00</fee><succ_time>20261215101010</succ_time></crs>";
		com.pellavio.p2p.dto.receive.RechargeDto dto = receive.page_Recharge(result, sign(result));
		assertEquals("R1", dto.getOrder_id());
		assertEquals("100.00", dto.getIncash_money());
		assertEquals("20261215101010", dto.getSucc_time());
	}

	@Test
	public void foChargePage() throws Exception {
		FoChargePage entity = new FoChargePage();
		entity.setUser_id("u1");
		entity.setOrder_id("F1");
		entity.setAmount("50.00");
		assertSigned(submit(8, r -> request.page_foCharge(entity, r)), entity,
				"<order_id>F1</order_id>");

		String result = "<crs><code>CSD000</code><order_id>F1</order_id><amount>50.00</amount>"
				+ "<fee>0.50</fee><fee_taken_on>1</fee_taken_on></crs>";
		FoChargePageDto dto = receive.page_foCharge(result, sign(result));
		assertEquals("F1", dto.getOrder_id());
		assertEquals("0.50", dto.getFee());
	}

	@Test
	public void transferPage() throws Exception {
		TransferDto entity = new TransferDto("M200", "W1", "u1", "u2", "1", "1", "30.00", "0", "1",
				"20261215101010");
		Map<String, String> fields = submit(11,
				r -> request.page_Transfer(entity, "http://shop/notify", "http://shop/page", r));
		assertSigned(fields, entity, "<payee_user_id>u2</payee_user_id>");
		assertEquals("http://shop/notify", fields.get("service_url"));
		assertEquals("http://shop/page", fields.get("page_url"));

		// Transfer and p2p-request results carry their sign inside the XML, computed over code,
		// msg and order id in that order rather than over the whole text.
		String xml = "<crs><code>CSD000</code><msg>done</msg><order_id>W1</order_id><sign>"
				+ sign("CSD000", "done", "W1") + "</sign></crs>";
		assertEquals("W1", receive.page_Transfer(xml).getOrder_id());
	}

	@Test
	public void exportPage() throws Exception {
		Map<String, String> fields = submit(18,
				r -> request.page_quertExport("20261201000000", "20261215235959", r));
		// The expected text fixes the exact two-space layout between the elements that the XML
		// builder writes.
		assertTrue(fields.get("requestParams").endsWith("<custody_req>  <start_time>20261201000000</start_time>"
				+ "  <end_time>20261215235959</end_time></custody_req>"));
		assertEquals(sign(fields.get("requestParams")), fields.get("sign"));
	}

	@Test
	public void p2pRequestPage() throws Exception {
		P2pRequestDto entity = new P2pRequestDto("M200", "1", "P1", "c1", "Cus", "u2", "20261215101010",
				new ArrayList<>(Arrays.asList(new Action("u1", "20.00", "0", "0", ""))), "0");
		Map<String, String> fields = submit(17,
				r -> request.page_p2pRequest(entity, "http://shop/notify", "http://shop/page", r));
		assertSigned(fields, entity, "<actions>    <action>      <user_id>u1</user_id>");

		String result = "<crs><code>CSD000</code><msg>done</msg><order_id>P1</order_id><sign>"
				+ sign("CSD000", "done", "P1") + "</sign></crs>";
		assertEquals("P1", receive.page_p2pRequest(result).getOrder_id());
	}

	@Test
	public void tamperedOrEmptyResultsAreRefused() {
		String result = "<crs><code>CSD000</code><order_id>R1</order_id></crs>";
		String tampered = result.replace("R1", "R2");
		// Changing R1 to R2 changes the digest, so the old sign no longer matches and the result
		// must be refused.
		assertThrows(RuntimeException.class, () -> receive.page_Recharge(tampered, sign(result)));
		// An empty result is refused even with its matching sign, and a null sign is refused on
		// the next line.
		assertThrows(RuntimeException.class, () -> receive.page_Accredit("", sign("")));
		assertThrows(RuntimeException.class, () -> receive.page_foCharge(result, null));

		String xml = "<crs><code>CSD000</code><msg>done</msg><order_id>W2</order_id><sign>"
				+ sign("CSD000", "done", "W1") + "</sign></crs>";
		// The sign was made for order W1 while the XML says W2, so recomputing it over code, msg
		// and order id gives a different digest.
		assertThrows(RuntimeException.class, () -> receive.page_Transfer(xml));
		assertThrows(RuntimeException.class, () -> receive.page_p2pRequest(xml));
		assertThrows(RuntimeException.class, () -> receive.page_p2pRequest(""));
	}

	@Test
	public void pagesAndResultsOfTwoTypesAtOnceKeepTheirOwnRootAndClass() throws Exception {
		String recharge = "<crs><code>CSD000</code><order_id>R1</order_id></crs>";
		String accredit = "<crs><code>CSD000</code><msg>accredited</msg></crs>";
		TransferDto transfer = new TransferDto("M200", "W1", "u1", "u2", "1", "1", "30.00", "0", "1", "");
		// One thread builds transfer XML and reads recharge results while the main thread does the
		// same for another type. If either path kept per-call state in shared fields, a thread
		// could get the other's root or class; the loop counts make overlap likely but do not
		// guarantee it.
		FutureTask<Void> other = new FutureTask<>(() -> {
			for (int i = 0; i < 5000; i++) {
				assertTrue(XMLBuild.parseEntityToXML(transfer).startsWith(XMLBuild.xmlHead + "<custody_req"));
			}
			for (int i = 0; i < 500; i++) {
				assertEquals("R1", receive.page_Recharge(recharge, sign(recharge)).getOrder_id());
			}
			return null;
		});
		new Thread(other).start();
		for (int i = 0; i < 5000; i++) {
			assertTrue(XMLBuild.parseEntityToXML(new FoChargePage()).startsWith(XMLBuild.xmlHead + "<custody_req"));
		}
		for (int i = 0; i < 500; i++) {
			assertEquals("accredited", receive.page_Accredit(accredit, sign(accredit)).getMsg());
		}
		// get waits for the other thread and rethrows its assertion failure wrapped in an
		// ExecutionException, so a failure there fails this test.
		other.get();
	}
}
