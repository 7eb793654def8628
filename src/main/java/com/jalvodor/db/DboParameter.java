/*
 * A named value for a statement: the name is fixed and non-null, the value may change and may be
 * null.
 */
package com.jalvodor.db;

import java.io.Serializable;

public class DboParameter implements Serializable{
	private static final long serialVersionUID = 1L;

	public final String name;
	private Object m_Value;
	
	public DboParameter(String name,Object value){
		if(name==null){
			throw new NullPointerException();
		}
		this.name=name;
		m_Value=value;
	}
	public DboParameter(String name){
		this(name,null);
	}
	
	public Object getValue(){
		return m_Value;
	}
	public void setValue(Object value){
		m_Value=value;
	}
}
