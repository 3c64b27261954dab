/*
 * Each request passes through handle, which parses the form body, and then through answer. answer
 * checks the sign over requestParams, decrypts the AES-hex endpoints and requires every named user
 * id to have an account, except when registering or sending a bind code. It then runs the
 * endpoint, and any exception there becomes a signed CSD999 answer with its message, still sent
 * with HTTP 200. handle is synchronized, so the maps and the order list change for one request at
 * a time.
 */
package com.pellavio.p2p.stub;

import com.pellavio.p2p.util.CommonUtil;
import com.pellavio.p2p.util.Constant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang.StringEscapeUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * A stand-in for the custody gateway, for tests and manual tries: not the real payment server.
 * It serves the service endpoints over plain HTTP on loopback under /custody/ (point the system
 * property pellavio.test_url at {@link #url()}), checks each request's sign with the merchant key,
 * keeps accounts, bank cards and orders in memory and answers signed crs XML computed from the
 * request. Run alone with: GatewayStub PORT KEY.
 */
public class GatewayStub {

	static final String OK = "CSD000";
	static final String FAIL = "CSD999";
	static final Set<String> ENCRYPTED = Set.of("quickRegister.do", "sendBindCode.do",
			"sendBindCodeById.do", "opBankCard.do", "getBankCardList.do");
	static final String[] USER_TAGS = { "user_id", "payer_user_id", "payee_user_id" };

	final String key;
	final HttpServer server;
	final Map<String, BigDecimal> accounts = new LinkedHashMap<>();
	final Map<String, List<String>> cards = new HashMap<>();
	/** Each order as its time (yyyyMMddHHmmss) and its order element. */
	final List<String[]> orders = new ArrayList<>();

	public GatewayStub(int port, String key) throws IOException {
		this.key = key;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/custody/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		System.out.println("gateway stand-in at " + new GatewayStub(Integer.parseInt(args[0]), args[1]).url());
	}

	/** The base address that pellavio.test_url takes. */
	public String url() {
		return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
				+ server.getAddress().getPort() + "/custody/";
	}

	public void stop() {
		server.stop(0);
	}

	synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int i = pair.indexOf('=');
			form.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		String path = exchange.getRequestURI().getPath();
		String answer;
		try {
			answer = answer(path.substring(path.lastIndexOf('/') + 1), form);
		} catch (Exception e) {
			answer = result(FAIL, String.valueOf(e.getMessage()), "");
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	String answer(String endpoint, Map<String, String> form) throws Exception {
		String params = form.get("requestParams");
		if (!sign(params).equals(form.get("sign"))) {
			throw new IllegalArgumentException("sign does not match requestParams");
		}
		if (endpoint.equals("accountAllBalance.do")) {
			BigDecimal total = new BigDecimal("0.00");
			for (BigDecimal balance : accounts.values()) {
				total = total.add(balance);
			}
			return balance(total);
		}
		String xml = ENCRYPTED.contains(endpoint) ? CommonUtil.aesDecryptKey16(params, key) : params;
		Element req = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		if (!endpoint.equals("quickRegister.do") && !endpoint.equals("sendBindCode.do")) {
			for (String tag : USER_TAGS) {
				NodeList users = req.getElementsByTagName(tag);
				for (int i = 0; i < users.getLength(); i++) {
					if (!accounts.containsKey(users.item(i).getTextContent())) {
						throw new IllegalArgumentException("no account opened for " + users.item(i).getTextContent());
					}
				}
			}
		}
		String user = text(req, "user_id");
		String orderId = text(req, "order_id");
		switch (endpoint) {
		case "quickRegister.do":
			accounts.putIfAbsent(user, new BigDecimal("0.00"));
			return result(OK, "account opened for " + user, "");
		case "sendBindCode.do":
		case "sendBindCodeById.do":
			return result(OK, "bind code sent for " + user, "");
		case "accountBalance.do":
			return balance(accounts.get(user));
		case "foChargeAPI.do": {
			BigDecimal amount = new BigDecimal(text(req, "amount"));
			accounts.put(user, accounts.get(user).add(amount));
			order(req, amount);
			String msg = "<order_id>" + orderId + "</order_id>  <amount>" + amount + "</amount>  <fee>"
					+ text(req, "fee") + "</fee>  <fee_taken_on>" + text(req, "fee_taken_on")
					+ "</fee_taken_on>  <mer_fee></mer_fee>";
			return "<crs><code>" + OK + "</code><msg>" + msg + "</msg><sign>" + sign(OK, msg) + "</sign></crs>";
		}
		case "acctTrans.do": {
			BigDecimal amount = new BigDecimal(text(req, "amount"));
			String payer = text(req, "payer_user_id");
			String payee = text(req, "payee_user_id");
			accounts.put(payer, accounts.get(payer).subtract(amount));
			accounts.put(payee, accounts.get(payee).add(amount));
			order(req, amount);
			return result(OK, "order " + orderId + ": " + amount + " moved from " + payer + " to " + payee, "");
		}
		case "p2pRequest.do": {
			BigDecimal amount = BigDecimal.ZERO;
			NodeList actions = req.getElementsByTagName("action");
			for (int i = 0; i < actions.getLength(); i++) {
				amount = amount.add(new BigDecimal(text((Element) actions.item(i), "amount")));
			}
			order(req, amount);
			return result(OK, "order " + orderId + " of " + amount + " accepted", "");
		}
		case "p2pQuery.do": {
			StringBuilder found = new StringBuilder();
			int count = 0;
			for (String[] order : orders) {
				if (order[0].compareTo(text(req, "start_time")) >= 0 && order[0].compareTo(text(req, "end_time")) <= 0) {
					found.append(order[1]);
					count++;
				}
			}
			return result(OK, count + " orders found", "<result>" + found + "</result>");
		}
		case "opBankCard.do": {
			StringBuilder bank = new StringBuilder("<bank>");
			for (String tag : new String[] { "bank_no", "bank_name", "pro_value", "city_value", "bank_address" }) {
				bank.append(element(tag, text(req, tag)));
			}
			cards.computeIfAbsent(user, u -> new ArrayList<>()).add(bank.append("</bank>").toString());
			return result(OK, "card " + text(req, "bank_no") + " bound for " + user, "");
		}
		case "getBankCardList.do":
			if (!cards.containsKey(user)) {
				return result(FAIL, "no bank card bound for " + user, "");
			}
			String list = "<bankList>" + String.join("", cards.get(user)) + "</bankList>";
			return result(OK, cards.get(user).size() + " cards", element("info", CommonUtil.aesEncryptKey16(list, key)));
		default:
			throw new IllegalArgumentException("no such service: " + endpoint);
		}
	}

	/** Records an order of the request with the stand-in's clock as its time. */
	void order(Element req, BigDecimal amount) {
		String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		orders.add(new String[] { time, "<order>" + element("order_id", text(req, "order_id"))
				+ element("state", "1") + element("succ_amount", amount.toString())
				+ element("succ_time", time) + element("fee", text(req, "fee"))
				+ element("fee_taken_on", text(req, "fee_taken_on")) + "</order>" });
	}

	/** The text of parent's first child element named tag, or "" when it has none. */
	static String text(Element parent, String tag) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeName().equals(tag)) {
				return n.getTextContent();
			}
		}
		return "";
	}

	static String element(String tag, String value) {
		return "<" + tag + ">" + StringEscapeUtils.escapeXml(value) + "</" + tag + ">";
	}

	String result(String code, String msg, String more) {
		return "<crs>" + element("code", code) + element("msg", msg) + more + element("sign", sign(code, msg)) + "</crs>";
	}

	String balance(BigDecimal balance) {
		return "<crs>" + element("code", OK) + element("balance", balance.toString())
				+ element("sign", sign(OK, balance.toString())) + "</crs>";
	}

	String sign(String... parts) {
		return CommonUtil.MD5(String.join(Constant.PART_MARK, parts) + Constant.PART_MARK + key);
	}
}
