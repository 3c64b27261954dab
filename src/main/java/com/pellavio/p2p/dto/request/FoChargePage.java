package com.pellavio.p2p.dto.request;

/**
 * The fo-charge page request carries the recharge request's fields.
 */
public class FoChargePage extends RechargeDto {

}
