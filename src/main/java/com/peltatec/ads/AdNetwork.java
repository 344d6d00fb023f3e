/*
 * Two constants; their ordinals and names change if entries are reordered or renamed.
 */
package com.peltatec.ads;

/**
 * The ad networks AdManager can build a provider for.
 */
public enum AdNetwork {
    ADMOB, START_APP
}
