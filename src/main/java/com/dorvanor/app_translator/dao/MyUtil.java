/*
 * Extracts the Label1 span text from HTML, skipping the 18-character opening tag.
 */
package com.dorvanor.app_translator.dao;

public class MyUtil {
	
	public static String getContent(String html){
		String content = html.substring(html.lastIndexOf("<span id=\"Label1\">")+18, html.indexOf("</span>"));
		System.out.println(content);
		return content;
		
	}

}
