package com.jalvodor.socket.connect;

import com.jalvodor.active.thread.EasyThread;
import com.jalvodor.thread.ThreadUtility;

class NarrateTeacherConnect$1$2$1 extends EasyThread<Object> {
	    final NarrateTeacherConnect$1$2 outer;
	                
	    NarrateTeacherConnect$1$2$1(NarrateTeacherConnect$1$2 paramAnonymous2) {
	                this.outer = paramAnonymous2;
	        }
	                                        
	        @Override
	        protected Object doBackground() {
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
	                if(t != null) {
	                        Exception err = (Exception)t;
	                        err.printStackTrace();
	                }
	        }
	}
