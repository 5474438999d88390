// Stand-in for the Facebook Audience Network SDK (ad service; no ad server here): an ad.
package com.facebook.ads;

/**
 * No members, unlike the SDK.
 */
public interface Ad {
}
