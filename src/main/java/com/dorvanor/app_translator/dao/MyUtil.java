package com.dorvanor.app_translator.dao;

public class MyUtil {
	
	public static String getContent(String html){
		String t=html;
		// 18 is the length of the opening Label1 span tag, so the tag is skipped.
		String tt=	t.substring(t.lastIndexOf("<span id=\"Label1\">")+18, t.indexOf("</span>"));
		System.out.println(tt);
		return tt;
		
	}

}
