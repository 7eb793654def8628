/*
 * Holds one practice question: its type, answer strings, list of TextPinat items, image file name,
 * graffiti data, raw bytes, an inserted caption with its colour, size and X/Y position, and a
 * sound time. The copy constructor reads every field except the bytes through the source's
 * getters, and clone goes through it. As a result, a copy shares the same answer list, TextPinat
 * list and GraffitiData object with its source rather than holding new ones. Over a NarrateMessage
 * only the question type and image file name are sent, and NarrateSave and NarrateLoad handle them
 * in the same order.
 */
package com.jalvodor.active.model;

import com.jalvodor.active.graffiti.GraffitiData;
import com.jalvodor.data.Datum;
import com.jalvodor.data.JsonMap;
import com.jalvodor.data.TextPinat;
import com.jalvodor.socket.client.NarrateMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PracticeQuestion extends Datum implements Serializable
{

	/**
	 * A fixed serialVersionUID keeps Java serialization from deriving the id from the class shape,
	 * so stored objects still match this class as long as the id is unchanged.
	 */
	private static final long serialVersionUID = -6902315904063669540L;
	private int m_nQuestionType;
	private ArrayList<String> m_Answer;
	/**
	 * This field is public and is also reached through getTextInsert and setText, so code can
	 * replace or edit the list without going through the setter.
	 */
	public List<TextPinat> textPinat;
	private String m_strImageFileName;
	private GraffitiData m_GraffitiData;
	private byte[] m_Data;
	private String m_strInsertText;
	private int m_nInsertTextColor;
	private int m_nInsertTextSize;
	private float m_fInsertTextLocationX;
	private float m_fInsertTextLocationY;
	private int m_nSoudTime;

	public PracticeQuestion()
	{
		m_nQuestionType = 0;
		m_Answer = new ArrayList<String>();
		textPinat = new ArrayList<TextPinat>();
		m_strImageFileName = null;
		m_GraffitiData = null;
		m_Data = null;
		m_strInsertText = null;
		m_nInsertTextColor = 0;
		m_nInsertTextSize = 0;
		m_fInsertTextLocationX = 0.0f;
		m_fInsertTextLocationY = 0.0f;
		m_nSoudTime = 0;
	}

	/**
	 * With a null reference every field gets the same default as in the no-argument constructor,
	 * so new PracticeQuestion(null) equals a fresh question.
	 */
	public PracticeQuestion(PracticeQuestion reference)
	{
		this.m_nQuestionType = (reference == null) ? 0 : reference.getQuestionType();
		// The getter returns the source's own list, so adding an answer to the copy also adds it
		// to the source; the TextPinat list and GraffitiData are shared the same way.
		this.m_Answer = (reference == null) ? new ArrayList<String>() : reference.getAnswer();
		this.textPinat = (reference == null) ? new ArrayList<TextPinat>() : reference.getTextInsert();
		this.m_strImageFileName = (reference == null) ? null : reference.getImageFileName();
		this.m_GraffitiData = (reference == null) ? null : reference.getGraffitiData();
		// m_Data is not copied
		this.m_strInsertText = (reference == null) ? null : reference.getInsertText();
		this.m_nInsertTextColor = (reference == null) ? 0 : reference.getInsertTextColor();
		this.m_nInsertTextSize = (reference == null) ? 0 : reference.getInsertTextSize();
		this.m_fInsertTextLocationX = (reference == null) ? 0.0f : reference.getInsertTextLocationX();
		this.m_fInsertTextLocationY = (reference == null) ? 0.0f : reference.getInsertTextLocationY();
		this.m_nSoudTime = (reference == null) ? 0 :reference.getSoudTime();
	}

	public int getQuestionType()
	{
		return m_nQuestionType;
	}
	
	public int getSoudTime(){
		return this.m_nSoudTime;
	}

	public void setSoudTime(int m_nSoudTime){
		this.m_nSoudTime = m_nSoudTime ;
	}
	
	@Override
	protected void jsonLoad(String key, JsonMap json) throws Exception
	{
	}

	@Override
	protected void jsonSave(String key, JsonMap json)
	{
	}

	public void setQuestionType(int nQuestionType)
	{
		m_nQuestionType = nQuestionType;
	}

	public String getImageFileName()
	{
		return m_strImageFileName;
	}

	public void setImageFileName(String strImageFileName)
	{
		m_strImageFileName = strImageFileName;
	}

	/**
	 * Returns the live list held by this object, not a snapshot, so changes made by the caller
	 * show up in later reads.
	 */
	public ArrayList<String> getAnswer()
	{
		return m_Answer;
	}
	public void setText(List<TextPinat> answer){
		this.textPinat = answer;
	}
	public List<TextPinat> getTextInsert(){
		return this.textPinat;
	}

	public void setAnswer(ArrayList<String> answer)
	{
		m_Answer = answer;
	}

	public GraffitiData getGraffitiData()
	{
		return m_GraffitiData;
	}

	public void setGraffitiData(GraffitiData graffitiData)
	{
		m_GraffitiData = graffitiData;
	}

	public byte[] getData()
	{
		return m_Data;
	}

	public void setData(byte[] data)
	{
		m_Data = data;
	}

	public String getInsertText()
	{
		return m_strInsertText;
	}

	public void setInsertText(String strInsertText)
	{
		m_strInsertText = strInsertText;
	}

	public int getInsertTextSize()
	{
		return m_nInsertTextSize;
	}

	public void setInsertTextSize(int nInsertTextSize)
	{
		m_nInsertTextSize = nInsertTextSize;
	}

	public int getInsertTextColor()
	{
		return m_nInsertTextColor;
	}

	public void setInsertTextColor(int nInsertTextColor)
	{
		m_nInsertTextColor = nInsertTextColor;
	}

	public float getInsertTextLocationX()
	{
		return m_fInsertTextLocationX;
	}

	public float getInsertTextLocationY()
	{
		return m_fInsertTextLocationY;
	}

	public void setInsertTextLocationX(float fDigitX)
	{
		m_fInsertTextLocationX = fDigitX;
	}

	public void setInsertTextLocationY(float fDigitY)
	{
		m_fInsertTextLocationY = fDigitY;
	}


	/**
	 * Reads an Int32 and then a String, mirroring NarrateSave; swapping the order on either side
	 * would misread the stream. Fields not read here keep their current values.
	 */
	public void NarrateLoad(NarrateMessage message) throws Exception
	{
		m_nQuestionType = message.ReadInt32();
		m_strImageFileName = message.ReadString();
	}

	/**
	 * Writes only the type and image file name, so answers, caption, graffiti data and bytes do
	 * not reach the receiver.
	 */
	public void NarrateSave(NarrateMessage message) throws Exception
	{
		message.WriteInt32(m_nQuestionType);
		message.WriteString(m_strImageFileName);
	}

	/**
	 * The result comes from the copy constructor, so it shares its lists and graffiti object with
	 * this question and its byte data is null.
	 */
	@Override
	public Object clone()
	{
		PracticeQuestion question = new PracticeQuestion(this);
		return question;
	}

}
