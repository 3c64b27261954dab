/*
 * Drives one run of the library in a single process. It starts the gateway stub on a free port,
 * points pellavio.test_url at it, sends each request built by RequestService and reads every
 * answer back through ReceiveService. The stub keeps its state in memory for this run only, so the
 * order matters: both accounts are opened before the charge and the transfer, and the query finds
 * only orders made earlier in the run.
 */
package com.pellavio.p2p;

import com.pellavio.p2p.dto.receive.FoChargeDto;
import com.pellavio.p2p.dto.receive.Order;
import com.pellavio.p2p.dto.request.BalanceDto;
import com.pellavio.p2p.dto.request.BindPellavioDto;
import com.pellavio.p2p.dto.request.QueryDto;
import com.pellavio.p2p.dto.request.TransferDto;
import com.pellavio.p2p.service.ReceiveService;
import com.pellavio.p2p.service.RequestService;
import com.pellavio.p2p.stub.GatewayStub;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The library at work against the gateway stand-in: open two accounts, charge one, transfer part of
 * it to the other, read the balances and query the orders.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		String key = "0123456789abcdef";
		GatewayStub gateway = new GatewayStub(0, key);
		System.setProperty("pellavio.test_url", gateway.url());
		// The stub and RequestService get the same key, since the stub refuses any request whose
		// sign was not made with its own key.
		RequestService request = new RequestService(true, "T100", "M200", key);
		ReceiveService receive = new ReceiveService();

		for (String user : new String[] { "alice", "bob" }) {
			BindPellavioDto bind = new BindPellavioDto("0", "", user, user, "110101199001011234", "123456", "1");
			System.out.println("open " + user + ": " + receive.serv_QuickBind(request.serv_QuickBind(bind)).getMsg());
		}

		// The name is written in full because the answer type with the same simple name is
		// imported.
		com.pellavio.p2p.dto.request.FoChargeDto charge = new com.pellavio.p2p.dto.request.FoChargeDto();
		charge.setUser_id("alice");
		charge.setOrder_id("F1");
		charge.setAmount("100.00");
		charge.setFee("0.00");
		charge.setFee_taken_on("1");
		FoChargeDto.Msg charged = receive.serv_foCharge(request.serv_foCharge(charge)).getMsg();
		System.out.println("charge: order " + charged.getOrder_id() + ", amount " + charged.getAmount());

		// This moves 30.00 of the 100.00 charged, so the balances read next are 70.00 and 30.00
		// and the total stays 100.00.
		TransferDto transfer = new TransferDto("M200", "W1", "alice", "bob", "1", "1", "30.00", "0.00", "1",
				new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		System.out.println("transfer: " + receive.serv_Transfer(request.serv_Transfer(transfer)).getMsg());

		for (String user : new String[] { "alice", "bob" }) {
			String balance = request.serv_AccountBalance(new BalanceDto("M200", user));
			System.out.println("balance of " + user + ": " + receive.serv_AccountBalance(balance).getBalance());
		}
		System.out.println("total: " + receive.serv_accountAllBalance(request.serv_accountAllBalance()).getBalance());

		// The window covers today in yyyyMMddHHmmss form, the format of the stub's order times,
		// which it compares as strings.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		QueryDto query = new QueryDto(today + "000000", today + "235959");
		for (Order order : receive.serv_p2pQuery(request.serv_p2pQuery(query)).getResult()) {
			System.out.println("order " + order.getOrder_id() + ": " + order.getSucc_amount() + " at " + order.getSucc_time());
		}
		gateway.stop();
	}
}
