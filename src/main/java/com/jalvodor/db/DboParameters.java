/*
 * Ordered collection of DboParameter with unique names: the list gives insertion order for index
 * access and iteration, the map gives lookup by name, and every add and remove updates both so
 * they hold the same items.
 */
package com.jalvodor.db;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class DboParameters implements Serializable, Iterable<DboParameter> {
	private static final long serialVersionUID = 1L;

	private ArrayList<DboParameter> m_List;
	private HashMap<String,DboParameter> m_Map;
	
	public DboParameters(){
		m_List=new ArrayList<DboParameter>();
		m_Map=new HashMap<String,DboParameter>();
	}
	
	@Override
	public Iterator<DboParameter> iterator() {
		Iterator<DboParameter> iterator=new Iterator<DboParameter>(){
			// The size is taken once when the iterator is created, so parameters added afterwards
			// are not visited.
			private int total=m_List.size();
			private int index=0;
			@Override
			public boolean hasNext() {
				return index<total;
			}
			@Override
			public DboParameter next() {
				if(index>=total){
					throw new NoSuchElementException();
				}
				return m_List.get(index++);
			}
			@Override
			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
		return iterator;
	}
	public int size(){
		return m_List.size();
	}
	public boolean isEmpty(){
		return m_List.isEmpty();
	}
	public boolean contains(String name){
		return m_Map.containsKey(name);
	}
	public boolean contains(DboParameter item){
		return item==null?false:m_Map.containsKey(item.name);
	}
	
	public DboParameter get(int index){
		return m_List.get(index);
	}
	public DboParameter get(String name){
		return m_Map.get(name);
	}
	
	public void add(DboParameter item){
		if(item==null){
			throw new NullPointerException();
		}
		// A duplicate name throws IllegalArgumentException before either structure changes.
		if(m_Map.containsKey(item.name)){
			throw new IllegalArgumentException();
		}
		
		m_List.add(item);
		m_Map.put(item.name, item);
	}
	public DboParameter add(String name,Object value){
		if(name==null){
			throw new NullPointerException();
		}
		
		DboParameter item=new DboParameter(name,value);
		add(item);
		
		return item;
	}
	
	public boolean remove(DboParameter item){
		boolean removed;
		
		// The list decides the result: a different instance with the same name is not in the list,
		// so nothing is removed from either structure.
		if(m_List.remove(item)){
			m_Map.remove(item.name);
			
			removed=true;
		}else{
			removed=false;
		}
		
		return removed;
	}
	public DboParameter remove(String name){
		DboParameter item=m_Map.remove(name);
		if(item!=null){
			m_List.remove(item);
		}
		return item;
	}
	public DboParameter remove(int index){
		// An index out of range throws from the list before the map is touched.
		DboParameter item=m_List.remove(index);
		m_Map.remove(item.name);
		
		return item;
	}
	public void clear(){
		m_List.clear();
		m_Map.clear();
	}
}
