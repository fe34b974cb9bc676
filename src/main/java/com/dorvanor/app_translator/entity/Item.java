/*
 * Carries one translation entry between the database, the list adapters and the screen. It holds
 * origin text, translation, direction and an error flag, plus a favorite flag that the adapter
 * sets in memory only.
 */
package com.dorvanor.app_translator.entity;

public class Item {

	    /**
	     * Starts false for every new item and is never written by DBHelper, so items loaded back
	     * from storage show as not favorited.
	     */
	    private boolean isFavorite = false;
		int id;
	    private boolean isChToUG;
	    private boolean isError;
       private String origin;
	    private String Translation;

	    public Item(){
	    	
	    }
	    /**
	     * The Boolean arguments are unboxed into primitive fields, so passing null for either of
	     * them throws NullPointerException.
	     */
	    public Item(int id,Boolean isChToUG,Boolean isError,String origin, String translation) {
			super();
			this.id = id;
			this.isChToUG = isChToUG;
			this.isError = isError;
			this.origin = origin;
			Translation = translation;
		}
	    
		public Item(Boolean isChToUG,Boolean isError,String origin, String translation) {
			super();
			this.isChToUG = isChToUG;
			this.isError = isError;
			this.origin = origin;
			Translation = translation;
		}
		public Boolean getIsChToUG() {
			return isChToUG;
		}
	    
	    public boolean isFavorite() {
			return isFavorite;
		}
		public void setFavorite(boolean isFavorite) {
			this.isFavorite = isFavorite;
		}
		public void setIsChToUG(Boolean isChToUG) {
			this.isChToUG = isChToUG;
		}
		public Boolean getIsError() {
			return isError;
		}
		public void setIsError(Boolean isError) {
			this.isError = isError;
		}
		public String getOrigin() {
			return origin;
		}
		public void setOrigin(String origin) {
			this.origin = origin;
		}
		public String getTranslation() {
			return Translation;
		}
		public void setTranslation(String translation) {
			Translation = translation;
		}
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		
		
	}
