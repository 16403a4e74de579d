/*
 * Declares three constants, NORMAL, ROOT and CUSTOM, with no fields or behavior.
 */
package com.e.a.b;

public enum i {
	NORMAL, ROOT, CUSTOM
}
