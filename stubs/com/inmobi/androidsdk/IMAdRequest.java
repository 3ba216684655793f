package com.inmobi.androidsdk;

/**
 * Stand-in for the InMobi SDK: a request for an ad.
 */
public class IMAdRequest {
	public enum ErrorCode {
		NETWORK_ERROR
	}
}
