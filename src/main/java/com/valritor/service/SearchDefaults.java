/*
 * Holds a non-final default sname of "1" and the key name "id".
 */
package com.valritor.service;

import java.io.Serializable;

public class SearchDefaults implements Serializable {
	private static final long SERIAL_VERSION = 1L;
	public static String DEFAULT_SNAME = "1";

	public static final String ID_KEY = "id";

}
