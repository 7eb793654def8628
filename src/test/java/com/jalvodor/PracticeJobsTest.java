package com.jalvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvodor.active.activity.FirstClassActivity;
import com.jalvodor.active.activity.InteractClassroomActivity;
import com.jalvodor.active.activity.PracticeActivity;
import com.jalvodor.active.activity.PracticeMentalArithmeticActivity;
import com.jalvodor.active.baseclass.LoginNewActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.utils.AppLocalCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The practice drills the teacher starts, from the app's start on: login at school, my class, the lesson joined. */
@RunWith(RobolectricTestRunner.class)
public class PracticeJobsTest {

	private AppRun m_Run;

	@Before
	public void setUp() throws Exception {
		m_Run = new AppRun();
	}

	@After
	public void tearDown() throws Exception {
		m_Run.close();
	}

	private boolean printed(String text) {
		return m_Run.until(() -> m_Run.printed.toString().contains(text), 5000);
	}

	/** Whether the app's message box (ComFunction.MsgBox) shows the text within 5 s. */
	private boolean shown(String text) {
		return m_Run.until(() -> {
			Dialog box = ShadowDialog.getLatestDialog();
			TextView view = box == null ? null : (TextView) box.findViewById(R.id.textViewMsg);
			return view != null && view.getText().toString().equals(text);
		}, 5000);
	}

	/** Login at school as s001, "my class", the lesson joined; then the teacher's command and the screen it opens. */
	private Activity drill(String command) throws Exception {
		AppLocalCache.setGuideReaded(true);
		m_Run.launch();
		Activity login = m_Run.next(5000);
		assertEquals(LoginNewActivity.class, login.getClass());
		login.findViewById(R.id.rl_at_school).performClick();
		((EditText) login.findViewById(R.id.edt_account)).setText("s001");
		((EditText) login.findViewById(R.id.edt_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		m_Run.next(5000); // the splash screen again
		Activity first = m_Run.next(5000);
		assertEquals(FirstClassActivity.class, first.getClass());
		first.findViewById(R.id.img_my_class).performClick();
		assertEquals(InteractClassroomActivity.class, m_Run.next(5000).getClass());
		assertTrue(shown("已加入课堂"));
		// the login screen finished but, unlike on a device, was never destroyed: its 258 receiver started a splash
		shadowOf(m_Run.app).clearNextStartedActivities();
		m_Run.classroom.command(command);
		return m_Run.next(5000);
	}

	/** Previous (1) or next (2) after the question count PracticeActivity shows in its switch area. */
	private void turn(Activity practice, int button) {
		((ViewGroup) practice.findViewById(R.id.layoutSwitchArea)).getChildAt(button).performClick();
		m_Run.until(() -> false, 300);
	}

	private boolean checked(Activity screen, int id) {
		return ((CompoundButton) screen.findViewById(id)).isChecked();
	}

	@Test
	public void practiceSet() throws Exception {
		Activity practice = drill("536 i:2 i:0 i:1");
		assertEquals(PracticeActivity.class, practice.getClass());
		assertTrue(printed("538 1"));
		practice.findViewById(R.id.radioCorrect).performClick();
		turn(practice, 2);
		practice.findViewById(R.id.radioB).performClick();
		turn(practice, 1);
		assertTrue(checked(practice, R.id.radioCorrect));
		turn(practice, 2);
		assertTrue(checked(practice, R.id.radioB));
		practice.findViewById(R.id.btn_post).performClick();
		assertTrue(printed("540 0 true 1 \"B\""));
		m_Run.classroom.command("537");
		assertTrue(m_Run.until(practice::isFinishing, 5000));
	}

	/** Taps the OK button of the app's OK/Cancel box (ConfirmOkCancelDialog). */
	private void confirm() {
		ShadowDialog.getLatestDialog().findViewById(com.jalvodor.homework.lib.R.id.dialog_ok).performClick();
	}

	@Test
	public void mentalArithmeticWithTheTeachersQuestions() throws Exception {
		Activity sums = drill("542 s:K1 s:'{\"QuestionCount\":2,\"IsRandom\":false}' s:1+2 i:0 s:3 s:5-1 i:0 s:4");
		assertEquals(PracticeMentalArithmeticActivity.class, sums.getClass());
		sums.findViewById(R.id.btn_numpad3).performClick();
		sums.findViewById(R.id.btn_Question2).performClick();
		sums.findViewById(R.id.btn_numpad5).performClick();
		sums.findViewById(R.id.btn_post).performClick();
		confirm();
		assertTrue(printed("544 2 0 \"1+2\" \"3\" \"3\" 1 \"5-1\" \"4\" \"5\""));
		assertTrue(m_Run.until(() -> ((TextView) sums.findViewById(R.id.btn_Question2)).getText().toString().equals("5-1 [4]"), 5000));
		assertEquals("1+2", ((TextView) sums.findViewById(R.id.btn_Question1)).getText().toString());
	}

	@Test
	public void mentalArithmeticGeneratedAndCollected() throws Exception {
		Activity sums = drill("542 s:K1 s:'{\"QuestionCount\":25,\"Operations\":\"+-\",\"Min\":1,\"Max\":20,\"ComputCount\":2,\"IsRandom\":true}'");
		assertEquals(PracticeMentalArithmeticActivity.class, sums.getClass());
		sums.findViewById(R.id.btn_numpad7).performClick();
		m_Run.classroom.command("543");
		assertTrue(printed("544 25 0 "));
		assertTrue(shown(sums.getString(R.string.common_post_collected)));
	}
}
