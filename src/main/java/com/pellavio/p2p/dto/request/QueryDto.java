/*
 * Carries a query's start and end time, set only through the constructor.
 */
package com.pellavio.p2p.dto.request;

public class QueryDto extends BaseDto {

	String start_time;
	String end_time;

	public QueryDto(String start_time, String end_time) {
		super();
		this.start_time = start_time;
		this.end_time = end_time;
	}

}
