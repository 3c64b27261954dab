/*
 * Runs each service job over real HTTP against a fresh GatewayStub per test, so accounts, cards
 * and orders start empty every time. RequestService builds and posts each request to the address
 * in pellavio.test_url, and ReceiveService checks and parses each answer. The helpers open, charge
 * and balance chain these calls. Most tests must open accounts first, because the stub refuses
 * unknown users on nearly every endpoint.
 */
package com.pellavio.p2p.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.pellavio.p2p.dto.receive.BankDto;
import com.pellavio.p2p.dto.receive.FoChargeDto;
import com.pellavio.p2p.dto.receive.Order;
import com.pellavio.p2p.dto.receive.ResultDto;
import com.pellavio.p2p.dto.request.BalanceDto;
import com.pellavio.p2p.dto.request.BindCardDto;
import com.pellavio.p2p.dto.request.BindPellavioDto;
import com.pellavio.p2p.dto.request.QueryDto;
import com.pellavio.p2p.dto.request.TransferDto;
import com.pellavio.p2p.dto.request.p2p.Action;
import com.pellavio.p2p.dto.request.p2p.P2pRequestDto;
import com.pellavio.p2p.stub.GatewayStub;
import com.pellavio.p2p.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The service jobs, each through RequestService to the gateway stand-in and back through
 * ReceiveService.
 */
public class ServiceJobsTest {

	/**
	 * Shares the page tests' key, whose 16 ASCII bytes also make the AES key for the encrypted
	 * endpoints.
	 */
	static final String KEY = PageJobsTest.KEY;

	GatewayStub gateway;
	RequestService request;
	ReceiveService receive = new ReceiveService();

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, and url() reports the port actually bound.
		gateway = new GatewayStub(0, KEY);
		System.setProperty("pellavio.test_url", gateway.url());
		request = new RequestService(true, "T100", "M200", KEY);
	}

	@After
	public void stop() {
		gateway.stop();
		// Clearing the property keeps later tests from reaching a server that has already stopped.
		System.clearProperty("pellavio.test_url");
	}

	ResultDto open(String user) throws Exception {
		// Of these fields the stub reads only the user id; it sets a zero balance under it when
		// absent, so opening twice keeps the balance.
		BindPellavioDto entity = new BindPellavioDto("0", "", user, "Li Lei", "110101199001011234", "123456", "1");
		ResultDto result = receive.serv_QuickBind(request.serv_QuickBind(entity));
		assertEquals("CSD000", result.getCode());
		return result;
	}

	FoChargeDto charge(String user, String orderId, String amount) throws Exception {
		com.pellavio.p2p.dto.request.FoChargeDto entity = new com.pellavio.p2p.dto.request.FoChargeDto();
		entity.setUser_id(user);
		entity.setOrder_id(orderId);
		entity.setAmount(amount);
		// The stub echoes this fee back but does not subtract it, so the balance rises by the full
		// amount.
		entity.setFee("0.50");
		entity.setFee_taken_on("1");
		return receive.serv_foCharge(request.serv_foCharge(entity));
	}

	String balance(String user) throws Exception {
		return receive.serv_AccountBalance(request.serv_AccountBalance(new BalanceDto("M200", user))).getBalance();
	}

	/**
	 * Builds the encrypted user parameter by hand; the stub decrypts it with the same key before
	 * parsing.
	 */
	static String userParams(String user) throws Exception {
		return CommonUtil.aesEncryptKey16("<custody_req><user_id>" + user + "</user_id></custody_req>", KEY);
	}

	@Test
	public void quickBindOpensAnEmptyAccount() throws Exception {
		assertEquals("account opened for u1", open("u1").getMsg());
		assertEquals("0.00", balance("u1"));
	}

	@Test
	public void sendBindCodeByIdNeedsAnOpenedAccount() throws Exception {
		// With the flag off the call succeeds before u1 has an account. With it on, the stub's
		// account check refuses u1 until open has run, and the refusal arrives as a signed CSD999
		// answer read through getMsg rather than as an exception.
		assertEquals("CSD000", receive.serv_SendBindCode(request.serv_SendBindCode(false, userParams("u1"))).getCode());
		ResultDto byId = receive.serv_SendBindCode(request.serv_SendBindCode(true, userParams("u1")));
		assertEquals("no account opened for u1", byId.getMsg());
		open("u1");
		assertEquals("bind code sent for u1",
				receive.serv_SendBindCode(request.serv_SendBindCode(true, userParams("u1"))).getMsg());
	}

	@Test
	public void foChargeCreditsTheAccount() throws Exception {
		open("u1");
		FoChargeDto charged = charge("u1", "F1", "100.00");
		assertEquals("F1", charged.getMsg().getOrder_id());
		assertEquals("100.00", charged.getMsg().getAmount());
		assertEquals("0.50", charged.getMsg().getFee());
		assertNull(charged.getErrorMsg());
		assertEquals("100.00", balance("u1"));
	}

	@Test
	public void transferMovesMoneyAndTheTotalKeepsIt() throws Exception {
		open("u1");
		open("u2");
		charge("u1", "F1", "100.00");
		TransferDto entity = new TransferDto("M200", "W1", "u1", "u2", "1", "1", "30.00", "0", "1", "20261215101010");
		// 100.00 - 30.00 leaves 70.00 for u1 and u2 gets 30.00; the total adds up every account,
		// so it stays 100.00.
		assertEquals("order W1: 30.00 moved from u1 to u2", receive.serv_Transfer(request.serv_Transfer(entity)).getMsg());
		assertEquals("70.00", balance("u1"));
		assertEquals("30.00", balance("u2"));
		assertEquals("100.00", receive.serv_accountAllBalance(request.serv_accountAllBalance()).getBalance());
	}

	@Test
	public void bindBankCardThenListIt() throws Exception {
		open("u1");
		BindCardDto card = new BindCardDto("u1", "1", "6222020200112233", "Zhejiang", "Hangzhou", "ICBC",
				"West Lake branch", "123456");
		assertEquals("CSD000", receive.serv_BindBankCard(request.serv_BindBankCard(card)).getCode());
		// The stub returns the card list AES-encrypted inside info; it holds the one card bound
		// above, with fields copied from the request.
		List<BankDto> banks = receive.serv_BankCardList(request.serv_BankCardList(userParams("u1")));
		assertEquals(1, banks.size());
		assertEquals("6222020200112233", banks.get(0).getBank_no());
		assertEquals("Hangzhou", banks.get(0).getCity_value());
	}

	@Test
	public void p2pRequestThenQueryIt() throws Exception {
		open("u1");
		open("u2");
		List<Action> actions = new ArrayList<>();
		actions.add(new Action("u1", "20.00", "0", "0", ""));
		actions.add(new Action("u2", "15.50", "0", "0", ""));
		// The stub sums the action amounts, 20.00 + 15.50 = 35.50, and stores the request's fee
		// element, which the query below returns as 1.00.
		P2pRequestDto entity = new P2pRequestDto("M200", "1", "P1", "c1", "Cus", "u2", "20261215101010", actions, "1.00");
		assertEquals("order P1 of 35.50 accepted", receive.serv_p2pRequest(request.serv_p2pRequest(entity)).getMsg());

		// The stub stamps orders with its own clock, so a window reaching far ahead finds the
		// order and a window wholly in the past finds none.
		List<Order> orders = receive.serv_p2pQuery(request.serv_p2pQuery(
				new QueryDto("20210101000000", "29991231235959"))).getResult();
		assertEquals(1, orders.size());
		assertEquals("P1", orders.get(0).getOrder_id());
		assertEquals("35.50", orders.get(0).getSucc_amount());
		assertEquals("1.00", orders.get(0).getFee());
		assertEquals(0, receive.serv_p2pQuery(request.serv_p2pQuery(
				new QueryDto("20200101000000", "20201231235959"))).getResult().size());
	}

	@Test
	public void refusedAnswersAndAnswersOfAnotherKey() throws Exception {
		// u9 was never opened, so the stub answers CSD999 with its account-check message, which
		// serv_foCharge returns in errorMsg instead of throwing.
		FoChargeDto refused = charge("u9", "F9", "10.00");
		assertEquals("no account opened for u9", refused.getErrorMsg());

		open("u1");
		// The same kind of refusal, here for a user without cards, is thrown instead, with the
		// code and msg joined by a hyphen.
		RuntimeException noCard = assertThrows(RuntimeException.class,
				() -> receive.serv_BankCardList(request.serv_BankCardList(userParams("u1"))));
		assertEquals("CSD999-no bank card bound for u1", noCard.getMessage());

		// A second stub with another key refuses the sign made with KEY and answers in its own
		// key, so the answer's sign does not check out and serv_QuickBind throws.
		GatewayStub other = new GatewayStub(0, "another-16b-key!");
		System.setProperty("pellavio.test_url", other.url());
		try {
			String answer = request.serv_QuickBind(new BindPellavioDto("0", "", "u2", "Han Mei", "1", "1", "1"));
			RuntimeException signFailure = assertThrows(RuntimeException.class, () -> receive.serv_QuickBind(answer));
			assertEquals("\u9a8c\u7b7e\u5931\u8d25\uff01", signFailure.getMessage());
		} finally {
			other.stop();
		}
	}
}
