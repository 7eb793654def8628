/*
 * Stores one mind-map record: a state number, a millisecond timestamp with its yyyy.MM.dd
 * rendering, a file name, a type and an image name. It converts these to and from JSON through the
 * Datum hooks. The formatted date is rebuilt from the timestamp in jsonLoad and is never written
 * by jsonSave, so it survives a JSON round trip only through the timestamp. clone goes through the
 * copy constructor.
 */
package com.jalvodor.active.model;

import com.jalvodor.common.DateUtility;
import com.jalvodor.data.Datum;
import com.jalvodor.data.JsonMap;

import java.io.Serializable;
import java.util.Date;

public class MindMapNote extends Datum
		implements Serializable
{

	private static final long serialVersionUID = 3025990372031909327L;

	/**
	 * 지정하는 날자형식
	 */
	public static final String CLASS_DATE_FORMAT = "yyyy.MM.dd";

	// json key 지정(心得图状态)
	private final String KEY_MAINMAP_STATE        = "MindMapState";

	// json key 지정(心得图写生日期)
	private final String KEY_MAINMAP_DATE           = "MindMapDate";

	// json key 지정(心得图档案参照)
	private final String KEY_MAINMAP_NAME           = "FileName";

	// json key 지정(MindMap类型)
	private final String kEY_MAINMAP_TYPE           = "MindMapType";

	// json key 지정(心得图图像名称)
	private final String KEY_MAINMAP_IMAEG_NAME     = "strName";

	private int          m_strMindMapState = 0;

	private String       m_strClassDate          = null;

	/**
	 * Milliseconds since the epoch, as handed to new Date in jsonLoad. It defaults to 0.
	 */
	private long         m_nMindMapDate       = 0;

	private String       m_strMindMapName    = null;

	private String       m_strMindmapType       = null;

	private String 	 m_strName	 = null;

	public MindMapNote()
	{
		super();
	}

	public MindMapNote ( MindMapNote reference )
	{
		super();

		// The stored date string is copied as is rather than re-derived from the timestamp, so a
		// value set through setClassDate carries over even if it disagrees with the stamp. The
		// type field is read through getLessonSection, which returns that field.
		m_strMindMapState = ( reference == null ) ? 0 : reference.getMindMapState();
		m_strClassDate          = ( reference == null ) ? null : reference.getClassDate();
		m_nMindMapDate       = ( reference == null ) ? 0    : reference.getClassDateStamp();
		m_strMindMapName    = ( reference == null ) ? null : reference.getMindMapName();
		m_strName				= ( reference == null ) ? null : reference.getstrName();
		m_strMindmapType       = ( reference == null ) ? null : reference.getLessonSection();
	}

	/**
	 * @return 获取图像名称
	 */
	public String getstrName() {
		return m_strName;
	}
	/**
	 * 设置图像名称
	 * @param m_strName 图像名称
	 */
	public void setstrName(String m_strName) {
		this.m_strName = m_strName;
	}

	public int getMindMapState()
	{
		return m_strMindMapState;
	}

	public void setMindMapState(int MindMapState)
	{
		m_strMindMapState = MindMapState;
	}

	public String getClassDate()
	{
		return m_strClassDate;
	}

	public void setClassDate ( String strClassDate )
	{
		m_strClassDate = strClassDate;
	}

	public long getClassDateStamp()
	{
		return m_nMindMapDate;
	}

	public void setClassDateStamp ( long nMindMapDate )
	{
		m_nMindMapDate = nMindMapDate;
	}

	public String getMindMapName()
	{
		return m_strMindMapName;
	}

	public void setMindMapName ( String strClassroomName )
	{
		m_strMindMapName = strClassroomName;
	}

	//获取分类
	public String getLessonSection()
	{
		return m_strMindmapType;
	}

	//设置分类
	public void setLessonSection ( String strLessonSection )
	{
		m_strMindmapType = strLessonSection;
	}
	@Override
	protected void jsonLoad(String strJson, JsonMap jsonMap) throws Exception
	{
		//读取Json结构字段

		m_strMindMapState     = (Integer) jsonMap.getNumber ( KEY_MAINMAP_STATE );
		m_nMindMapDate        = jsonMap.getNumber ( KEY_MAINMAP_DATE, 0 ).longValue();
		// The date string is always rebuilt from the timestamp, so when the 0 default applies it
		// becomes the formatted new Date(0) rather than null.
		m_strClassDate          = DateUtility.format( new Date(m_nMindMapDate), CLASS_DATE_FORMAT);
		// These three reads pass no default, unlike the date read above.
		m_strMindMapName     = jsonMap.getString ( KEY_MAINMAP_NAME );
		m_strName						 = jsonMap.getString (KEY_MAINMAP_IMAEG_NAME);
		m_strMindmapType        = jsonMap.getString ( kEY_MAINMAP_TYPE );
	}

	/**
	 * The formatted class date is not saved. A reader gets it back only when jsonLoad recomputes
	 * it from MindMapDate.
	 */
	@Override
	protected void jsonSave(String strJson, JsonMap jsonMap)
	{
		jsonMap.setNumber ( KEY_MAINMAP_STATE , m_strMindMapState );
		jsonMap.setNumber ( KEY_MAINMAP_DATE , m_nMindMapDate );
		jsonMap.setString ( KEY_MAINMAP_NAME , m_strMindMapName );
		jsonMap.setString ( kEY_MAINMAP_TYPE, m_strMindmapType );
		jsonMap.setString(KEY_MAINMAP_IMAEG_NAME, m_strName);
	}

	@Override
	public Object clone()
	{
		return new MindMapNote ( this );
	}
}
