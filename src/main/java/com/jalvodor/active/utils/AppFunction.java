/*
 * Static helpers that keep the shared state in AsApp in step with local storage. Server addresses
 * are read from and written to the "mserver" key-value store, with Setting supplying defaults.
 * Classroom reviews and mind-map notes live in lists under AsApp.Classroom. Each method that
 * changes one of those lists rewrites the whole list as JSON to its .dat file under the
 * ".allrun_active_lesson" storage directory. Path builders create the review and mind-map folders
 * on demand. Two further helpers capture the window without the status bar and encode a Bitmap to
 * bytes.
 */
package com.jalvodor.active.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.jalvodor.active.cache.KvPreferencer;
import com.jalvodor.active.config.Setting;
import com.jalvodor.active.model.ClassroomReview;
import com.jalvodor.active.model.ClassroomReviews;
import com.jalvodor.active.model.Lesson;
import com.jalvodor.active.model.MindMapNote;
import com.jalvodor.active.model.MindMapNotes;
import com.jalvodor.active.model.ReviewQuestion;
import com.jalvodor.active.model.ReviewQuestions;
import com.jalvodor.actives.AsApp;
import com.jalvodor.common.DateUtility;
import com.jalvodor.config.AppConfig;
import com.jalvodor.data.IKvRepertory;
import com.jalvodor.io.IOUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * 统一的工具函数仓库
 */
public class AppFunction {
	/**
	 * 从本地存储读取服务器配置信息，如果没有，使用Setting中的设置
	 */
	public static void loadServerConfig(Context context) {
		// A null server or a port of 0 counts as missing, and then both values come from Setting.
		// A stored server paired with port 0 is therefore replaced as well.
		IKvRepertory rmsClass = new KvPreferencer(context, "mserver");
		String strServer = rmsClass.readString("server", null);
		int nPort = rmsClass.readInt("port", 0);
		if (strServer == null || nPort == 0) {
			Setting setting = new Setting(context);
			strServer = setting.ClassroomServer.host;
			nPort = setting.ClassroomServer.port;
		}

		AsApp.Classroom.Server = strServer;
		AsApp.Classroom.Port  = nPort;

		// Each homework server falls back to Setting on its own, independent of the classroom
		// server.
		strServer = rmsClass.readString("homework_school_server", null);
		if(strServer == null) {
			Setting setting = new Setting(context);
			strServer = setting.HomeworkSchoolServer.host;
		}
		AsApp.Homework.SchoolServer = strServer;

		strServer = rmsClass.readString("homework_family_server", null);
		if(strServer == null) {
			Setting setting = new Setting(context);
			strServer = setting.HomeworkFamilyServer.host;
		}
		AsApp.Homework.FamilyServer = strServer;
	}

	/**
	 * 保存服务器配置信息
	 */
	public static void saveServerConfig(Context context) {
		// Uses the same store name and keys that loadServerConfig reads, so saved values are
		// picked up on the next load.
		IKvRepertory rmsClass = new KvPreferencer(context, "mserver");
		rmsClass.writeString("server", AsApp.Classroom.Server);
		rmsClass.writeInt("port", AsApp.Classroom.Port);
		rmsClass.writeString("homework_school_server", AsApp.Homework.SchoolServer);
		rmsClass.writeString("homework_family_server", AsApp.Homework.FamilyServer);
	}

	/**
	 * 获得图片的文件名，用于回顾
	 */
	public static String getReviewFileName(String strFileName) {
		// A null name returns null. Otherwise the result is the value of ComFunction.getFileMd5
		// with ".jpg" appended.
		if(strFileName == null) {
			return null;
		}
		
		String strMd5 = ComFunction.getFileMd5(strFileName);
		return strMd5 + ".jpg";
	}

	/**
	 * 添加上课回顾信息
	 */
	public static void addClassroomReview() {
		// Needs AsApp.Classroom.LessonInfo with a non-null class date. A review matches on teacher
		// code, lesson section and the date formatted as yyyy.MM.dd, so the time of day is
		// ignored. The match, or a newly created review, becomes the current ClassroomReviewInfo.
		// A new review is only added in memory here; it reaches classroom_review.dat when
		// addReviewQuestion saves.
		Lesson lesson = AsApp.Classroom.LessonInfo;
		ClassroomReviews classroomReviews = AsApp.Classroom.ClassroomReviewInfos;
		int nReviewCount = classroomReviews.size();
		boolean bBeFound = false;
		for(int i = 0; i < nReviewCount; i++) {
			ClassroomReview classroomReview = classroomReviews.get(i);
			boolean bTeachcode = classroomReview.getTeacherCode().equals(lesson.getUserCode());
			boolean bClassdate = classroomReview.getClassDate().equals(DateUtility.format(lesson.getClassDate(), "yyyy.MM.dd"));
			boolean bLessonsection = classroomReview.getLessonSection().equals(lesson.getLessonSection());
			if(bTeachcode && bClassdate && bLessonsection) {
				bBeFound = true;
				AsApp.Classroom.ClassroomReviewInfo = classroomReview;
				break;
			}			
		}

		if(!bBeFound) {
			ClassroomReview classroomReview = new ClassroomReview();
			classroomReview.setTeacherCode(lesson.getUserCode());
			classroomReview.setClassDateStamp(lesson.getClassDate().getTime());
			classroomReview.setClassDate(DateUtility.format(lesson.getClassDate(), "yyyy.MM.dd"));
			classroomReview.setClassroomName(lesson.getLessonName());
			classroomReview.setLessonSection(lesson.getLessonSection());
			
			AsApp.Classroom.ClassroomReviewInfos.add(classroomReview);
			AsApp.Classroom.ClassroomReviewInfo = classroomReview;
		}
	}

	/**
	 * 添加图片到上课回顾
	 */
	public static void addReviewQuestion(Context context, ReviewQuestion reviewQuestion) throws Exception {
		// Works on the current review, so addClassroomReview must run first. Questions are matched
		// by image file name, and a stored question with a null name never matches. The file is
		// written only when a question is actually added, and it holds every review, not just the
		// current one.
		ReviewQuestions reviewQuestions = AsApp.Classroom.ClassroomReviewInfo.getReviewQuestions();
		boolean bBeFound = false;
		int nImageCount = reviewQuestions.size();
		for(int i = 0; i < nImageCount; i++) {
			ReviewQuestion tempReviewQuestion = reviewQuestions.get(i);
			boolean bImagefilename = false;
			if(tempReviewQuestion != null
					&& tempReviewQuestion.getImageFileName() != null) {
				bImagefilename = tempReviewQuestion.getImageFileName().equals(reviewQuestion.getImageFileName());
			}			
			if(bImagefilename){
				bBeFound = true;
				break;
			}
		}

		if(!bBeFound) {
			AsApp.Classroom.ClassroomReviewInfo.getReviewQuestions().add(reviewQuestion);
			
			String strFileName = ComFunction.getStorageDirectory(context, ".allrun_active_lesson")
					+ "classroom_review.dat";
			
			byte[] data = AsApp.Classroom.ClassroomReviewInfos.jsonCompose().getBytes();
			ComFunction.byteSaveToFile(strFileName, data);
		}
	}

	/**
	 * 移除上课回顾
	 */
	@SuppressWarnings("deprecation")
	public static void removeClassroomReview(Context context, Date delDate) throws Exception {
		boolean bFlag = false;
		// Removes every review stamped at or before delDate. The loop runs backwards so that
		// remove(i) does not shift entries still to be visited. A Lesson is rebuilt from each
		// review so that getReviewPath yields the same folder that was used for saving; that
		// folder is emptied and then deleted.
		long timeStamp = delDate.getTime();
		ClassroomReviews reviews = AsApp.Classroom.ClassroomReviewInfos;
		int nReviewCount = reviews.size();
		for(int i = nReviewCount-1; i >= 0; i--) {
			ClassroomReview review = reviews.get(i);
			if(review.getClassDateStamp()<=timeStamp) {
				bFlag = true;
				
				Lesson lesson = new Lesson();
				lesson.setUserCode(review.getTeacherCode());
				lesson.setClassDate(new Date(review.getClassDateStamp()));
				lesson.setLessonSection(review.getLessonSection());
				
				String strPath = getReviewPath(context,lesson);
				IOUtility.cleanFolder(strPath);
				IOUtility.deleteFolder(strPath);
				
				reviews.remove(i);
			}
		}
		
		if(bFlag) {
			String strFileName = ComFunction.getStorageDirectory(context, ".allrun_active_lesson")
					+ "classroom_review.dat";
			byte[] data = reviews.jsonCompose().getBytes();
			ComFunction.byteSaveToFile(strFileName, data);
		}
	}
	
	/**
	 * 移除思维导图笔记，连带文件夹及配置一起删除
	 */
	public static void removeMindMap(Context context, String strName) throws Exception {
		// Every note with this name is removed, together with its folder getMindMapPath(context) +
		// strName. The notes file is rewritten only if something was removed.
		boolean bFlag = false;
		MindMapNotes notes = AsApp.Classroom.MindMapNotes;
		int nNotesCount = notes.size();
		for(int i = nNotesCount-1; i >= 0; i--) {
			MindMapNote note = notes.get(i);
			if(note.getMindMapName().equals(strName)) {
				bFlag = true;
				String strPath = getMindMapPath(context) + strName;
				IOUtility.cleanFolder(strPath);
				IOUtility.deleteFolder(strPath);				
				notes.remove(i);
			}
		}
		
		if(bFlag) {
			String strFileName = ComFunction.getStorageDirectory(context, ".allrun_active_lesson")
					+ "mindmap" + File.separator + AppConfig.getPhoneNumber() 
					+ File.separator + "mindmap_note.dat";
			byte[] data = notes.jsonCompose().getBytes();
			ComFunction.byteSaveToFile(strFileName, data);
		}
	}

	/**
	 * 更新思维导图笔记到本地的配置
	 */
	public static boolean UpdateMindMap(Context context, String strName, MindMapNote _MindMapNote) throws Exception { 
		// Matches on getstrName, while UploadMindMap matches on getMindMapName. Each match is
		// replaced at the same index, keeping list order, and the return value reports whether any
		// note was replaced.
		boolean bFlag = false;
		MindMapNotes notes = AsApp.Classroom.MindMapNotes;
		int nNotesCount = notes.size();
		for(int i = nNotesCount-1; i >= 0; i--) {
			MindMapNote note = notes.get(i);
			if(note.getstrName().equals(strName)) {
				notes.remove(i);
				notes.add(i, _MindMapNote);			
				bFlag = true;
			}
		}
		
		if(bFlag) {
			String strFileName = ComFunction.getStorageDirectory(context, ".allrun_active_lesson")
					+ "mindmap" + File.separator + AppConfig.getPhoneNumber() 
					+ File.separator + "mindmap_note.dat";
			byte[] data = notes.jsonCompose().getBytes();
			ComFunction.byteSaveToFile(strFileName, data);
		}
		return bFlag;
	}
	
	/**
	 * 按名称替换思维导图笔记，并更新到本地的配置
	 */
	public static void UploadMindMap(Context context, String strName, MindMapNote _MindMapNote) throws Exception    { 
		// Same replace-in-place and save as UpdateMindMap, but keyed on the mind-map name and
		// returning nothing.
		boolean bFlag = false;
		MindMapNotes notes = AsApp.Classroom.MindMapNotes;
		int nNotesCount = notes.size();
		for(int i = nNotesCount-1; i >= 0; i--) {
			MindMapNote note = notes.get(i);
			if(note.getMindMapName().equals(strName)) {
				bFlag = true;
				notes.remove(i);
				notes.add(i, _MindMapNote);			
			}
		}
		
		if(bFlag) {
			String strFileName = ComFunction.getStorageDirectory(context, ".allrun_active_lesson")
					+ "mindmap" + File.separator + AppConfig.getPhoneNumber() 
					+ File.separator + "mindmap_note.dat";
			byte[] data = notes.jsonCompose().getBytes();
			ComFunction.byteSaveToFile(strFileName, data);
		}
	}

	/**
	 * 获得回顾信息所在文件夹的路径，用于保存文件
	 */
	public static String getReviewPath(Context context, Lesson lesson) {
		// Returns null when the lesson or its class date is missing. Otherwise the folder is
		// ".history/<userCode>_<yyyyMMdd>_<section>/" under the storage directory, created if
		// absent, with a trailing separator so file names can be appended.
		String strPath = null;
		if(lesson != null && lesson.getClassDate() != null) {
			String strDate = DateUtility.format(lesson.getClassDate(), "yyyyMMdd");
			String strTeacher = String.format("%s_%s_%s", lesson.getUserCode(), strDate, lesson.getLessonSection());
			
			strPath = ComFunction.getStorageDirectory(context, ".allrun_active_lesson")
					+ ".history" + File.separator + strTeacher + File.separator;
			File file = new File(strPath);
			if (!file.exists()) {
				file.mkdirs();
			}           
		}
		return strPath;
	}

	/**
	 * 添加笔记到列表，返回TRUE：添加成功，FALSE：已存在，未添加
	 */
	public static boolean addNote(Context context, MindMapNote note) throws Exception {
		// Returns true only when the note was added. An existing note with the same mind-map name
		// blocks the add and leaves the file untouched.
		boolean bFlag = false;
		MindMapNotes notes = AsApp.Classroom.MindMapNotes;
		int notesCount = notes.size();
		for(int i = 0; i < notesCount; i++) {
			MindMapNote tempNote = notes.get(i);
			boolean bStrName = false;
			if(tempNote != null
					&& tempNote.getMindMapName() != null) {
				bStrName = tempNote.getMindMapName().equals(note.getMindMapName());
			}			
			if(bStrName){
				bFlag = true;
				break;
			}
		}

		if(!bFlag) {
			AsApp.Classroom.MindMapNotes.add(note);
			
			String strFileName = ComFunction.getStorageDirectory(context, ".allrun_active_lesson")
					+ "mindmap" + File.separator + AppConfig.getPhoneNumber() 
					+ File.separator + "mindmap_note.dat";
			byte[] data = AsApp.Classroom.MindMapNotes.jsonCompose().getBytes();
			ComFunction.byteSaveToFile(strFileName, data);
		}
		return !bFlag;
	}
	
	/**
	 * 获得思维导图所在文件夹的路径，用于保存文件
	 */
	public static String getMindMapPath(Context context) {
		// Each phone number gets its own mindmap folder, created if absent; the trailing separator
		// lets callers append a note name.
		String strPath = ComFunction.getStorageDirectory(context, ".allrun_active_lesson")
				+ "mindmap" + File.separator + AppConfig.getPhoneNumber() + File.separator;

		File file = new File(strPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		return strPath;
	}	
	
	/**
	 * 获取全屏截图，不含状态栏
	 */
	public static Bitmap getScreenSnap(Activity activity) {
		// Crops the decor view's drawing cache below the status bar, whose height is taken from
		// the visible frame's top. With a 1080x1920 AsApp.ScreenSize and a 60 px bar, the result
		// is 1080x1860 starting at row 60. The cache must be at least that large, or createBitmap
		// throws.
		View v = activity.getWindow().getDecorView();
		v.setDrawingCacheEnabled(true);
		v.buildDrawingCache();
		Bitmap bmp = v.getDrawingCache();
		if(bmp == null) {
			return null;
		}
		
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		Bitmap snapbmp = Bitmap.createBitmap(bmp,
				0,
				statusBarHeight,
				AsApp.ScreenSize.x,
				AsApp.ScreenSize.y - statusBarHeight);

		v.destroyDrawingCache();
		return snapbmp;
	}
	
	/**
	 * 将Bitmap转成byte[]
	 */
	public static byte[] getImageData(Bitmap bitmap) {
		// Quality is 90, or 60 for bitmaps wider than 1280 px. The bytes are copied out before the
		// stream is closed, so an IOException on close is ignored without losing data.
		if(bitmap == null) {
			return null;
		}

		int quality = 90;
		int width = bitmap.getWidth();
		if(width > 1280) {
			quality = 60;
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
		byte[] datas = baos.toByteArray();
		try {
			baos.flush();
			baos.close();
		} catch (IOException e) { }
		return datas;
	}	
}
