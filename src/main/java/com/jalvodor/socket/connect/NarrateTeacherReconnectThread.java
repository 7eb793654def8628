/*
 * Runs one reconnect attempt as an EasyThread: doBackground connects through
 * NarrateTeacherConnect, waits one second, then rejoins the classroom with the lesson, user and
 * class codes and version values kept in NarrateTeacherConnect's static fields. The first
 * exception from either step becomes the result. onExecuteResult prints that exception's stack
 * trace; nothing here tries again.
 */
package com.jalvodor.socket.connect;

import com.jalvodor.active.thread.EasyThread;
import com.jalvodor.thread.ThreadUtility;

class NarrateTeacherReconnectThread extends EasyThread<Object> {
	    final NarrateTeacherReconnect outer;
	                
	    NarrateTeacherReconnectThread(NarrateTeacherReconnect outer) {
	                this.outer = outer;
	        }
	                                        
	        @Override
	        protected Object doBackground() {
	                // joinClassroom runs only when connect returned no exception, so err ends up
	                // as the first failure, or null when both steps succeed.
	                Exception err = NarrateTeacherConnect.connect();
	                if(err == null) {
	                        ThreadUtility.sleep(1000);
	                        err = NarrateTeacherConnect.joinClassroom(
	                                                NarrateTeacherConnect.m_strLessonCode, NarrateTeacherConnect.m_strUserCode, NarrateTeacherConnect.m_strClassCode,
	                                                NarrateTeacherConnect.m_nVersionNumber, NarrateTeacherConnect.m_nVersionType
	                                        );
	                }
	                                                                        
	                return err;
	        }
	                                
	        @Override
	        protected void onExecuteResult(Object t) {
	                // A null result means both steps succeeded; any other value is the Exception
	                // returned by doBackground, so the cast holds.
	                if(t != null) {
	                        Exception err = (Exception)t;
	                        err.printStackTrace();
	                }
	        }
	}
