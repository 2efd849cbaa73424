// Stand-in for the ad SDK, which can't be had here: the banner size only.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
