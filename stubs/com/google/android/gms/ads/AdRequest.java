/*
 * Stand-in for the ad service's AdRequest, which can't be had here. It carries nothing and reaches
 * no ad network.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
