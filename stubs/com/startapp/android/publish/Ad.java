// Stand-in for the StartApp SDK's Ad (com.startapp.android.publish.Ad), written from the app's call sites.
package com.startapp.android.publish;

/**
 * The ad an event is about.
 */
public class Ad {
}
