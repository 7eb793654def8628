/*
 * Exercises AppFunction against the app's global AsApp state: server settings loaded when nothing
 * is saved, and the classroom review records a lesson builds up. The review test sets
 * AsApp.Classroom.LessonInfo and a fresh review list, calls addClassroomReview before adding any
 * question, then reads the saved file back to check what reached storage. The same static AsApp
 * fields are shared by every test in the process.
 */
package com.jalvodor.active.utils;

import static org.junit.Assert.*;

import android.content.Context;

import com.jalvodor.active.model.ClassroomReview;
import com.jalvodor.active.model.ClassroomReviews;
import com.jalvodor.active.model.Lesson;
import com.jalvodor.active.model.ReviewQuestion;
import com.jalvodor.actives.AsApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class AppFunctionTest {
	private final Context m_Context = RuntimeEnvironment.getApplication();

	/** With nothing saved yet, the servers come from the setting the app ships. */
	@Test
	public void serverConfigFallsBackToBuiltInSetting() {
		AppFunction.loadServerConfig(m_Context);
		assertEquals("127.0.0.1", AsApp.Classroom.Server);
		assertEquals(9000, AsApp.Classroom.Port);
		assertEquals("127.0.0.1", AsApp.Homework.SchoolServer);
		assertEquals("127.0.0.1", AsApp.Homework.FamilyServer);
	}

	private static ReviewQuestion question(String strImage) {
		ReviewQuestion question = new ReviewQuestion();
		question.setImageFileName(strImage);
		return question;
	}

	private ClassroomReviews reload() throws Exception {
		// as FirstClassActivity.loadClassroomReviews reads the file
		byte[] data = ComFunction.loadFromFile(ComFunction.getStorageDirectory(m_Context, ".allrun_active_lesson") + "classroom_review.dat");
		ClassroomReviews reviews = new ClassroomReviews();
		reviews.jsonDecompose(new String(data));
		return reviews;
	}

	/** A lesson's questions are saved once each, reloaded under the same lesson, and removed when old. */
	@Test
	public void reviewRecordsAreSavedReloadedAndRemoved() throws Exception {
		// Calendar months count from zero, so month 2 here is saved as 03 in the formatted class
		// date.
		Date classDate = new GregorianCalendar(2024, 2, 5, 10, 0).getTime();
		Lesson lesson = new Lesson();
		lesson.setUserCode("T01");
		lesson.setClassDate(classDate);
		lesson.setLessonSection("3");
		AsApp.Classroom.LessonInfo = lesson;
		AsApp.Classroom.ClassroomReviewInfos = new ClassroomReviews();

		AppFunction.addClassroomReview();
		AppFunction.addReviewQuestion(m_Context, question("a.jpg"));
		AppFunction.addReviewQuestion(m_Context, question("b.jpg"));
		// A repeat of a.jpg is not stored again, so the saved review holds two questions, a.jpg
		// then b.jpg.
		AppFunction.addReviewQuestion(m_Context, question("a.jpg"));

		ClassroomReviews reviews = reload();
		assertEquals(1, reviews.size());
		ClassroomReview review = reviews.get(0);
		assertEquals("T01", review.getTeacherCode());
		assertEquals("2024.03.05", review.getClassDate());
		assertEquals(2, review.getReviewQuestions().size());
		assertEquals("b.jpg", review.getReviewQuestions().get(1).getImageFileName());

		// the same lesson later that day finds the reloaded review
		AsApp.Classroom.ClassroomReviewInfos = reviews;
		// One hour later (3600000 ms) on the same day, so the existing review must be found by the
		// day and not by the exact time.
		lesson.setClassDate(new Date(classDate.getTime() + 3600000L));
		AppFunction.addClassroomReview();
		assertSame(review, AsApp.Classroom.ClassroomReviewInfo);

		// Removal is keyed on the class date, and afterwards the saved file decodes to an empty
		// list.
		AppFunction.removeClassroomReview(m_Context, classDate);
		assertEquals(0, reload().size());
	}
}
