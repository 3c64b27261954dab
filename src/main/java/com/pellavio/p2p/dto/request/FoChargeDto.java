package com.pellavio.p2p.dto.request;

/**
 * The fo-charge API request carries the recharge request's fields.
 */
public class FoChargeDto extends RechargeDto {

}
