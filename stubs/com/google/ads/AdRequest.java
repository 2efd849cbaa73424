// Stand-in for the ad SDK, which can't be had here: an empty ad request.
package com.google.ads;

public class AdRequest {
}
