// Stand-in for the ad network SDK, which no registry serves: a loaded ad, blank.
package com.adsdk.sdk;

public class Ad {
}
