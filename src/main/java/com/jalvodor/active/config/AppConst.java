/*
 * Gathers the app's shared constants into nested classes by concern: drawing event tags, activity
 * and question codes, pen and file-name settings, socket message IDs, intent and storage keys,
 * server API paths and timing limits. Nothing here computes anything; other code reads these
 * fields directly. Almost every field is a static final constant variable, which Java allows even
 * inside these non-static inner classes and which the compiler copies into each class that uses
 * it, so changing a value means rebuilding its users. Message IDs are grouped by high byte:
 * control at 0x01xx apart from the login-token pair at 0x0035/0x0036, class-session at 0x02xx,
 * connection events at 0x03xx.
 */
package com.jalvodor.active.config;

import com.jalvodor.active.classes.BuildConfig;

/**
 * 公共常量
 */
public class AppConst 
{
	/**
	 * Tags naming the pen-up and pen-down steps of picture drawing; the drawing tag groups from
	 * here through InsertText all use different strings, so no tag in one group collides with a
	 * tag in another.
	 */
	public class Drawpic {
		public static final String DRAWPIC_UP = "drawpic_up";
		public static final String DRAWPIC_DOWN = "drawpic_down";
	};
	
	/**
	 * Tags for point-based drawing and for adding or removing views, with text views removed
	 * through their own tag.
	 */
	public class PointActDraw {
		public static final String POINT_DOWN = "point_down";
		public static final String ADD_NEWVIEW = "add_newview";
		public static final String REMOVE_VIEW = "remove_view";
		public static final String REMOVE_TEXTVIEW = "remove_textview";
	}
	
	
	// 笔迹下载更新数据
	public class DrawText{
		public static final String DRAWTEXT_UP = "drawtext_up";
		public static final String DRAWTEXT_DOWN = "drawtext_down";
	}
	// 笔迹下载更新数据
	public class DrawLine{
		/**
		 * Line tags use the "drawline_" prefix, which keeps them apart from the "drawtext_" and
		 * "drawpic_" tags even though all three groups have up and down steps.
		 */
		public static final String DRAWLINE_UP = "drawline_up";
		public static final String DRAWLINE_DOWN = "drawline_down";
		// 接收对point命令，转换成对path命令
		public static final String DRAWLINE_POINT = "drawline_point";
	}
	
	// 笔迹接收插入文本消息
	public class InsertText{
		public static final String INERST_TEXT = "insert_text";
	}
	
	/**
	 * 通用
	 */
	public class Common
	{
		
		public static final String HOMEWORK_APP_NAME = "allrun_homework_teacher";
		public static final String ACTIVE_CLASS_APP_NAME = ".allrun_active_lesson";
		
		/**
		 * Copies BuildConfig.DEBUG, which is true; because that field is itself a constant, this
		 * one stays a compile-time constant, and code guarded by it compiles in.
		 */
		public static final boolean DEBUG = BuildConfig.DEBUG;           // 是否是调试模式
		
		/**
		 * 30000 ms is 30 seconds of screen-off time before the app exits.
		 */
		public static final int SCREEN_OFF_EXIT_TIME = 30000;            // 在待机多长时间后退出APP（ms）
		/**
		 * false, together with VERSIONTYPE 1 below, marks the standard release rather than a
		 * special edition.
		 */
		public static final boolean VERSIONPROPERTYRIGHT = false;        // 表示是正式的版本还是特殊版本（例如：假期版、云上版）
		public static final int VERSIONTYPE = 1;                         // 版本号(1 标准版  2 假期版 3 家校版 ...)
		/**
		 * 2000 ms keeps a message box on screen for 2 seconds.
		 */
		public static final int MSGBOX_WAITTIME = 2000;                  // 保持弹出框的显示时间(/ms)
		public static final int PROMPT_TYPE = 1;                         // (老师的课件区域)会使用哪种提示功能方案(1 头像变黄，头像闪烁  2 头像变小)
		
		/**
		 * These retention periods are in days, unlike the millisecond timers above: classroom
		 * review 120 days, homework 3 days, logs 30 days.
		 */
		public static final int CLASSROOM_REVIEW_RETAIN_TIME = 120;      // 课堂回顾数据保留时间(day)
		public static final int HOMEWORK_RETAIN_TIME = 3;                // 作业数据保留时间(day)
		public static final int LOGMESSAGE_RETAIN_TIME = 30;             // 日志文本数据保留时间(day)
		
		public static final int STUDENT_EQUIPMENT = 1;                   // 1 表示ipad/android， 2 表示电脑
		
		/**
		 * Three distinct single-letter codes, T, S and P; String.equals is case-sensitive, so a
		 * lowercase "t" would not match the teacher code.
		 */
		public static final String LG_USERTYPE_T = "T";                  // 老师、家长、学生的登录标示
		public static final String LG_USERTYPE_S = "S";
		public static final String LG_USERTYPE_P = "P";
	}
	
	/**
	 * 主要课堂活动
	 */
	public class MainType
	{
		/**
		 * Activity codes are contiguous from 0 to 4.
		 */
		public static final int SCREEN_SNAP = 0;                            // 截屏 
		public static final int ASK_QUESTION = 1;                           // 问答
		public static final int PRACTIVE = 2;                               // 练习
		public static final int GROUP_DISCUSS = 3;                          // 分组讨论
		public static final int SCREEN_IMAGE = 4;                           // 拍屏
	}
	
	/**
	 * 练习题参数
	 */
	public class Practice
	{
		/**
		 * 20 questions per page, so 45 questions fill three pages with 5 on the last.
		 */
		public static final int PAGE_QUESTION_COUNT = 20;                   // 每一页显示的题数
	}
	
	/**
	 * 问题类型
	 */
	public class QuestionType
	{
		/**
		 * Question type codes are contiguous from 0 (judge) to 11 (tag), with no value shared by
		 * two types.
		 */
		public static final int JUDGE = 0;                                   // 判断
		public static final int SINGLE_SELECT = 1;                           // 单选
		public static final int MULTI_SELECT = 2;                            // 多选
		public static final int SUBJECTIVE = 3;                              // 主观题(抢答)
		public static final int REPEAT = 4;                                  // 录音
		public static final int BARRAGE = 5;                                 // 弹幕(抢答)
		public static final int GRAB_ANSWER = 6;                             // 抢答
		public static final int ANSWER_WRITE = 7;                            // 写答案(单人、多人)
		public static final int VOTE = 8;                                    // 投票
		public static final int BATCH_ANSWER = 9;                            // 批量作答
		public static final int MATH_TOOL = 10;                              // 数学工具
		public static final int TAG = 11;                                    // 图片标记
	}
	
	/**
	 * 笔迹区域的画笔属性配置
	 */
	public class GraffitiConfig
	{
		/**
		 * Horizontal alignment codes start at 1, so 0 matches none of them.
		 */
		public static final int HORIZONTAL_LEFT = 1;                        // 横向对齐方式(1左对齐 2居中 3右对齐)
		public static final int HORIZONTAL_CENTER = 2;      
		public static final int HORIZONTAL_RIGHT = 3;
		
		/**
		 * Vertical codes reuse the same values 1 to 3 as the horizontal ones, so a value alone
		 * does not say which axis it belongs to.
		 */
		public static final int VERTICAL_TOP = 1;                           // 纵向对齐方式(1顶部对齐 2居中 3底部对齐)
		public static final int VERTICAL_MIDDLE = 2;
		public static final int VERTICAL_BOTTOM = 3;
		
		/**
		 * Sizes in hex: 0x20 is 32, 0x28 is 40, 0x34 is 52 and 0x40 is 64, rising from small to
		 * larger.
		 */
		public static final int INSERT_TEXT_SMALL = 0x20;                   // 插入文本的大小
		public static final int INSERT_TEXT_NORMAL = 0x28;
		public static final int INSERT_TEXT_BIG = 0x34;
		public static final int INSERT_TEXT_LARGER = 0x40;

		/**
		 * Widths 2, 5, 10 and 20; each step at least doubles the previous width.
		 */
		public static final int PEN_WIDTH_FINE = 2;                          //笔的粗细
		public static final int PEN_WIDTH_NORMAL = 5;
		public static final int PEN_WIDTH_THICK = 10;
		public static final int PEN_WIDTH_SUPER_THICK = 20;

		/**
		 * This hex literal is above Integer.MAX_VALUE, so Java reads it as the negative int
		 * -16777216, with top byte 0xff and the other three bytes zero.
		 */
		public static final int PEN_DEFAULT_COLOR = 0xff000000;              // 默认的画笔颜色
		/**
		 * 0xffffffff reads as the int -1, so code that tests either color for being positive, or
		 * orders them numerically, sees negative values.
		 */
		public static final int BACKGROUND_DEFAULT_COLOR = 0xffffffff;       // 默认的背景颜色
		
		/**
		 * Quality levels fall in equal steps of 30: 90, 60 and 30.
		 */
		public static final int GRAFFITI_QUALITY_HIGH = 90;                  // 高画质
		public static final int GRAFFITI_QUALITY_MEDIUM = 60;                // 中画质
		public static final int GRAFFITI_QUALITY_LOW = 30;                   // 低画质
	}
	
	/**
	 * 向服务器上传照片时图片的刷新模式
	 */
	public class RefreshMode
	{	
		public static final int ORIGINAL_IMAGE = 0;                         // 表示原图
		public static final int THUMB_IMAGE = 1;                            // 表示缩略图
	}
	
	public class Recording
	{
		/**
		 * MAX_RECORD_TIME and REMIND_TIME are 10 apart, 60 against 50.
		 */
		public static final int MAX_RECORD_TIME = 60;                       // 录音的最长时间
		public static final int REMIND_TIME = 50;                           // 剩余多少秒的时候提醒
		/**
		 * The only float in this group; comparing it with the int limits above promotes those ints
		 * to float, and a 0.4 recording falls below this 1.0f minimum.
		 */
		public static final float MIN_RECORD_TIME = 1.0f;                   // 最小的录音时间
	}
	
	public class FileNameConfig
	{
		// 公共
		public static final String EXT_NAME_AUDIO = ".mp3";
		/**
		 * Both extensions include the dot, so appending one to a base name "q1" gives "q1.jpg"
		 * with no extra separator.
		 */
		public static final String EXT_NAME_IMAGE = ".jpg";
		public static final String CLASSROOM_REVIEW_FILENAME = "classroom_review.dat";
		public static final String HOMEWORK_FILENAME = "homework_answer.dat";
		public static final String HOMEWORK_TEACHER_FILENAME = "homework_replay.dat";
		
		// 问答
		public static final String BARRAGE_FILENAME = "barrage.jpg";
		public static final String REPEAT_FILENAME = "repeat.jpg";
		/**
		 * The only question-related name here without an extension; appending EXT_NAME_AUDIO gives
		 * "repeat_question.mp3".
		 */
		public static final String RECORDING_FILENAME = "repeat_question";
		public static final String GRAB_ANSWER_FILENAME = "grab.jpg";
		public static final String ANSWER_WRITE_FILENAME = "answerwrite.jpg";
		public static final String BATCHANSWER_FILENAME = "batchanswer.jpg";
		public static final String JUDGE_FILENAME = "judge.jpg";
		public static final String SINGLE_SELECT_FILENAME = "single_select.jpg";
		public static final String MULTI_SELECT_FILENAME = "multi_select.jpg";
		public static final String SMART_SCREEN_DISCUSS_FILENAME = "smart_screen_discuss.jpg";
		public static final String BARRAGE_GRAFFITI_FILENAME = "barrage_question.jpg";
		public static final String SUBJECTIVE_FILENAME = "subjective.jpg";
		public static final String SUBJECTIVE_GRAFFITI_FILENAME = "subjective_graffiti.jpg";
		public static final String MATHTOOL_FILENAME = "mathtool_filename.jpg";
		public static final String MATHTOOL_GRAFFITI_FILENAME = "mathtool_graffiti.jpg";
		public static final String TAG_FILENAME = "tag.jpg";
		public static final String ASK_GRAFFITI_FILENAME = "ask_question_graffiti.jpg";
		// 讨论
		public static final String DISCUSS_FILENAME = "discuss_filename.jpg";
		/**
		 * Format pattern with one %s slot: String.format(DISCUSS_GRAFFITI_FILENAME, "2") yields
		 * "discuss_graffiti-2.jpg".
		 */
		public static final String DISCUSS_GRAFFITI_FILENAME = "discuss_graffiti-%s.jpg";
		public static final String MINDMAP_NOTE_FILENAME = "mindmap_note.dat";
		
		// 练习
		public static final String PRACTIVE_FILENAME = "practive-%d.jpg";
		/**
		 * Takes a string, then an integer: String.format with ("abc", 2) gives "abc-2.jpg";
		 * PRACTIVE_FILENAME above takes one integer, so 3 gives "practive-3.jpg". A non-integer
		 * passed for %d throws IllegalFormatConversionException.
		 */
		public static final String PRACTIVE_MENTAL_ARITHMETIC_FILENAME = "%s-%d.jpg";
		
		// 作业
		public static final String HOMEWORK_REPLAY_FILENAME = "replay_%s.jpg";
		/**
		 * Replay and answer patterns come in image and audio pairs that share one %s, so
		 * formatting both with "7" gives "replay_7.jpg" and "replay_7.mp3".
		 */
		public static final String HOMEWORK_REPLAY_AUDIO_FILENAME = "replay_%s.mp3";
		public static final String HOMEWORK_ANSWER_FILENAME = "answer_%s.jpg";
		public static final String HOMEWORK_ANSWER_AUDIO_FILENAME = "answer_%s.mp3";
	}
	
	public class BroadcastConfig
	{
		public static final String BROADCAST_PREFIX = "broadcast";
		public static final String HOMEWORK_UPLOAD = "homework_upload";
	}
	
	public class BroadCastAction
	{
		public final static String DISCUSS_EXIT = "discuss_exit";
	}
	
	/**
	 * 文件夹路径
	 * 
	 */
	public class Path
	{
		
		/** 图片文件夹名称 */
		public static final String IMAGES = "images";
		
		/** 声音文件夹名称 */
		public static final String SOUNDS = "sounds";
		
		/** 视频文件夹名称 */
		public static final String VIDEOS = "videos";
		
		/** 练习记录文件夹名 */
		public final static String HISTORY = ".history";
		
		/** 日志文件夹 */
		public static final String LOGMESSAGE = "logmessage";
		
		/** 作业文件夹 */
		public static final String HOMEWORK = "homework";
		
		/** 思维导图文件夹 */
		public final static String MINDMAP = "mindmap";
		
		
		/**
		 * Three %s slots joined by underscores: String.format(REVIEW_PATH, "a", "b", "c") gives
		 * "a_b_c", and fewer than three arguments throws MissingFormatArgumentException.
		 */
		public static final String REVIEW_PATH = "%s_%s_%s";
	}
	
	/**
	 * 消息的消息类型
	 * 
	 */
	public class ControlMsgType
	{
		/** 读取用户的头像 */
		public static final int READ_USER = 0x010F;
		/** 读取用户的头像返回 */
		public static final int READ_USER_FEEDBACK = 0x0110;
		/** 用户登录Token */
		public static final int USER_LOGIN_TOKEN = 0x0035;
		/** 用户登录返回Token */
		public static final int USER_LOGIN_TOKEN_FEEDBACK = 0x0036;
		
		/** 用户登录 */
		public static final int USER_LOGIN = 0x0101;    
		/** 用户登录返回 */
		public static final int USER_LOGIN_FEEDBACK = 0x0102;    
		
		/** 上课 */
		public static final int CLASS_BEGINS = 0x0103;    
		/** 上课返回 */
		public static final int CLASS_BEGINS_FEEDBACK = 0x0104;    
		
		/** 下课 */
		public static final int CLASS_END = 0x0105;    
		
		/** 激活课堂 */
		public static final int ACTIVE_CLASSROOM = 0x0106;    
		
		/** 订阅课堂 */
		public static final int SUBSCRIBE_CLASSROOM = 0x0107;    
		
		/** 发布课堂 */
		public static final int PUBLISH_CLASSROOM = 0x0108;    
		
		/** 发布上课 */
		public static final int PUBLISH_CLASS_BEGIN = 0x0109;    
		
		/** 发布下课 */
		public static final int PUBLISH_CLASS_END = 0x010A;    
		
		/** 读取课堂 */
		public static final int READ_CLASSROOM = 0x010B;    
		/** 读取课堂返回 */
		public static final int READ_CLASSROOM_FEEDBACK = 0x010C;    
		
		/** 读取课 */
		public static final int READ_CLASS = 0x010D;    
		/** 读取课返回 */
		public static final int READ_CLASS_FEEDBACK = 0x010E;    
	}
	
	/**
	 * 上课端消息ID
	 * 
	 */
	public class TeacherMsgType
	{
		/** 加入课堂 */
		public static final int JOIN_CLASSROOM = 0x0201;   
		/** 加入课堂返回 */
		public static final int JOIN_CLASSROOM_FEEDBACK = 0x0202;   
		/** 退出课堂 */
		public static final int EXIT_CLASSROOM = 0x0203;   
		/** 切换刷新方式 */
		public static final int SWITCH_REFRESH_MODE = 0x0206;   
		/** 提交答题进度 */
		public static final int POST_ANSWER_PROCESS = 0x0207;   
		/** 提交答案 */
		public static final int POST_ANSWER = 0x0208;   
		/** 发布答题开始 */
		public static final int ANSWER_QUESTION_BEGIN = 0x0204;   
		/** 批量答题开始 */
		public static final int ANSWER_QUESTION_BEGIN_MULTIPLE = 0x0263;   
		/** 发布答题结束 */
		public static final int ANSWER_QUESTION_END = 0x0205;   
		/** 发布提问开始 */
		public static final int ASK_QUESTION_BEGIN = 0x0209;   
		/** 发布提问结束 */
		public static final int ASK_QUESTION_END = 0x020A;   
		/** 提醒画笔的宽度 */
		public static final int GRAFFITI_PEN_WIDTH = 0x020C;   
		/** 提醒画笔的颜色 */
		public static final int GRAFFITI_PEN_COLOR = 0x020D; 
		/** 提醒清空涂鸦 */
		public static final int GRAFFITI_CLEAR = 0x020B;
		/** 涂鸦撤销操作 */
		public static final int GRAFFITI_UNDO = 0x020F;
		/** 涂鸦绘制路径 */
		public static final int GRAFFITI_DRAW_PATH = 0x020E;
		/** 发布讨论开始 */
		public static final int DISCUSS_BEGIN = 0x0210;   
		/** 发布讨论结束 */
		public static final int DISCUSS_END = 0x0211;   
		/** 加入组 */
		public static final int JOIN_GROUP = 0x0212;   
		/** 退出组 */
		public static final int EXIT_GROUP = 0x0213;   
		/** 成为组长 */
		public static final int BECOME_LEADER = 0x0214;   
		/** 发布讨论存稿 */
		public static final int POST_DISCUSS_DRAFT = 0x0215;   
		/** 发布讨论结果 */
		public static final int POST_DISCUSS_RESULT = 0x0216;
		/** 发布组长 */
		public static final int PUBLISH_GROUP_LEADER = 0x0217;
		/** 更新组名 */
		public static final int UPDATE_GROUP_NAME = 0x0258;
		/** 发布练习开始 */
		public static final int PRACTIVE_BEGIN = 0x0218;
		/** 发布练习结束 */
		public static final int PRACTIVE_END = 0x0219;
		/** 读取练习题 */
		public static final int GET_PRACTIVE_QUESTION = 0x021A;
		/** 读取练习题返回 */
		public static final int GET_PRACTIVE_QUESTION_FEEDBACK = 0x021B;
		/** 提交答案 */
		public static final int POST_PRACTIVE_ANSWER = 0x021C;
		/** 推送资源 */
		public static final int PUSH_RESOURCES = 0x021D;
		/** 口算练习开始 */
		public static final int PRACTIVE_MENTAL_ARITHMETIC_BEGIN = 0x021E;
		/** 口算练习结束 */
		public static final int PRACTIVE_MENTAL_ARITHMETIC_END = 0x021F;
		/** 提交答案 */
		public static final int POST_PRACTIVE_MENTAL_ARITHMETIC_ANSWER = 0x0220;
		/** 锁定学生屏 */
		public static final int LOCK_SCREEN = 0x0221;	
		/** 解锁学生屏 */ 
		public static final int UNLOCK_SCREEN = 0x0222;	
		/** 舒尔特 */
		public static final int SCHULTE_BEGIN = 0x0223;
		/**
		 * Schulte begin, end and answer IDs run consecutively from 0x0223 to 0x0225; the memory,
		 * food-set, Chinese square and regional Schulte groups below keep the same begin, end,
		 * post-answer order on consecutive IDs.
		 */
		public static final int SCHULTE_END = 0x0224;
		public static final int POST_SCHULTE_ANSWER = 0x0225;
		/** 趣味记忆 */
		public static final int MEMORY_BEGIN = 0x0226;
		public static final int MEMORY_END = 0x0227;
		public static final int POST_MEMORY_ANSWER = 0x0228;
		/** 抓拍屏幕 */
		public static final int TAKE_SCREEN_IMAGES = 0x022D;
		/** 抓拍屏幕返回 */
		public static final int TAKE_SCREEN_IMAGES_REPLAY = 0x022E;
		/** 抓图屏幕抢答 */
		public static final int GRAB_ANSWER_REPLAY = 0x022F;   
		/** 答题器答案 */
		public static final int POST_EXAM_ANSWER = 0x0262;
		/** 发布答题器作答 */
		public static final int EXAM_BEGIN = 0x0261;
		/** 提交备份数据 */
		public static final int POST_FOODSET_ANSWER = 0x0268;
		/** 吃货集合 */
		public static final int FOODSET_BEGIN = 0x0266;
		/**
		 * Food-set IDs are declared with the post first, but their values run begin 0x0266, end
		 * 0x0267, post 0x0268.
		 */
		public static final int FOODSET_END = 0x0267;
		/** 发送文本命令到答题器 */
		public static final int SEND_TXT = 0x0265;

		/** 推送曲线采集数据 */
		public static final int PUSH_SCREEN_IMAGES = 0x022c; 
		
		/** 中国区域版本 */
		public static final int QW_SCHULTE_BEGIN = 0x0237;	
		public static final int QW_SCHULTE_END = 0x0238; 
		// 接收中国区域版的更新数据请求
		public static final int QW_POST_SCHULTE_ANSWER = 0x0239;
		
		// 统计数据关闭
		public static final int STATISTICAL_DATA_COLSE = 0X241;
		// 数据汇总信息
		public static final int SUMMARY_DATA_INFORMATION = 0X240;
		
		/**
		 * Request and reply IDs sit one apart, 0x0242 and 0x0243, the same pairing as the read and
		 * login messages in ControlMsgType.
		 */
		public static final int READ_STUDENT_RESULTS = 0x0242;	// 按照成绩排序查询学生
		public static final int READ_STUDENT_RESULTS_FEEDBACK = 0x0243;	// 按照成绩排序查询学生返回
	
		/**
		 * IDs in this class are declared out of numeric order, for example 0x0249 before 0x0252
		 * and 0x0234 after them, so a new ID has to be checked against every field to avoid
		 * reusing a value.
		 */
		public static final int BEGIN_SMART_DISCUSSING_TOSTUDENT = 0x0249;	//推送学生端答案讨论
		public static final int SUBMIT_IMAGE_MATERIAL = 0x0252;	//上传图片材料
		public static final int SUBMIT_STRING_MATERIAL = 0x0254;	// 发送字符串材料 --- (含地址和图片链接地址)
		
		/** 正方形作图 */
		public static final int SCHULTE_CHN_BEGIN = 0x0234;
		public static final int SCHULTE_CHN_END = 0x0235;
		public static final int POST_SCHULTE_CHN_ANSWER = 0x0236;
		/** 批量答题 */
		public static final String CLOSE_ANSWER = "close_answer";
		/**
		 * CLOSE_ANSWER just above is a String, unlike every other member here, so it cannot share
		 * an int switch with them; POST_ANSWER_MULTIPLE is 0x0264, one above
		 * ANSWER_QUESTION_BEGIN_MULTIPLE at 0x0263.
		 */
		public static final int POST_ANSWER_MULTIPLE = 0x0264;
		
		/** 收卷 */
		public static final int COLLECT_PAPER = 0x0233;
		
	}
	
	/**
	 * 上课端心跳包、连接消息
	 * 
	 */
	public class ConnectMsgType
	{
		/** 控制连接失败 */
		public static final int CONTROL_CONNECT_FAILED = 0x0303;
		/** 控制连接成功 */
		public static final int CONTROL_CONNECT_SUCCESSED = 0x0301;
		/** 控制连接断开 */
		public static final int CONTROL_DISCONNECT = 0x0302;
		/** 教师连接失败 */
		public static final int TEACHER_CONNECT_FAILED = 0x0322;
		/** 教师连接成功 */
		public static final int TEACHER_CONNECT_SUCCESSED = 0x0320;
		/** 教师连接断开 */
		public static final int TEACHER_DISCONNECT = 0x0321;

	}
	
	/**
	 * 用户
	 */
	public class UserKey
	{
		/** 用户名(user_code) */
		public static final String USER_CODE = "usercode";
		/** 密码(password) */
		public static final String PASSWORD = "password";
	}
	/****订阅课堂相关参数****/
	public class IntentDataKey {
		/** HashMap BEAN */
		public static final String HANDLER = "handler";
		/****加入课堂****/
		public static final String USERTOKEN = "usertoken";
		public static final String RESOURCES = "resources";
		public static final String CLASS_CODE = "class_code";
		public static final String START_TIME = "start_time";
		public static final String STATISTICAL_DATA = "statistical_data";
		public static final String CLASSROOM_REVIEW = "classroom_review";
		public static final String LESSON = "lesson";
		
		public static final String IMAGE_DATA = "image_data";
		
		public static final String FAMILY_SERVER = "family_server";
		public static final String SERVER = "server";
		public static final String PORT = "port";
		
		public static final String SCHOOL_SERVER = "school_server";
		public static final String TXT_URL = "txt_url";
		
		public static final String FILE_ID = "file_id";
		public static final String SHEET_ID = "sheet_id";
		public static final String TASK_ID = "task_id";
		public static final String ANNEX_TYPE = "annex_type"; 
		public static final String ANNEX_ID = "annex_id"; 
		
		public static final String ERRCODE = "errcode";
		public static final String ERRINFO = "errinfo";
		public static final String GROUPS = "groups";
		public static final String GROUP = "group";
		public static final String LESSONS = "lessons";
		public static final String IDENTITY = "identity";
		public static final String POST_FLAG = "post_flag";
		public static final String COMEFROM = "comefrom";
		
		
		
		public static final String IMAGE_FILENAME = "filename";
		public static final String SPECIFICATION = "specification";
		
		public static final String SCREEN_IMAGE_DATA = "screen_image_data";
		public static final String SCREEN_IMAGE_COUNT = "screen_image_count";
		public static final String SCREEN_IMAGE_INDEX = "screen_image_index";
		public static final String SMART_SCREEN_INDEX = "smart_screen_index";
		public static final String PRACTIVE_QUESTIONES = "practive_questiones";
		public static final String PRACTIVE_COUNT = "practive_count";
		public static final String PRACTIVE_INDEX = "practive_index";
		
		/** 推送资源 */
		public static final String RESOURCE_URL = "resource_url";
		public static final String RESOURCES_COUNT = "resource_count";
		public static final String AVERAGE_TIME = "average_time";
		public static final String LONGEST_TIME = "longest_time";
		public static final String RESPONSE_TIME = "response_time";
		public static final String ANSWERS_TOTAL_STUDENTS = "answers_total_students";
		
		public static final String PRACTIVE_UNIQUE_KEY = "practive_unique_key";
		public static final String ANSWER_QUESTION = "answer_question";
		
		/** 抓图屏幕返回 */
		public static final String REFRESH_MODE = "refresh_mode";
		
		/** 讨论 */
		public static final String DISCUSS_DRAFTS = "discuss_drafts";
		/**
		 * DISCUSS_DRAFTS and DISCUSS_DRAFT differ only by a final s, "discuss_drafts" against
		 * "discuss_draft", so they are separate keys.
		 */
		public static final String DISCUSS_DRAFT = "discuss_draft";
		public static final String DISCUSS_COLLECT = "discuss_collect";
		public static final String MINDMAP_NOTE = "mindmap_note";	// 保存思维导图笔记
		
		public static final String CONFIGURATION_ITEM = "configuration_item";
		
		public static final String HOMEWORK = "homework";
		public static final String TASK_DATE = "task_date";
		public static final String FINISH_FLAG = "finished";
		
		/** 推送学生端答案讨论 */
		public static final String REPLY_SHEET_INDEX = "reply_sheet_index";
		/**
		 * Its value has no underscore, "replayclass", unlike the neighbouring keys, so a key built
		 * from the constant's name would not match.
		 */
		public static final String REPLAY_CLASS = "replayclass";
		public static final String ASWRITE_RESULT_LIST = "aswrite_result_list";
		/** 应试教育 */
		public static final String MEMORY_INPUT_TYPE = "memory_input_type";
		public static final String MEMORY_SHOW_TIME = "memory_show_time";
		public static final String MEMORY_SHOW_INTERVAL = "memory_show_interval";
		public static final String MEMORY_SHOW_COUNT = "memory_show_count";
		public static final String MEMORY_WORDS = "memory_words";
		public static final String MEMORY_COUNT = "memory_count";

		public static final String GROUP_INDEX = "group_index";
        /**
         * The name and value differ: QUESTION_COUNT maps to "question_num", so lookups must go
         * through the constant.
         */
        public static final String QUESTION_COUNT = "question_num";
        /** 时间限制 */
        public static final String TIME_LIMIT = "time_limit";
        /**
         * LIMIT_TIME and TIME_LIMIT are different keys, "limit_time" and "time_limit", so a value
         * stored under one is not found under the other.
         */
        public static final String LIMIT_TIME = "limit_time";
        public static final String QUESTION_TYPE = "question_type";
        /** 手机上传的时间 */
        public static final String SCHULTE_COMPLETE_TIME = "schulte_complete_time";
        public static final String SCHULTE_COMPLETE_CURRENT_DATE = "schulte_complete_current_date";

		/** 提取码 */
		public static final String EXAM_QUESTIONES = "exam_questiones";
		public static final String FOODSET_THEME = "foodset_theme";
		public static final String FOODSET_TIME = "foodset_time";
		public static final String FOODSET_COUNT = "foodset_count";
		public static final String TOOL_TYPE = "tool_type";	//工具类型
		/**
		 * QW_SCHULTE_TYPE and SCHULTE_TYPE are distinct keys, just as the regional and standard
		 * Schulte groups have separate IDs in TeacherMsgType.
		 */
		public static final String QW_SCHULTE_TYPE = "qw_schulte_type";
		public static final String SCHULTE_TYPE = "schulte_type";
		public static final String SCHULTE_NAME = "schulte_name";
		public static final String SCHULTE_MODEL = "schulte_model";
		public static final String SCHULTE_SIZE = "schulte_size";
		public static final String SCHULTE_NUMBER = "schulte_number";
		public static final String SCHULTE_SCORE = "schulte_score";
		public static final String SCHULTE_CHN_ARTICLE = "schulte_chn_article";
		public static final String SCHULTE_CHN_TIP = "schulte_chn_tip";
        public static final String VERSION_NUMBER = "version_number";
        public static final String VERSION_TYPE = "version_type";
        public static final String USER_NAME = "user_name";
        /**
         * "user_code" here differs from UserKey.USER_CODE, which is "usercode", so the two
         * constants cannot stand in for each other.
         */
        public static final String USER_CODE = "user_code";

        public static final String SCHULTE_INFO = "schulte_info";
		/** 发送常规资料的教案编码 */
		public static final String MATERIAL_CODE = "materialcode";
		/**
		 * SHEET and ASSIGN_SHEET below both equal "sheet", so storing both in one map or bundle
		 * keeps only the value written last.
		 */
		public static final String SHEET = "sheet";
        public static final String REALMS = "realms";
        public static final String SUBJECT_CODE = "subjectcode";

        /** 教案界限 */
        public static final String LESSON_CODE = "lesson_code";
        public static final String LESSON_CODES = "lesson_codes";

        public static final String ASSIGN_TEACHIVE = "teachive";
		public static final String ASSIGN_SHEET = "sheet";
		public static final String ASSIGN_CLASS = "class";
		public static final String ASSIGN_CHAPTER = "chapter";
		
	}
	
	public class Repertory
	{
		/**
		 * USER_CLASSROOM and USER_HOMEWORK use different names, "muser" and "muser_homework", so
		 * classroom and homework user data are stored apart.
		 */
		public static final String SERVER = "mserver";
		public static final String USER_CLASSROOM = "muser";
		public static final String USER_HOMEWORK = "muser_homework";
	}
	
	/**
	 * Relative paths with no leading slash; joined to a server base that ends in a slash, AUTH_URL
	 * gives that base followed by "service/user/authorize.aspx".
	 */
	public class HomeworkApiUrl
	{
		/** 校验用户 */
		public static final String AUTH_URL = "service/user/authorize.aspx";
		/** 获取班级列表 */
		public static final String CLASSES_URL = "service/base/clazzes.aspx";
		/** 获取学科列表  */
		public static final String SUBJECT_URL = "service/base/subjects.aspx";
		/** 获取教案列表  */
		public static final String SHEET_URL = "service/base/sheets.aspx";
		/** 获取章节列表  */
		public static final String CHAPTERS_URL = "service/base/chapters.aspx";
		/**  获取题目列表链接地址 */
		public static final String QUESTIONS_URL = "service/base/questions.aspx";
		/**  获取学生列表链接地址 */
		public static final String GET_STUDENTS_URL = "service/base/students.aspx";
		
		/** 布置作业 */
		public static final String ASSIGN_HOMEWORK_URL = "service/agenda/assign.aspx";
		/** 删除作业 */
		public static final String DELETE_HOMEWORK_URL = "service/agenda/remove.aspx";
		/** 发布教案 */
		public static final String TEACHIVE_URL = "service/agenda/teachive.aspx";
		/** 获取已布置作业 */
		public static final String GET_ASSIGN_HOMEWORK_URL = "service/agenda/engage.aspx";
		
		/** 开始答题 */
		public static final String SCHEDULE_URL = "service/answer/schedule.aspx";
		/** 公布答案 */
		public static final String REVEAL_URL = "service/answer/reveal.aspx";
		/** 同步辅导 */
		public static final String REPLY_URL = "service/answer/reply.aspx";
		/** 批改作业 */
		public static final String CORRECTED_URL = "service/answer/corrected.aspx";
		/** 开始录像 */
		public static final String REPLAY_CLASS_URL = "service/opinion/replayclass.aspx";
		/** 同屏辅导命令 */
		public static final String REPLAY_SHEET_URL = "service/opinion/replaysheet.aspx";
		/** 布置同屏辅导结束课程 */
		public static final String TCREPLAY_URL = "service/opinion/tcreplay.aspx";

		/** 三步上传 */
		public static final String UPLOAD_REQUEST = "service/file/uprequest.aspx";
		/**
		 * The upload is split into the request, content and finish endpoints listed as its three
		 * steps, each a separate relative path.
		 */
		public static final String UPLOAD_CONTENT = "service/file/upcontent.aspx";
		public static final String UPLOAD_FINISHED = "service/file/upfinish.aspx";
		
		/** 下载文件 */
		public static final String DOWNLOAD_URL = "service/file/download.aspx";
		
		/**  获取中考科目列表链接地址 */
		public static final String REALMS_URL = "service/base/realms.aspx";
	}
	
	/**
	 * 服务器相关配置项，iPad/android设备取value
	 * 
	 */
	public class ServerKey
	{
		/**
		 * CLASSROOM_SERVER and CLASSROOM_PORT have the same values, "server" and "port", as
		 * IntentDataKey.SERVER and PORT, so the same strings name these settings in both places.
		 */
		public static final String CLASSROOM_SERVER = "server";
		public static final String CLASSROOM_PORT = "port";
		public static final String HOMEWORK_FAMILY_SERVER = "homework_family_server";
		public static final String HOMEWORK_SCHOOL_SERVER = "homework_school_server";

	}
	
	/**
	 * 后台程序的socket配置
	 * 
	 */
	public class SocketConfig
	{
		public static final int CONNECT_TIMEOUT = 15000;   // 连接超时限制(ms)
		public static final int HEART_INTERVAL = 1000 * 10;   // 发送心跳的间隔(ms)
		/**
		 * At a 10 s heartbeat interval, this 30 s limit allows three intervals without a reply
		 * before reconnecting.
		 */
		public static final int SHAKE_TIMEOUT = 1000 * 30;    // 心跳时间没有响应多久后重连(ms)
		public static final int SEND_TIMEOUT = 1000 * 60;	   // 发送包的时间没有响应多久后重连(ms)
		/**
		 * This value is in seconds, unlike the millisecond fields above, so it has to be
		 * multiplied by 1000 before it is compared with them: 30 becomes 30000 ms.
		 */
		public static final int RECONNECT_WAIT_MAX_TIME = 30; // 最大的等待时间（秒）
		/**
		 * 1024 * 1024 * 1 evaluates to 1048576 bytes, far below int overflow.
		 */
		public static final int MAX_BODY_SIZE = 1024 * 1024 * 1;	// body最大的长度(1M)
	}
	
	/**
	 * 版本信息
	 * 
	 */
	public static class VersionInfo
	{
		/**
		 * Not final, so the compiler does not inline it and code can reassign it at runtime; a
		 * non-constant static field is why VersionInfo is a static nested class rather than an
		 * inner one.
		 */
		public static String VERSION_URL = "http://update.example/hdkt_student_android_pad.php";         
		/**
		 * Separate download file names for the active-class and homework-teacher packages.
		 */
		public static final String DOWNLOAD_SAVE_FILENAME = "allrun.active.class.apk";
		public static final String DOWNLOAD_TEACHER_SAVE_FILENAME = "allrun.homework.teacher.apk";
		
		public static final String TAG_MESSAGE = "";                         // 用于需要在下载版本的提示信息前增加一行信息
	}
	
	/**
	 * 其它上课端消息，服务器和客户端通过该消息表示一些对自己有作用的动作
	 * 
	 */
	public class OtherMsgType
	{
		/**
		 * Each code is derived from the one before, giving 1, 2, 3 and 4; inserting a code in the
		 * middle shifts every later value for all code compiled against the old numbers.
		 */
		public static final int PRESS_KEY_HOME = 1;                           // 表示按了一下home键
		public static final int PRESS_KEY_LONG_HOME = PRESS_KEY_HOME + 1;     // 表示长按了一下home键
		public static final int CLOSE_QUESTION_PAGE = PRESS_KEY_LONG_HOME + 1;// 表示关于问题的页面将会被关闭
		public static final int SET_ACTIVITY_FOREGROUND = CLOSE_QUESTION_PAGE + 1;// 把Activity置于最上面
	}
	
	/**
	 * 日志的一些配置信息
	 * 
	 */
	public static class SettingMessage
	{
		/**
		 * A non-final flag that code can switch at runtime; as with VersionInfo, this mutable
		 * static field requires the class to be static nested.
		 */
		public static boolean WRITE_LOG = true;                               // 是否写文件日志
	}
}
