package org.a;

/**
 * Stand-in for the HTTP helper's request methods (see h).
 */
public enum d_2 {
	GET
}
