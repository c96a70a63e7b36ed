package com.pelrivan;

/**
 * Preferences business object of the downloaded configuration.
 */
public class Preferences {
}
