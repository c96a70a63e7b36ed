package com.pelrivan;

/**
 * Segment business object of the downloaded configuration.
 */
public class Segment {
}
