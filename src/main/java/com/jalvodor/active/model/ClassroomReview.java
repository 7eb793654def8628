/*
 * Models one lesson review as a Datum that loads from and saves to a JsonMap under the KEY_*
 * names. jsonLoad reads the class date as a millisecond number and derives the display string from
 * it. jsonSave writes only the number back, so the stamp is what persists and the string is
 * rebuilt. The question list uses ReviewQuestions' own import and export. clone goes through the
 * copy constructor, which clones the question list instead of sharing it.
 */
package com.jalvodor.active.model;

import com.jalvodor.common.DateUtility;
import com.jalvodor.data.Datum;
import com.jalvodor.data.JsonList;
import com.jalvodor.data.JsonMap;

import java.io.Serializable;
import java.util.Date;

/**
 * 一节课的回顾：老师编号、上课日期、课程名称、节次和这节课的题目。
 * 日期存为毫秒时间戳，读入时再格式化为yyyy.MM.dd。
 */
public class ClassroomReview extends Datum implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Pattern for the display date, for example year, month and day joined by dots.
	 */
	public static final String CLASS_DATE_FORMAT = "yyyy.MM.dd";

	/**
	 * These names are used on both load and save; renaming one stops data saved under the old name
	 * from loading.
	 */
	private final String KEY_TEACHER_CODE = "TeacherCode";
	private final String KEY_CLASS_DATE = "ClassDate";
	private final String KEY_CLASSROOM_NAME = "ClassroomName";
	private final String KEY_LESSON_SECTION = "LessonSection";
	private final String KEY_REVIEW_QUESTIONS = "ReviewQuestions";

	private String m_strTeacherCode = null;
	private String m_strClassDate = null;
	/**
	 * Milliseconds, the value written to JSON; the string field above is derived from it only on
	 * load.
	 */
	private long m_nClassDateStamp = 0;
	private String m_strClassroomName = null;
	private String m_strLessonSection = null;
	/**
	 * Created empty, so getReviewQuestions returns a list even before any load.
	 */
	private ReviewQuestions m_ReviewQuestions = new ReviewQuestions();

	public ClassroomReview() {
		super();
	}

	public ClassroomReview(ClassroomReview reference) {
		super();
		m_strTeacherCode = reference.m_strTeacherCode;
		m_strClassDate = reference.m_strClassDate;
		m_nClassDateStamp = reference.m_nClassDateStamp;
		m_strClassroomName = reference.m_strClassroomName;
		m_strLessonSection = reference.m_strLessonSection;
		// Clones the questions so edits to the copy's list do not reach the original; the strings
		// are shared, and a String cannot be changed.
		m_ReviewQuestions = (ReviewQuestions) reference.m_ReviewQuestions.clone();
	}

	public String getTeacherCode() {
		return m_strTeacherCode;
	}

	public void setTeacherCode(String strTeacherCode) {
		m_strTeacherCode = strTeacherCode;
	}

	public String getClassDate() {
		return m_strClassDate;
	}

	public void setClassDate(String strClassDate) {
		m_strClassDate = strClassDate;
	}

	public long getClassDateStamp() {
		return m_nClassDateStamp;
	}

	public void setClassDateStamp(long nClassDateStamp) {
		m_nClassDateStamp = nClassDateStamp;
	}

	public String getClassroomName() {
		return m_strClassroomName;
	}

	public void setClassroomName(String strClassroomName) {
		m_strClassroomName = strClassroomName;
	}

	public String getLessonSection() {
		return m_strLessonSection;
	}

	public void setLessonSection(String strLessonSection) {
		m_strLessonSection = strLessonSection;
	}

	public ReviewQuestions getReviewQuestions() {
		return m_ReviewQuestions;
	}

	@Override
	protected void jsonLoad(String strJson, JsonMap jsonMap) throws Exception {
		m_strTeacherCode = jsonMap.getString(KEY_TEACHER_CODE, null);
		// A missing key gives stamp 0, and the next step still formats it, so the display string
		// shows the epoch date instead of staying null.
		m_nClassDateStamp = jsonMap.getNumber(KEY_CLASS_DATE, 0).longValue();
		// Derived from the stamp so the two agree after loading; setClassDate and
		// setClassDateStamp each change only one of them.
		m_strClassDate = DateUtility.format(new Date(m_nClassDateStamp), CLASS_DATE_FORMAT);
		m_strClassroomName = jsonMap.getString(KEY_CLASSROOM_NAME, null);
		m_strLessonSection = jsonMap.getString(KEY_LESSON_SECTION, null);
		// When the key is absent, null is passed on to jsonImport.
		m_ReviewQuestions.jsonImport(jsonMap.getList(KEY_REVIEW_QUESTIONS, null));
	}

	@Override
	protected void jsonSave(String strJson, JsonMap jsonMap) {
		jsonMap.setString(KEY_TEACHER_CODE, m_strTeacherCode);
		// Only the stamp is written, so a date set through setClassDate alone is not saved.
		jsonMap.setNumber(KEY_CLASS_DATE, m_nClassDateStamp);
		jsonMap.setString(KEY_CLASSROOM_NAME, m_strClassroomName);
		jsonMap.setString(KEY_LESSON_SECTION, m_strLessonSection);
		// The export result is cast, so jsonExport must return a JsonList or this throws
		// ClassCastException.
		jsonMap.setList(KEY_REVIEW_QUESTIONS, (JsonList) m_ReviewQuestions.jsonExport());
	}

	@Override
	public Object clone() {
		// Routes through the copy constructor so clones get their own question list.
		return new ClassroomReview(this);
	}
}
