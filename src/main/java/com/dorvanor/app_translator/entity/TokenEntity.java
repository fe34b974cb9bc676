/*
 * Public-field holder for four token values, all kept as strings, expiry included.
 */
package com.dorvanor.app_translator.entity;

public class TokenEntity {
	public String access_token;
	public String token_type;
	public String expires_in;
	public String scope;
}
