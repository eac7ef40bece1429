// Stand-in for the Facebook Audience Network SDK, which no registry serves: no ad ever loads.
package com.facebook.ads;

public class AdError {

	public static final AdError NETWORK_ERROR = new AdError("Network Error");

	private final String errorMessage;

	private AdError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
