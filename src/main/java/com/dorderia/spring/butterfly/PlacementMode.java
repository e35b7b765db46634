/*
 * Declares two constants, ABSOLUTE and RELATIVE, with no fields or methods.
 */
package com.dorderia.spring.butterfly;

enum PlacementMode {
	ABSOLUTE, RELATIVE,
}
