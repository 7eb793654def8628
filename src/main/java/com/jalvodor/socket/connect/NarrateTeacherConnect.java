/*
 * Keeps one socket connection for the client side of a classroom session and translates between
 * its binary messages and Android Intents. Public send methods each build a NarrateMessage that
 * starts with a 16-bit code followed by fields in a fixed order, pass it to the shared client, and
 * return any exception instead of throwing it, with null meaning the send call completed.
 * Package-private parse methods read an incoming message field by field into Intent extras and
 * return false if any step throws. Byte payloads are parked in a static table under a key that the
 * Intent carries, and getData hands each one out once. setAddress and setContext must run before
 * connect, and connect before any send.
 */
package com.jalvodor.socket.connect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;

import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.AsWriteResult;
import com.jalvodor.active.model.AsWriteResultComment;
import com.jalvodor.active.model.AsWriteResultList;
import com.jalvodor.active.model.DiscussDraft;
import com.jalvodor.active.model.ExamQuestionInfos;
import com.jalvodor.active.model.Group;
import com.jalvodor.active.model.Groups;
import com.jalvodor.active.model.MentalArithmeticConfig;
import com.jalvodor.active.model.MentalArithmeticInfo;
import com.jalvodor.active.model.PracticeMentalArithmetic;
import com.jalvodor.active.model.PracticeMentalArithmetics;
import com.jalvodor.active.model.PracticeQuestion;
import com.jalvodor.active.model.PracticeQuestions;
import com.jalvodor.active.model.ResourceInfo;
import com.jalvodor.active.model.ResourceInfos;
import com.jalvodor.active.utils.MentalArithmeticUtil;
import com.jalvodor.actives.AsApp;
import com.jalvodor.common.StringUtility;
import com.jalvodor.data.JsonResolver;
import com.jalvodor.socket.client.NarrateClient;
import com.jalvodor.socket.client.NarrateMessage;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * All state is static, so the whole process shares one connection, one context and one byte cache;
 * there are no instances to create.
 */
public class NarrateTeacherConnect {
	/**
	 * Set by connect or setClient and cleared by disconnect; while it is null, every send except
	 * postAnswerProcess returns the NullPointerException raised by getClient().sendMessage.
	 */
	static NarrateClient m_Client;
	/**
	 * Passed to each new client in connect and used by the group parsers to format group names, so
	 * it must be set before either runs.
	 */
	static Context m_Context;
	/**
	 * The lesson, user, class and version fields below hold the values from the last joinClassroom
	 * call whose three codes were all non-null.
	 */
	static String m_strLessonCode;
	static String m_strUserCode;
	static String m_strClassCode;
	static int m_nVersionNumber;
	static int m_nVersionType;
	/**
	 * Read only by connect when it builds a client; changing it does not affect a client that
	 * already exists.
	 */
	private static InetSocketAddress m_Address;
	static boolean m_bCheck = false;
	
	// 用于缓存字节数组的hashtable
	private static Hashtable<String, byte[]> m_DataHashtable = new Hashtable<String, byte[]>();
	
	/**
	 * One listener instance is attached to every client that connect or setClient installs, so
	 * incoming messages keep the same handler across reconnects.
	 */
	private static NarrateClient.SocketListener m_SocketListener = new NarrateTeacherListener();
			
    public static void stopCheck(){
    	m_bCheck = false;
    }
    
	/**
	 * Tears down any previous client, builds a new one against m_Address and connects it. An
	 * exception from construction or setup is returned without connecting; otherwise the client's
	 * own connect result is returned as is. Calling this before setAddress passes a null address
	 * to the client.
	 */
	public static Exception connect() {
    	try {
    		// Closing first means the old client is terminated before m_Client is overwritten and
    		// the reference to it is lost.
    		disconnect();
			
    		m_Client = new NarrateClient(m_Address, 1024 * 1024, 30000, 60000);
    		m_Client.setSocketListener(NarrateTeacherConnect.m_SocketListener);
    		m_Client.setContext(m_Context);
    		m_Client.setTagName("教师端");
    	} catch(Exception err) {
    		return err;
    	}
    	return m_Client.connect();
	}
	
	/**
	 * With no client this only sets the field to null again, so repeated calls are harmless.
	 */
	public static void disconnect() {
		if(m_Client != null){
			// manualTermination runs before disconnect on the same client; setClient, by contrast,
			// calls only disconnect on the client it replaces.
			m_Client.manualTermination();
			m_Client.disconnect();
		}
		m_Client = null;
	}
	
	public static void setContext(Context context) {
		m_Context = context;
	}
	
	public static NarrateClient getClient() {
		return m_Client;
	}
	
	/**
	 * Replaces the current client with one built elsewhere, disconnecting the old one first and
	 * giving the new one the shared listener; passing null just drops the current client after
	 * disconnecting it.
	 */
	public static void setClient(NarrateClient client) {
		if(m_Client != null)
			m_Client.disconnect();
		
		if(client != null)
			client.setSocketListener(m_SocketListener);
		m_Client = client;
	}
	
	public static InetSocketAddress getAddress() {
		return m_Address;
	}
	public static void setAddress(InetSocketAddress address) {
		m_Address =address;
	}
	
	// 根据嵌入的Key从hashtable中获取数据
	public static byte[] getData(String strKey) {
		// Each key is redeemed once: the entry is removed after reading, so a second call with the
		// same key, or an unknown key, returns null.
		byte[] arrData = m_DataHashtable.get(strKey);
		m_DataHashtable.remove(strKey);
		
		return arrData;
	}

	/**
	 * Stores the session identifiers and sends them with the two version numbers and a trailing
	 * constant 1. If any of the three codes is null it returns null without storing or sending, so
	 * the caller cannot tell that case from a successful send.
	 */
	public static Exception joinClassroom(String strLessonCode, String strUserCode
			, String strClassCode, int nVersionNumber, int nVersionType){
		try {
			if(strLessonCode == null || strUserCode == null || strClassCode == null)
				return null;
			m_strLessonCode = strLessonCode;
			m_strUserCode = strUserCode;
			m_strClassCode = strClassCode;
			m_nVersionNumber = nVersionNumber;
			m_nVersionType = nVersionType;
			
			NarrateMessage msg = new NarrateMessage();
			msg.WriteInt16(513);
			msg.WriteString(strLessonCode);
			msg.WriteString(strUserCode);
			msg.WriteString(strClassCode);
            msg.WriteInt32(nVersionNumber);
            msg.WriteInt32(nVersionType);
			msg.WriteInt32(1);
			getClient().sendMessage(msg);
			return null;
		}
		catch(Exception err) {
			return err;
		}
	}
	
	/**
	 * Failure handling hinges on nErrcode: if reading fails before the code is read, or after a
	 * code of 0, the extras are overwritten with errcode 1 and zero versions and the method still
	 * returns true; a failure after a non-zero code returns false with that code already in the
	 * intent. Example: a message holding only errcode 0 fails on version_number and yields errcode
	 * 1, version 0, type 0.
	 */
	static boolean joinClassroomFeedback(Intent intent, NarrateMessage msg) {
		int nErrcode = 0;
		try {
			nErrcode = msg.ReadInt32();
			intent.putExtra("errcode", nErrcode);
            intent.putExtra("version_number",  msg.ReadInt32());
            intent.putExtra("version_type",  msg.ReadInt32());
			return true;
		} catch(Exception err) {
			err.printStackTrace();
            if (nErrcode == 0) {
                intent.putExtra("errcode", 1);
                intent.putExtra("version_number",  0);
                intent.putExtra("version_type",  0);
                return true;
            } else {
			    return false;
			}
		}
	}
	
	/**
	 * Reads the question header, then the image payload, then the time limit, in wire order;
	 * moving any read would shift every later field. The payload goes into the shared cache under
	 * a fresh unique id and only that id travels in image_data.
	 */
	static boolean answerQuestionBegin(Intent intent, NarrateMessage msg) {
		try {
			int nQuestionType =  msg.ReadInt32();
			intent.putExtra("question_type", nQuestionType);
			intent.putExtra("user_code",  msg.ReadString());
			intent.putExtra("refresh_mode", msg.ReadInt32());			
			String strKey = StringUtility.getUniqueId();
			byte[] arrData = msg.ReadBytes();
			// Hashtable rejects null values, so a missing payload becomes an empty array; this
			// also means getData returns a non-null array for this key.
			if(arrData == null)
				arrData = new byte[0];
			m_DataHashtable.put(strKey, arrData);
			intent.putExtra("image_data", strKey);
			intent.putExtra("time_limit", msg.ReadInt32());
			// Only type 10 carries tool_type and configuration_item; for every other type reading
			// stops after time_limit.
			if(nQuestionType == 10) { 
				intent.putExtra("tool_type", msg.ReadInt32());
				intent.putExtra("configuration_item", msg.ReadString());
			}
			return true;
		} catch(Exception err) {
			err.printStackTrace();
			return false;
		}
	}
	
    /**
     * Same layout as answerQuestionBegin up to time_limit, followed for every type by an Int32 and
     * a String, then the question count.
     */
    static boolean answerQuestionBeginMultiple(Intent intent, NarrateMessage msg) {
        try {
            int nQuestionType =  msg.ReadInt32();
            intent.putExtra("question_type", nQuestionType);
            intent.putExtra("user_code",  msg.ReadString());
            intent.putExtra("refresh_mode", msg.ReadInt32());           
            String strKey = StringUtility.getUniqueId();
            byte[] arrData = msg.ReadBytes();
            if(arrData == null)
                arrData = new byte[0];
            m_DataHashtable.put(strKey, arrData);
            intent.putExtra("image_data", strKey);
            intent.putExtra("time_limit", msg.ReadInt32());
            // These two reads stay even though their values are dropped; without them question_num
            // would be read from the wrong position.
            msg.ReadInt32();
            msg.ReadString();
            intent.putExtra("question_num", msg.ReadInt32());
            return true;
        } catch(Exception err) {
            err.printStackTrace();
            return false;
        }
    }
    
    /**
     * Copies a single string into txt_url; nothing else in the message is read.
     */
    static boolean SendTxt(Intent intent, NarrateMessage msg) {
        try {
            String strUrl =  msg.ReadString();
            intent.putExtra("txt_url", strUrl);
            return true;
        } catch(Exception err) {
            err.printStackTrace();
            return false;
        }
    }
    
	/**
	 * Unlike the answer parsers, the payload comes first here, followed by a JSON list string that
	 * ExamQuestionInfos imports and the Bundle carries as a Serializable under exam_questiones.
	 */
	static boolean beginExam(Intent intent, NarrateMessage msg) {
		try {
			String strKey = StringUtility.getUniqueId();
			byte[] arrData = msg.ReadBytes();
			if(arrData == null)
				arrData = new byte[0];
			m_DataHashtable.put(strKey, arrData);
			intent.putExtra("image_data", strKey);
			String strQuestions = msg.ReadString();
			ExamQuestionInfos questions = new ExamQuestionInfos();
			questions.jsonImport(JsonResolver.decodeJsonList(strQuestions));
			Bundle bundle = new Bundle();
			bundle.putSerializable("exam_questiones", questions);
			intent.putExtras(bundle);
			return true;
		} catch(Exception err) {
			err.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Sends a typed answer as type, text and elapsed time. The overloads below reuse code 520 with
	 * different fields after the type, so which overload is called decides the layout.
	 */
	public static Exception postAnswer(int nQuestionType, String strAnswer,int nTime) {
		try {
			NarrateMessage msg = new NarrateMessage();
			msg.WriteInt16(520);
			msg.WriteInt32(nQuestionType);
			msg.WriteString(strAnswer);
			msg.WriteInt32(nTime);
			getClient().sendMessage(msg);
			return null;
		}
		catch(Exception err) {
			return err;
		}
	}
	
	/**
	 * Same layout as the string postAnswer, sent under code 612 instead of 520.
	 */
	public static Exception postAnswerMultiple(int nQuestionType, String strAnswer,int nTime) {
        try {
            NarrateMessage msg = new NarrateMessage();
            msg.WriteInt16(612);
            msg.WriteInt32(nQuestionType);
            msg.WriteString(strAnswer);
            msg.WriteInt32(nTime);
            getClient().sendMessage(msg);
            return null;
        }
        catch(Exception err) {
            return err;
        }
    }
	
	public static Exception postExamAnswer(String strAnswer) {
        try {
            NarrateMessage msg = new NarrateMessage();
            msg.WriteInt16(610);
            msg.WriteString(strAnswer);
            getClient().sendMessage(msg);
            return null;
        }
        catch(Exception err) {
            return err;
        }
    }
	
	/**
	 * Puts the numeric answer where the string overload writes its text, then the text, and always
	 * writes 0 where the string overload writes the time.
	 */
	public static Exception postAnswer(int nQuestionType, int nAnswer,String strTextAnswer) {
		try {
			NarrateMessage msg = new NarrateMessage();
			msg.WriteInt16(520);
			msg.WriteInt32(nQuestionType);
			msg.WriteInt32(nAnswer);
			msg.WriteString(strTextAnswer);
			msg.WriteInt32(0);
			getClient().sendMessage(msg);
			return null;
		}
		catch(Exception err) {
			return err;
		}
	}
	
	/**
	 * Fixes the type at 3 and sends two byte payloads in order, original before thumbnail, then
	 * the time.
	 */
	public static Exception postAnswer(byte[] arrAnswerOriginal, byte[] arrAnswerThumb,int nTime) {
		try {
			NarrateMessage msg = new NarrateMessage();
			msg.WriteInt16(520);
			
			msg.WriteInt32(3);
			msg.WriteBytes(arrAnswerOriginal);
			msg.WriteBytes(arrAnswerThumb);
			msg.WriteInt32(nTime);
			
			getClient().sendMessage(msg);
			return null;
		}
		catch(Exception err) {
			return err;
		}
	}
	
	/**
	 * Sends only the type value 6 with no further fields.
	 */
	public static Exception postAnswer() {
		try {
			NarrateMessage msg = new NarrateMessage();
			msg.WriteInt16(520);
			msg.WriteInt32(6);
			getClient().sendMessage(msg);
			return null;
		}
		catch(Exception err) {
			return err;
		}
	}
	
	/**
	 * The only sender that checks for a client: without one it returns null and sends nothing,
	 * where the others would return a NullPointerException.
	 */
	public static Exception postAnswerProcess(boolean booTecRoom, byte[] arrImage){
		try {
			if(getClient() != null){
				NarrateMessage msg = new NarrateMessage();
				msg.WriteInt16(519);
				msg.WriteBoolean(booTecRoom);
				msg.WriteBytes(arrImage);
				getClient().sendMessage(msg);
				return null;
			}
			return null;
		}
		catch(Exception err) {
			return err;
		}
	}
	
	
	public static Exception postAsWriteProcess(String strDraw){
		try {
			NarrateMessage msg = new NarrateMessage();
			msg.WriteInt16(560);
			msg.WriteString(strDraw);
			getClient().sendMessage(msg);
			return null;
		}
		catch(Exception err) {
			return err;
		}
	}
	
	public static Exception postAsWriteRecomment(String strUserCode, String strContent,String strCreateTime){
		try {
			NarrateMessage msg = new NarrateMessage();
			msg.WriteInt16(562);
			msg.WriteString(strUserCode);
			msg.WriteString(strContent);
			msg.WriteString(strCreateTime);
			getClient().sendMessage(msg);
			return null;
		}
		catch(Exception err) {
			return err;
		}
	}
	
	/**
	 * Type 4 with a single byte payload and a trailing 0 in the time slot.
	 */
	public static Exception postRepeatAnswer(byte[] arrAnswer) {
		try {
			NarrateMessage msg = new NarrateMessage();
			msg.WriteInt16(520);
			msg.WriteInt32(4);
			msg.WriteBytes(arrAnswer);
			msg.WriteInt32(0);
			getClient().sendMessage(msg);
			return null;
		}
		catch(Exception err) {
			return err;
		}
	}
	
	public static Exception clear(int nWidth, int nHeight) {
		try {
			NarrateMessage msg = new NarrateMessage();
			msg.WriteInt16(523);
			msg.WriteInt32(nWidth);
			msg.WriteInt32(nHeight);
			getClient().sendMessage(msg);
			return null;
		}
		catch(Exception err) {
			return err;
		}
	}
	
	public static Exception setPenWidth(int nPenWidth) {
		try {
			NarrateMessage msg = new NarrateMessage();
			msg.WriteInt16(524);
			msg.WriteInt32(nPenWidth);
			getClient().sendMessage(msg);
			return null;
		}
		catch(Exception err) {
			return err;
		}
	}
	
	public static Exception setPenColor(int nPenColor) {
		try {
			NarrateMessage msg = new NarrateMessage();
			msg.WriteInt16(525);
			msg.WriteInt32(nPenColor);
			getClient().sendMessage(msg);
			return null;
		}
		catch(Exception err) {
			return err;
		}
	}
	
	/**
	 * Writes the point count as Int32, then each point as an x and a y Int16. For three points the
	 * payload after the code is one Int32 and six Int16 values; an empty list sends a count of 0
	 * and no points, and a null list returns the NullPointerException from size().
	 */
	public static Exception postDrawPath(List<Point> PointList) {
		try {
			int nCount = PointList.size();
			
			NarrateMessage msg = new NarrateMessage();
			msg.WriteInt16(526);
			msg.WriteInt32(nCount);
			for(int i = 0; i < nCount; i++) {
				Point point = PointList.get(i);
				msg.WriteInt16(point.x);
				msg.WriteInt16(point.y);
			}
			getClient().sendMessage(msg);
			return null;
		}
		catch(Exception err) {
			return err;
		}
	}
	
	public static Exception undo() {
		try {
			NarrateMessage msg = new NarrateMessage();
			msg.WriteInt16(527);
			getClient().sendMessage(msg);
			return null;
		}
		catch(Exception err) {
			return err;
		}
	}
	
	public static Exception joinGroup(int nGroupIndex) {
		try {
			NarrateMessage msg = new NarrateMessage();
			msg.WriteInt16(530);
			msg.WriteInt32(nGroupIndex);
			getClient().sendMessage(msg);
			return null;
		}
		catch(Exception err) {
			return err;
		}
	}
	
	public static Exception exitGroup() {
		try {
			NarrateMessage msg = new NarrateMessage();
			msg.WriteInt16(531);
			getClient().sendMessage(msg);
			return null;
		}
		catch(Exception err) {
			return err;
		}
	}
	
	public static Exception becomeLeader() {
		try {
			NarrateMessage msg = new NarrateMessage();
			msg.WriteInt16(532);
			getClient().sendMessage(msg);
			return null;
		}
		catch(Exception err) {
			return err;
		}
	}
	
	public static Exception postDiscussDraft(String strUserCode, String strUserName, byte[] arrImage) {
		try {
			NarrateMessage msg = new NarrateMessage();
			msg.WriteInt16(533);
			msg.WriteString(strUserCode);
			msg.WriteString(strUserName);
			msg.WriteBytes(arrImage);
			getClient().sendMessage(msg);
			return null;
		}
		catch(Exception err) {
			return err;
		}
	}
	
	public static Exception postDiscussResult(byte[] arrImage) {
		try {
			NarrateMessage msg = new NarrateMessage();
			msg.WriteInt16(534);
			msg.WriteBytes(arrImage);
			getClient().sendMessage(msg);
			return null;
		}
		catch(Exception err) {
			return err;
		}
	}
	
	/**
	 * Material submissions put the group id first; the image and string variants use codes 594 and
	 * 596 but share the same three leading fields.
	 */
	public static Exception SubmitImageMaterial(int nGroupID,String strUserCode,String strUserName, byte[] arrImage) {
        try {
            NarrateMessage msg = new NarrateMessage();
            msg.WriteInt16(594);
            msg.WriteInt32(nGroupID);
            msg.WriteString(strUserCode);
            msg.WriteString(strUserName);
            msg.WriteBytes(arrImage);
            getClient().sendMessage(msg);
            return null;
        }
        catch(Exception err) {
            return err;
        }
    }
	
	public static Exception SubmitStringMaterial(int nGroupID,String strUserCode,String strUserName, String strInfo) {
        try {
            NarrateMessage msg = new NarrateMessage();
            msg.WriteInt16(596);
            msg.WriteInt32(nGroupID);
            msg.WriteString(strUserCode);
            msg.WriteString(strUserName);
            msg.WriteString(strInfo);
            getClient().sendMessage(msg);
            return null;
        }
        catch(Exception err) {
            return err;
        }
    }
	
	/**
	 * Stores the group key globally in AsApp.Classroom before anything else, so that assignment
	 * persists even if later reads fail. For a positive count it builds that many groups locally,
	 * coded 0 to n-1 and named with the 1-based number, e.g. a count of 3 gives codes 0, 1, 2
	 * formatted with 1, 2, 3. The payload is read only when the count is positive; with zero or a
	 * negative count the intent gets neither groups nor image_data and the method still returns
	 * true.
	 */
	static boolean discussBegin(Intent intent, NarrateMessage msg) {
		try {
			AsApp.Classroom.GroupKey = msg.ReadString();
			int nCount = msg.ReadInt32();
			int i = 0;
			if(nCount > 0) {
				Groups groups = new Groups();
				for(i = 0; i < nCount; i++) {
					Group group = new Group();
					group.setGroupCode(Integer.toString(i));
					// m_Context must be set; a null context throws here and the method returns
					// false.
					group.setGroupName(String.format(m_Context.getResources().getString(R.string.groupdiscuss_group_name), i + 1));
					groups.add(group);
				}
				String strKey = StringUtility.getUniqueId();
				byte[] arrData = msg.ReadBytes();
				if(arrData == null)
					arrData = new byte[0];
				m_DataHashtable.put(strKey, arrData);
				Bundle bundle = new Bundle();
				bundle.putSerializable("groups", groups);
				intent.putExtra("image_data", strKey);
				intent.putExtras(bundle);
			}
			return true;
		}
		catch(Exception err) {
			err.printStackTrace();
			return false;
		}
	}
	
	 /**
	  * Same parsing, field order and side effects as discussBegin, including the global group key
	  * assignment.
	  */
	 static boolean discussSmartScreenBegin(Intent intent, NarrateMessage msg) {
        try {
             AsApp.Classroom.GroupKey = msg.ReadString();
             int nCount = msg.ReadInt32();
             int i = 0;
             if(nCount > 0) {
                 Groups groups = new Groups();
                 for(i = 0; i < nCount; i++) {
                     Group group = new Group();
                     group.setGroupCode(Integer.toString(i));
                     group.setGroupName(String.format(m_Context.getResources().getString(R.string.groupdiscuss_group_name), i + 1));
                     groups.add(group);
                 }
                 String strKey = StringUtility.getUniqueId();
                 byte[] arrData = msg.ReadBytes();
                 if(arrData == null)
                     arrData = new byte[0];
                 m_DataHashtable.put(strKey, arrData);
                 Bundle bundle = new Bundle();
                 bundle.putSerializable("groups", groups);
                 intent.putExtra("image_data", strKey);
                 intent.putExtras(bundle);
             }
             return true;
        }
        catch(Exception err) {
             err.printStackTrace();
             return false;
        }
    }
	 
	static boolean switchRefreshMode(Intent intent, NarrateMessage msg) {
		try {
			intent.putExtra("refresh_mode", msg.ReadInt32());
			return true;
		} catch(Exception err) {
			err.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Two strings, then the payload cached under a fresh key as in the answer parsers.
	 */
	static boolean askQuestionBegin(Intent intent, NarrateMessage msg) {
		try {
			intent.putExtra("user_code",  msg.ReadString());
			intent.putExtra("user_name",  msg.ReadString());
			String strKey = StringUtility.getUniqueId();
			byte[] arrData = msg.ReadBytes();
			if(arrData == null)
				arrData = new byte[0];
			m_DataHashtable.put(strKey, arrData);
			intent.putExtra("image_data", strKey);
			return true;
		} catch(Exception err) {
			err.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Lets DiscussDraft read its own fields first, then reads the image that follows them. The
	 * image is cached under the draft's user code rather than a unique id, so a newer draft from
	 * the same user replaces the older bytes and getData(userCode) returns the latest; after that
	 * read the entry is gone until the next draft arrives.
	 */
	static boolean postDiscussDraft(Intent intent, NarrateMessage msg) {
		try {
			DiscussDraft discussDraft = new DiscussDraft();
			discussDraft.NarrateLoad(msg);
			byte[] arrData = msg.ReadBytes();
			if(arrData == null)
				arrData = new byte[0];
			String strKey = discussDraft.getUserCode();
			if(m_DataHashtable.containsKey(strKey))
				m_DataHashtable.remove(strKey);
			m_DataHashtable.put(strKey, arrData);
			Bundle bundle = new Bundle();
			bundle.putSerializable("discuss_draft", discussDraft);
			intent.putExtras(bundle);
			return true;
		} catch(Exception err) {
			err.printStackTrace();
			return false;
		}
	}
	
	static boolean publishGroupLeader(Intent intent, NarrateMessage msg) {
		try {
			intent.putExtra("group_index", msg.ReadInt32());
			intent.putExtra("user_code", msg.ReadString());
			intent.putExtra("user_name", msg.ReadString());
			intent.putExtra("post_flag", msg.ReadBoolean());
			return true;
		} catch(Exception err) {
			err.printStackTrace();
			return false;
		}
	}
	
	/**
	 * practive_count is always set, even for zero or a negative count, but the question list only
	 * when the count is positive. Each question contributes a single Int32, its type, and nothing
	 * else is read.
	 */
	static boolean beginPractive(Intent intent, NarrateMessage msg) {
		try {
			int nCount = msg.ReadInt32();
			int i = 0;
			intent.putExtra("practive_count", nCount);
			if(nCount > 0) {
				PracticeQuestions practives = new PracticeQuestions();
				for(i = 0; i <nCount; i++) {
					PracticeQuestion practive = new PracticeQuestion();
					practive.setQuestionType(msg.ReadInt32());
					practives.add(practive);
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("practive_questiones", practives);
				intent.putExtras(bundle);
			}
			return true;
		}
		catch(Exception err) {
			err.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Reads a unique key and a JSON configuration, then fills the question list one of two ways.
	 * When the config is random the questions are generated locally by MentalArithmeticUtil and
	 * nothing more is read from the message; otherwise the message must hold getQuestionCount
	 * triples of question, answer type and result. The list is attached even if empty, and
	 * practive_count comes from the config, not from the list size.
	 */
	static boolean beginPractiveMentalArithmetic(Intent intent, NarrateMessage msg){
		try{
			String strUniqueKey = msg.ReadString();
			intent.putExtra("practive_unique_key", strUniqueKey);
			MentalArithmeticConfig config = new MentalArithmeticConfig();
			config.jsonImport(JsonResolver.decodeJsonMap(msg.ReadString()));
			intent.putExtra("practive_count", config.getQuestionCount());
			PracticeMentalArithmetics practives =new PracticeMentalArithmetics(); 
			if(config.getIsRandom()){
				ArrayList<MentalArithmeticInfo> arrMentalInfos =MentalArithmeticUtil.GetQuestionList(config); 
				for(int i=0;i<arrMentalInfos.size();i++){
					MentalArithmeticInfo ItemInfo = arrMentalInfos.get(i); 
					PracticeMentalArithmetic practive = new PracticeMentalArithmetic();
					practive.setQuestion(ItemInfo.getQuestion());
					practive.setAnswerType(ItemInfo.getAnswerType());
					practive.setResult(ItemInfo.getAnswer());
					practives.add(practive);
				}
			}else{
				for(int i=0;i<config.getQuestionCount();i++){
					PracticeMentalArithmetic practive = new PracticeMentalArithmetic();
					practive.setQuestion(msg.ReadString());
					practive.setAnswerType(msg.ReadInt32());
					practive.setResult(msg.ReadString());
					practives.add(practive);
				}
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("practive_questiones", practives);
			intent.putExtras(bundle);
			return true;
		}
		catch(Exception err) {
			err.printStackTrace();
			return false;
		}
	}
	
	static boolean beginPractiveSchulte(Intent intent, NarrateMessage msg) {
		try {
			intent.putExtra("schulte_size", msg.ReadInt32());
			return true;
		} catch (Exception err) {
			err.printStackTrace();
			return false;
		}
	}
	
	static boolean qwbeginPractiveSchulte(Intent intent, NarrateMessage msg) {
		try {
			intent.putExtra("qw_schulte_type", msg.ReadInt32());
			return true;
		} catch (Exception err) {
			err.printStackTrace();
			return false;
		}
	}
	
	static boolean beginPractiveSchulteChinese(Intent intent, NarrateMessage msg) {
		try {
			intent.putExtra("schulte_chn_tip", msg.ReadBoolean());
			intent.putExtra("schulte_chn_article", msg.ReadString());
			return true;
		} catch (Exception err) {
			err.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Reads three settings, a word count, the words, and finally the show interval. A negative
	 * count returns false before anything is allocated, and EndOfReading is checked before each
	 * word so a message that ends early returns false: with a count of 3 but two words present,
	 * the third iteration stops the parse. The interval is read only when all words were present.
	 */
	static boolean beginPractiveMemory(Intent intent, NarrateMessage msg) {
		try {
			intent.putExtra("memory_input_type", msg.ReadString());
			intent.putExtra("memory_show_count", msg.ReadInt32());
			intent.putExtra("memory_show_time", msg.ReadInt32());
			int nCount = msg.ReadInt32();
			if (nCount < 0)
				return false;
			intent.putExtra("memory_count", nCount);
			ArrayList<String> listWords = new ArrayList<String>();
			for (int i=0;i<nCount;i++) {
				if (msg.EndOfReading())
					return false;
				listWords.add(msg.ReadString());
			}			
			intent.putExtra("memory_words", listWords.toArray(new String[listWords.size()]));
			intent.putExtra("memory_show_interval", msg.ReadInt32());
			return true;
		} catch (Exception err) {
			err.printStackTrace();
			return false;
		}
	}
	
	static boolean beginPractiveFoodSet(Intent intent, NarrateMessage msg) {
		try {
			intent.putExtra("foodset_theme", msg.ReadInt32());
			intent.putExtra("foodset_count", msg.ReadInt32());
			intent.putExtra("foodset_time", msg.ReadInt32());
			return true;
		} catch (Exception err) {
			err.printStackTrace();
			return false;
		}	
	}
	
	/**
	 * Writes the question count, then one entry per question in list order. An unanswered question
	 * writes only -1; an answered one writes its index i followed by a value whose form depends on
	 * the type. A type outside 0 to 4 writes nothing for its question, while nCount still includes
	 * it.
	 */
	public static Exception postPractiveAnswer(PracticeQuestions practives) {
		try {
			int nCount = practives.size();
			NarrateMessage msg = new NarrateMessage();
			msg.WriteInt16(540);
			msg.WriteInt32(nCount);
			for(int i = 0; i < nCount; i++) {
				PracticeQuestion practive = practives.get(i);
				
				ArrayList<String> arrStringAnswer = practive.getAnswer();
				byte[] arrBinaryAnswer = null;
				int j = 0, k = 0;
				switch(practive.getQuestionType()) {
					case 0:
						k = arrStringAnswer.size();
						if(k == 0) {
							msg.WriteInt32(-1);
							break;
						}
						msg.WriteInt32(i);
						// Type 0 sends a boolean that is true only when the first answer is the
						// string "0"; any other first answer, e.g. "1", sends false.
						msg.WriteBoolean(arrStringAnswer.get(0).equals("0"));
						break;
					case 1:
						k = arrStringAnswer.size();
						if(k == 0) {
							msg.WriteInt32(-1);
							break;
						}
						msg.WriteInt32(i);
						msg.WriteString(arrStringAnswer.get(0));
						break;
					case 2:
						k = arrStringAnswer.size();
						if(k == 0) {
							msg.WriteInt32(-1);
							break;
						}
						// Type 2 joins every answer with no separator, so ["A","C"] is sent as
						// "AC".
						StringBuilder sBuilder = new StringBuilder();
						for(j = 0; j < k; j++)
							sBuilder.append(arrStringAnswer.get(j));
						msg.WriteInt32(i);
						msg.WriteString(sBuilder.toString());
						break;
					case 3:
						// Types 3 and 4 send the binary answer from getData; null or zero-length
						// data counts as unanswered.
						arrBinaryAnswer = practive.getData();
						if(arrBinaryAnswer == null || arrBinaryAnswer.length == 0) {
							msg.WriteInt32(-1);
							break;
						}
						msg.WriteInt32(i);
						msg.WriteBytes(arrBinaryAnswer);
						break;
					case 4:
						arrBinaryAnswer = practive.getData();
						if(arrBinaryAnswer == null || arrBinaryAnswer.length == 0) {
							msg.WriteInt32(-1);
							break;
						}
						msg.WriteInt32(i);
						msg.WriteBytes(arrBinaryAnswer);
						break;
				}
			}
			
			getClient().sendMessage(msg);
			return null;
		}
		catch(Exception err) {
			return err;
		}
	}
	
	/**
	 * Every item is sent, answered or not, as index, question, result and answer in that order,
	 * with no -1 marker.
	 */
	public static Exception postPractiveMentalArithmeticAnswer(PracticeMentalArithmetics practives) {
		try {
			int nCount = practives.size();
			NarrateMessage msg = new NarrateMessage();
			msg.WriteInt16(544);
			msg.WriteInt32(nCount);
			for(int i = 0; i < nCount; i++) {
				PracticeMentalArithmetic practive = practives.get(i);				
				msg.WriteInt32(i);
				msg.WriteString(practive.getQuestion());
				msg.WriteString(practive.getResult());
				msg.WriteString(practive.getAnswer());
			}
			
			getClient().sendMessage(msg);
			return null;
		}
		catch(Exception err) {
			return err;
		}
	}
	
	public static Exception postSchulteAnswer(int nTime) {
		try {
			NarrateMessage msg = new NarrateMessage();
			msg.WriteInt16(549);
			msg.WriteInt32(nTime);
			getClient().sendMessage(msg);
			return null;
		}
		catch(Exception err) {
			return err;
		}
	}
	
	public static Exception postQWSchulteAnswer(int nTime) {
		try {
			NarrateMessage msg = new NarrateMessage();
			msg.WriteInt16(569);
			msg.WriteInt32(nTime);
			getClient().sendMessage(msg);
			return null;
		}
		catch(Exception err) {
			return err;
		}
	}
	
	public static Exception postSchulteChineseAnswer(int nTime) {
		try {
			NarrateMessage msg = new NarrateMessage();
			msg.WriteInt16(566);
			msg.WriteInt32(nTime);
			getClient().sendMessage(msg);
			return null;
		}
		catch(Exception err) {
			return err;
		}
	}
	
	/**
	 * Writes nWordList strings from strAnswers; if the array is shorter or an element is null, the
	 * exception is returned and nothing is sent, since sendMessage comes after the loop.
	 */
	public static Exception postMemoryAnswer(int nWordList, int nSpendTime,
			String[] strAnswers) {
		try {
			NarrateMessage msg = new NarrateMessage();
			msg.WriteInt16(552);
			msg.WriteInt32(nWordList);
			msg.WriteInt32(nSpendTime);

			for (int i = 0; i < nWordList; i++) {
				msg.WriteString(strAnswers[i].toString());
			}

			getClient().sendMessage(msg);
			return null;
		} catch (Exception err) {
			return err;
		}
	}
	
	public static Exception postFoodSetAnswer(Boolean bIsSuccess, int nTime){
		try {
			NarrateMessage msg = new NarrateMessage();
			msg.WriteInt16(616);
			msg.WriteBoolean(bIsSuccess);
			msg.WriteInt32(nTime);
			getClient().sendMessage(msg);
			return null;
		} catch (Exception err) {
			return err;
		}
	}
	
	public static Exception takeScreenImage(int nTime) {
		try {
			NarrateMessage msg = new NarrateMessage();
			msg.WriteInt16(557);
			msg.WriteInt32(nTime);
			getClient().sendMessage(msg);
			return null;
		}
		catch(Exception err) {
			return err;
		}
	}
	
	static boolean beginPushScreenImages(Intent intent, NarrateMessage msg) {
		try {
			intent.putExtra("screen_image_count", msg.ReadInt32());
			return true;
		} catch (Exception err) {
			err.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Unlike the answer parsers, the payload is stored without a null check; a null from ReadBytes
	 * makes Hashtable.put throw and the method return false, after screen_image_index is already
	 * set.
	 */
	static boolean getScreenImagesback(Intent intent, NarrateMessage msg) {
		try {
			intent.putExtra("screen_image_index", msg.ReadInt32());
			String strKey = StringUtility.getUniqueId();
			m_DataHashtable.put(strKey, msg.ReadBytes());
			intent.putExtra("screen_image_data", strKey);
			return true;
		} catch(Exception err) {
			err.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Caches the payload the same way as getScreenImagesback but under image_data, with the same
	 * outcome when the payload is null.
	 */
	static boolean getPractiveFeedback(Intent intent, NarrateMessage msg) {
		try {
			intent.putExtra("practive_index", msg.ReadInt32());
			intent.putExtra("question_type", msg.ReadInt32());
			String strKey = StringUtility.getUniqueId();
			m_DataHashtable.put(strKey, msg.ReadBytes());
			intent.putExtra("image_data", strKey);
			return true;
		} catch(Exception err) {
			err.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Resources arrive as title and url string pairs; resource_count is always set, the list only
	 * when the count is positive.
	 */
	static boolean pushResources(Intent intent, NarrateMessage msg) {
		try {
			int nCount = msg.ReadInt32();
			int i = 0;
			intent.putExtra("resource_count", nCount);
			if(nCount > 0) {
				ResourceInfos resources = new ResourceInfos();
				for(i = 0; i <nCount; i++) {
					ResourceInfo resource = new ResourceInfo();
					resource.setTitle(msg.ReadString());
					resource.setUrl(msg.ReadString());
					resources.add(resource);
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("resources", resources);
				intent.putExtras(bundle);
			}
			return true;
		}
		catch(Exception err) {
			err.printStackTrace();
			return false;
		}
	}
	

	/**
	 * Five integers then a statistics string; the extras are read in this order to line up with
	 * the message.
	 */
	static boolean DataInformationStart(Intent intent, NarrateMessage msg) {
		try {
			intent.putExtra("question_type", msg.ReadInt32());
			intent.putExtra("answers_total_students", msg.ReadInt32());
			intent.putExtra("average_time", msg.ReadInt32());
			intent.putExtra("response_time", msg.ReadInt32());
			intent.putExtra("longest_time", msg.ReadInt32());
			intent.putExtra("statistical_data", msg.ReadString());
			return true;
		} catch(Exception err) {
			err.printStackTrace();
			return false;
		}
		
	}
	
	/**
	 * Two strings then a payload cached without a null check, as in getScreenImagesback.
	 */
	static boolean getSubjectResultFeedback(Intent intent, NarrateMessage msg) {
		try {
			intent.putExtra("user_code", msg.ReadString());
			intent.putExtra("user_name", msg.ReadString());
			String strKey = StringUtility.getUniqueId();
			m_DataHashtable.put(strKey, msg.ReadBytes());
			intent.putExtra("image_data", strKey);
			return true;
		} catch(Exception err) {
			err.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Reads a result count, then for each result six fields followed by its own comment count and
	 * that many name and content pairs. Because each result carries a nested count, a wrong
	 * comment count shifts every later result. The list is attached even when empty, e.g. a count
	 * of 0 yields an empty list and true.
	 */
	static boolean asWriteResult(Intent intent, NarrateMessage msg) {
		try {
			AsWriteResultList asWriteResultList = new AsWriteResultList();
			int nCount = msg.ReadInt32();
			int i = 0;
			for(i = 0; i < nCount; i++) {
				AsWriteResult asWriteResult = new AsWriteResult();
				asWriteResult.setUserCode(msg.ReadString());
				asWriteResult.setUserName(msg.ReadString());
				asWriteResult.setTime(msg.ReadString());
				asWriteResult.setAnswer(msg.ReadString());
				asWriteResult.setGranted(msg.ReadString());
				asWriteResult.setIsRecommend(msg.ReadBoolean());
				int nCommentCount = msg.ReadInt32();
				for(int j = 0; j<nCommentCount; j++) {
					AsWriteResultComment cItem = new AsWriteResultComment();
					cItem.setUserName(msg.ReadString());
					cItem.setContent(msg.ReadString());
					asWriteResult.getListResult().add(cItem);
				}
				asWriteResultList.add(asWriteResult);
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("aswrite_result_list", asWriteResultList);
			intent.putExtras(bundle);
			return true;
		} catch(Exception err) {
			err.printStackTrace();
			return false;
		}
	}
	
	public static Exception getPractiveQuestion(int nCount) {
		try {
			NarrateMessage msg = new NarrateMessage();
			msg.WriteInt16(538);
			msg.WriteInt32(nCount);
			getClient().sendMessage(msg);
			return null;
		}
		catch(Exception err) {
			return err;
		}
	}
	
	public static Exception getSubjectResult(String strClassCode) {
		try {
			NarrateMessage message = new NarrateMessage();
			message.WriteInt16(578);
			message.WriteString(strClassCode);
			getClient().sendMessage(message);
			return null;
		} catch(Exception err) {
			return err;
		}
	}
	
	/**
	 * The group id precedes the new name in the message.
	 */
	public static Exception UpdateGroupName(int nGruopID,String strGroupName) {
        try {
            NarrateMessage message = new NarrateMessage();
            message.WriteInt16(600);
            message.WriteInt32(nGruopID);
            message.WriteString(strGroupName);
            getClient().sendMessage(message);
            return null;
        } catch(Exception err) {
            return err;
        }
    }

}
