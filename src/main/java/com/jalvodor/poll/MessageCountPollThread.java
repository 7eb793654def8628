package com.jalvodor.poll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jalvodor.active.model.BaseMessage;
import com.jalvodor.active.model.BaseMessage.DataType;
import com.jalvodor.active.model.NewMessageCount;
import com.jalvodor.data.BizFailure;
import com.jalvodor.data.UserBiz;
import com.jalvodor.data.ZYException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MessageCountPollThread extends PollThread {

	public interface OnPollResultListener{
		
		public void onPollSucceeded();
		
		public void onPollFailed();
	}
	
	private NewMessageCount newMessageCount = new NewMessageCount();
	private Context context;
	private List<OnPollResultListener> listeners;
	private Handler handler;
	private int interval;
	private static Object lock = new Object();
	private boolean isCancelled = false;
	private int n_activity,n_homework,n_notice;
	private ArrayList<BaseMessage> newMessageList; 
	
	private MessageCountPollThread(Context context, int interval) {
		this.context = context;
		this.interval = interval;
		this.listeners = new ArrayList<OnPollResultListener>();
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				for(OnPollResultListener opr: listeners){
					switch (msg.what){
					case POLL_SUCCEED:
						opr.onPollSucceeded();
						break;
					case POLL_FAILED:
						opr.onPollFailed();
						break;
					}
				}
			}
		};
	}

	private static MessageCountPollThread instance;

	synchronized public static MessageCountPollThread getInstance(Context context, int interval) {
		if (instance == null) {
			instance = new MessageCountPollThread(context,interval);
		}
		return instance;
	}
	
	synchronized public static MessageCountPollThread getInstance(){
		if(instance == null)
			throw new RuntimeException("you need to call getInstance(Context context, int interval) once at least in somewhere");
		return instance;
	}
	
	public void executeImmediately(){
		synchronized (lock){
			State s = getState();
			if(s == State.TIMED_WAITING || s == State.WAITING)
				lock.notify();
		}
	}
	
	public void setCancelled(boolean status){
		isCancelled = status;
	}
	
	public void setInterval(int interval) {
		this.interval = interval;
	}

	public NewMessageCount getNewMessageCount() {
		return newMessageCount;
	}

	synchronized private void calcUnreadMessageCount() {
		try {
			String messageStr = UserBiz.countNew();
			newMessageList = new ArrayList<BaseMessage>();
			if(messageStr == null || messageStr.length() == 0 || "".equals(messageStr))
				return;
			JSONObject tmpObj = new JSONObject(messageStr);
			String newMessage = tmpObj.getString("not_read");

			if (newMessage != null && !newMessage.equals("") && !newMessage.equals("null")) {
				JSONArray newMessageArr = new JSONArray(newMessage);
				for (int i = 0; i < newMessageArr.length(); i++) {
					JSONObject msgObj = newMessageArr.getJSONObject(i);
					BaseMessage bm = new BaseMessage(msgObj);
					newMessageList.add(bm);
				}
				
			}
			n_notice = 0;
			n_activity = 0;
			n_homework = 0;
			for(BaseMessage bm : newMessageList){
				if(bm.getDataType() == DataType.ACTIVITY){
					n_activity += bm.getUnreadCount();
				}else if(bm.getDataType() == DataType.NOTICE){
					n_notice += bm.getUnreadCount();
				}else if(bm.getDataType() == DataType.HOMEWORK){
					n_homework += bm.getUnreadCount();
				}
			}
				
			Intent intent = new Intent("edumobilestudent.action.new.message.count.changed");
			intent.putExtra("n_homework", n_homework);
			intent.putParcelableArrayListExtra("newMessageList", newMessageList);
			intent.putExtra("classcount", n_activity + n_notice + n_homework);
			context.sendBroadcast(intent);
			handler.sendEmptyMessage(POLL_SUCCEED);
		} catch (BizFailure e) {
			handler.sendEmptyMessage(POLL_FAILED);
		} catch (ZYException e) {
			handler.sendEmptyMessage(POLL_FAILED);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		while (!isCancelled) {
			calcUnreadMessageCount();
			synchronized(lock){
				try {
					lock.wait(interval);
				} catch (InterruptedException e) {
					
				}
			}
		}
	}

	public void addOnPollResultListener(OnPollResultListener opr){
		if(listeners != null)
			listeners.add(opr);
	}
	
	public void destroy() {
		instance = null;
		interrupt();
	}

	public ArrayList<BaseMessage> getNewMessageList() {
		return newMessageList == null ? new ArrayList<BaseMessage>() : newMessageList;
	}

	public void setNewMessageList(ArrayList<BaseMessage> newMessageList) {
		this.newMessageList = newMessageList;
	}

}
