/*
 * Builds LIKE patterns: backslash is escaped first so the escapes added for _ and % are not
 * doubled, then % wildcards are added; for example "a_b" with Start gives "a\_b%". Null text
 * returns null.
 */
package com.jalvodor.db;

public class DboTransposer {
	public String like(String text,MatchMode mode){
		String value;
		
		if(text==null){
			value=null;
		}else{
			String s=text.replace("\\","\\\\").replace("_","\\_").replace("%","\\%");
			switch(mode){
			case Start:
				value=s+"%";
				break;
			case End:
				value="%"+s;
				break;
			default:
				value="%"+s+"%";
				break;
			}
		}
		
		return value;
	}
	public final String likeStart(String text){
		return like(text,MatchMode.Start);
	}
	public final String likeEnd(String text){
		return like(text,MatchMode.End);
	}
	public final String likeAnywhere(String text){
		return like(text,MatchMode.Anywhere);
	}
}
