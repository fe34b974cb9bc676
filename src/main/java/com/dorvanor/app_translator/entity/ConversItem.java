/*
 * Jackson-bound bean holding a category name and a file value; unknown JSON properties are ignored
 * when reading, and ConverseAdapter later splits the name into two labels.
 */
package com.dorvanor.app_translator.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
   public class ConversItem {
    
    private String CategoryName;
	private String File;
	
	public String getCategoryName() {
		return CategoryName;
	}
	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}
	public String getFile() {
		return File;
	}
	public void setFile(String file) {
		File = file;
	}
	

   
}
