/*
 * Collects the translation page addresses, one per direction on a shared host, and two request
 * parameter names.
 */
package com.dorvanor.app_translator.config;

public class Url {
	private static final String HOST = "http://www.translator.example/sys/";
	public static final String UY_TO_CH = HOST + "Default3.aspx";
	public static final String CH_TO_UY = HOST + "Default2.aspx";

	public static final String PARAM_CH = "ch";
	public static final String PARAM_UY = "uy";
}
