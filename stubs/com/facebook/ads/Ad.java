// Stand-in for Facebook Audience Network's Ad: no ad service here.
package com.facebook.ads;

/** An ad object, handed to its listener. */
public interface Ad {
}
