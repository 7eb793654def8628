/*
 * Turns each packet from the teacher link into an app broadcast and reports the link's state. The
 * packet's first Int16 is the command, and the intent action is "broadcast" plus that number. For
 * the listed commands a NarrateTeacherConnect method first puts the fields into the intent, and a
 * false return drops the packet. A handshake, a drop and a failed connect become broadcasts 800,
 * 801 and 802. The first handshake starts NarrateTeacherHeartbeat on a main-looper handler; the
 * heartbeat calls reconnect with the wait from getWaitSecond, and each handshake resets that wait.
 */
package com.jalvodor.socket.connect;

import android.content.Intent;
import android.os.Handler;

import com.jalvodor.active.utils.ComFunction;
import com.jalvodor.socket.client.NarrateClient;
import com.jalvodor.socket.client.NarrateMessage;

import java.net.ConnectException;

class NarrateTeacherListener
        implements NarrateClient.SocketListener {
        /**
         * Created on first need, on the main looper of NarrateTeacherConnect.m_Context, so the
         * heartbeat and every posted reconnect run on the main thread.
         */
        Handler m_Handler = null;
        Runnable m_RunnableHeart;
        
        /**
         * Needs NarrateTeacherConnect.m_Context to be set. The handler is built once, and later
         * calls reuse it.
         */
        private void generateHandler() {
                if(this.m_Handler == null) {
                        this.m_Handler = new NarrateTeacherHandler(this, NarrateTeacherConnect.m_Context.getMainLooper());
                }
        }
        
        /**
         * Keeps the heartbeat to one scheduled chain per listener.
         */
        private boolean m_bFirstRun = true;
        /**
         * Each call posts a new NarrateTeacherReconnect after nWait milliseconds; none is
         * cancelled here.
         */
        void reconnect(int nWait) {
                generateHandler();
                
                Runnable con = new NarrateTeacherReconnect(this);
                this.m_Handler.postDelayed(con, (long)nWait);
        }
        
        private int m_nTryCount = 0;
        /**
         * The wait grows by 15 s per try and is capped at 30: the first call gives 15, the second
         * 30, and the third would give 45 but returns 30. onShaked resets the count.
         */
        int getWaitSecond() {
                this.m_nTryCount++;
                
                int nWaitSecond =  this.m_nTryCount * 15;
                if (nWaitSecond > 30)
                        nWaitSecond = 30;
                
                return nWaitSecond;
        }
        
        @Override
        public void onReceive(final NarrateClient client, byte[] arrPack) {
                NarrateMessage msg;
                try {
                        // NarrateMessage throws on a null buffer, so such a packet is dropped
                        // without a broadcast.
                        msg = new NarrateMessage(arrPack);
                } catch(Exception err) {
                        return;
                }
                
				// An empty packet has no command, so nothing is broadcast.
				if(!msg.EndOfReading()) {
					try {
						// The two bytes are read low byte first and sign-extended; bytes 0x04 0x02
						// give 0x0204 = 516.
						int nCommand = msg.ReadInt16();
						Intent intent = new Intent("broadcast" + nCommand);
						ComFunction.writeRuntime(NarrateTeacherConnect.m_Context, "教师端，接收消息：" + nCommand);
						// A listed command whose parser returns false leaves onReceive before the
						// broadcast. A command not listed reaches the broadcast with only its
						// action. A parser exception is caught below, and then nothing is sent.
						switch(nCommand) {
							case 514:	// 加入课堂反馈
								if(!NarrateTeacherConnect.joinClassroomFeedback(intent, msg))
									return;
								break;
							case 516:		// 答题开始
								if(!NarrateTeacherConnect.answerQuestionBegin(intent, msg))
									return;
								break;
                            case 611:     // 多题答题开始
                                if(!NarrateTeacherConnect.answerQuestionBeginMultiple(intent, msg))
                                    return;
                                break;
							case 518:		// 切换刷新模式
								if(!NarrateTeacherConnect.switchRefreshMode(intent, msg))
									return;
								break;
							case 521:		// 提问开始
								if(!NarrateTeacherConnect.askQuestionBegin(intent, msg))
									return;
								break;
							case 528:			// 小组讨论开始
								if(!NarrateTeacherConnect.discussBegin(intent, msg))
									return;
								break;
                             case 585:         // 多媒体组讨论
                                 if(!NarrateTeacherConnect.discussSmartScreenBegin(intent, msg))
                                     return;
                                 break;
							case 533:		// 上传小组讨论草稿
								if(!NarrateTeacherConnect.postDiscussDraft(intent, msg))
									return;
								break;
							case 535:		// 发布小组组长
								if(!NarrateTeacherConnect.publishGroupLeader(intent, msg))
									return;
								break;
							case 536:			// 学生练习
								if(!NarrateTeacherConnect.beginPractive(intent, msg))
									return;
								break;
							case 539:		// 学生练习反馈
								if(!NarrateTeacherConnect.getPractiveFeedback(intent, msg))
									return;
								break;
							case 541:			// 推送资源
								if(!NarrateTeacherConnect.pushResources(intent, msg))
									return;
								break;
							case 542:	// 口算推送
								if(!NarrateTeacherConnect.beginPractiveMentalArithmetic(intent, msg))
									return;
								break;
	                        case 609:   // 考试开始
	                               if(!NarrateTeacherConnect.beginExam(intent, msg))
	                                    return;
	                                break;
							case 547:	// 舒尔特练习
								if(!NarrateTeacherConnect.beginPractiveSchulte(intent, msg))
									return;
								break;
							case 564:	// 发送中文舒尔特练习
								if(!NarrateTeacherConnect.beginPractiveSchulteChinese(intent, msg))
									return;
								break;
							case 567:	// 趣味舒尔特练习
								if(!NarrateTeacherConnect.qwbeginPractiveSchulte(intent, msg))
									return;
								break;	
							case 550:		// 发送记忆训练
								if(!NarrateTeacherConnect.beginPractiveMemory(intent, msg))
									return;
								break;
							case 614:		// 吃货套装
								if(!NarrateTeacherConnect.beginPractiveFoodSet(intent, msg))
									return;
								break;
							case 556:	// 发送图像数据
								if(!NarrateTeacherConnect.beginPushScreenImages(intent, msg))
									return;
								break;
							case 558:		// 获取图像数据
								if(!NarrateTeacherConnect.getScreenImagesback(intent, msg))
									return;
                                break;
                            case 613:   //获取文本数据
                                    if(!NarrateTeacherConnect.SendTxt(intent, msg))
                                        return;
                                    break;
							case 576: //答题统计数据
								if(!NarrateTeacherConnect.DataInformationStart(intent,msg))
									return;
								break;
							case 561:
								if(!NarrateTeacherConnect.asWriteResult(intent,msg))
									return;
								break;
							case 579:
								if(!NarrateTeacherConnect.getSubjectResultFeedback(intent,msg))
									return;
								break;
						}
						
						// Reached for every command the switch did not stop.
						NarrateTeacherConnect.m_Context.sendBroadcast(intent);
					} catch(Exception err) {
						err.printStackTrace();
					}
				}
			}
			
			/**
			 * Does nothing until a context is set.
			 */
			final void sendBroadcastMsg(int msgType){
				if (NarrateTeacherConnect.m_Context != null) {
					Intent intent = new Intent("broadcast" + msgType);
					NarrateTeacherConnect.m_Context.sendBroadcast(intent);
				}
			}
			
			@Override
			public void onDisconnect(NarrateClient client,
					Exception err) {
				// A termination flagged as manual sends no broadcast. m_Client is left unchanged
				// here; only a failed connect clears it.
				if (client.isManualTermination()) return;
				sendBroadcastMsg(801);
			}

			@Override
			public void onConnectionFails(ConnectException err) {
				// With m_Client null, the heartbeat sees the link as missing and schedules a
				// reconnect.
				NarrateTeacherConnect.m_Client = null;
				sendBroadcastMsg(802);
			}

			@Override
			public void onShaked(NarrateClient client) {
				// The next outage starts again at a 15 s wait. m_bCheck lets the heartbeat send or
				// reconnect.
				this.m_nTryCount = 0;
				NarrateTeacherConnect.m_bCheck = true;
				Intent intent = new Intent("broadcast" + 800);
				NarrateTeacherConnect.m_Context.sendBroadcast(intent);
				// The heartbeat reposts itself every 10 s, so posting it on a later handshake
				// would start a second loop.
				if(this.m_bFirstRun == true) {
		            this.m_bFirstRun = false;
		                
		            generateHandler();
		            // 心跳任务，10秒后开始执行
		            m_RunnableHeart = new NarrateTeacherHeartbeat(this);
		            this.m_Handler.postDelayed(m_RunnableHeart, 10000);
		        }
			}	  
}
