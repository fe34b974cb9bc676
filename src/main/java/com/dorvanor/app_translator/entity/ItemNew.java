/*
 * Immutable value holding an origin text, its translation and a direction flag, all set once by
 * the constructor.
 */
package com.dorvanor.app_translator.entity;

/**
 * One line of a lesson category: the origin text and its translation.
 */
public class ItemNew {
	private String origin;
	private String translation;
	/**
	 * getListByCat always sets this to true.
	 */
	private boolean isChToUG;

	public ItemNew(String origin, String translation, boolean isChToUG) {
		this.origin = origin;
		this.translation = translation;
		this.isChToUG = isChToUG;
	}

	public String getOrigin() {
		return origin;
	}

	public String getTranslation() {
		return translation;
	}

	public boolean isChToUG() {
		return isChToUG;
	}
}
