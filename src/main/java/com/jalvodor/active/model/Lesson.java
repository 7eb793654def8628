package com.jalvodor.active.model;

import com.jalvodor.socket.client.NarrateMessage;

import java.io.Serializable;
import java.util.Date;

/**
 * A lesson the control server publishes: its teacher (user code), date and section, the teacher
 * PC's address and port, and the classes that take it.
 */
public class Lesson implements Serializable {

	private static final long serialVersionUID = 1L;

	private String m_strLessonCode;
	private String m_strLessonName;
	private String m_strLessonSection;
	private Date m_ClassDate;
	private String m_strUserCode;
	private String m_strAddress;
	private int m_nPort;
	private String[] m_ClassCodes = new String[0];

	public String getLessonCode() {
		return m_strLessonCode;
	}

	public String getLessonName() {
		return m_strLessonName;
	}

	public String getLessonSection() {
		return m_strLessonSection;
	}

	public void setLessonSection(String lessonSection) {
		m_strLessonSection = lessonSection;
	}

	public Date getClassDate() {
		return m_ClassDate;
	}

	public void setClassDate(Date classDate) {
		m_ClassDate = classDate;
	}

	public String getUserCode() {
		return m_strUserCode;
	}

	public void setUserCode(String userCode) {
		m_strUserCode = userCode;
	}

	public String getAddress() {
		return m_strAddress;
	}

	public int getPort() {
		return m_nPort;
	}

	public boolean existClassCode(String classCode) {
		for (String code : m_ClassCodes)
			if (code.equals(classCode))
				return true;
		return false;
	}

	/**
	 * Reads code, name, section, date (Unix seconds), teacher code, address, port, then the count
	 * of class codes and the codes.
	 */
	public void NarrateLoad(NarrateMessage message) throws Exception {
		m_strLessonCode = message.ReadString();
		m_strLessonName = message.ReadString();
		m_strLessonSection = message.ReadString();
		m_ClassDate = new Date(message.ReadInt32() * 1000L);
		m_strUserCode = message.ReadString();
		m_strAddress = message.ReadString();
		m_nPort = message.ReadInt32();
		m_ClassCodes = new String[message.ReadInt32()];
		for (int i = 0; i < m_ClassCodes.length; i++)
			m_ClassCodes[i] = message.ReadString();
	}
}
