package com.tendcloud.enums;

/**
 * Names of the available compute engines, bitmap and counter.
 */
public enum Engine {
	// bitmap engine
	bitmap,
	// counter engine
	counter
}
