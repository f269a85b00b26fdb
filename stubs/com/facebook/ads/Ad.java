// Stand-in for Ad of Facebook Audience Network (audience-network-sdk), not the real library.
// Only the type that listener callbacks receive; no ad ever fills here.
package com.facebook.ads;

public interface Ad {
}
