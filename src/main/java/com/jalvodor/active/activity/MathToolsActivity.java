/*
 * Hosts an interactive geometry board whose figures live in a GeeWorld that is built only when the
 * draw view calls setBackImage. The GeeDrawListener routes each touch down, move and up into
 * freehand graffiti, handle dragging, figure dragging with optional docking, polygon creation, or
 * segment and angle incision, depending on the graffiti checkbox and the world mode. Toolbar
 * handlers add figures from stored tool definitions, drawing tools, copies and removals, and then
 * call UpdateStatus to recompute the work status and the angle-cut button. A nonzero "comefrom"
 * extra also starts a classroom session. That session loads the question image, may run a
 * countdown, periodically uploads the drawing and posts the final answer. It reacts to teacher
 * broadcasts in onCallback, and onDestroy stops its timer and handlers.
 */
package com.jalvodor.active.activity;

import allrun.drawing.geofigure.accessory.GeeDockOutfit;
import allrun.drawing.geofigures.GeeAngle;
import allrun.drawing.geofigures.GeeAngleInciser;
import allrun.drawing.geofigures.GeeArrowline;
import allrun.drawing.geofigures.GeeCircle;
import allrun.drawing.geofigures.GeeConfig;
import allrun.drawing.geofigures.GeeCreationBoard;
import allrun.drawing.geofigures.GeeEllipse;
import allrun.drawing.geofigures.GeeEntity;
import allrun.drawing.geofigures.GeeEquilateralTriangle;
import allrun.drawing.geofigures.GeeIncisionBoard;
import allrun.drawing.geofigures.GeeIncisionReport;
import allrun.drawing.geofigures.GeeIsoscelesTrapezoid;
import allrun.drawing.geofigures.GeeIsoscelesTriangle;
import allrun.drawing.geofigures.GeeLine;
import allrun.drawing.geofigures.GeeParallelogram;
import allrun.drawing.geofigures.GeePicker;
import allrun.drawing.geofigures.GeePie;
import allrun.drawing.geofigures.GeePolygon;
import allrun.drawing.geofigures.GeePolygonCreateur;
import allrun.drawing.geofigures.GeePolyline;
import allrun.drawing.geofigures.GeeProducer;
import allrun.drawing.geofigures.GeeRays;
import allrun.drawing.geofigures.GeeRectangle;
import allrun.drawing.geofigures.GeeRightTrapezoid;
import allrun.drawing.geofigures.GeeRightTriangle;
import allrun.drawing.geofigures.GeeScope;
import allrun.drawing.geofigures.GeeSegmentInciser;
import allrun.drawing.geofigures.GeeSquare;
import allrun.drawing.geofigures.GeeStraight;
import allrun.drawing.geofigures.GeeTrapezoid;
import allrun.drawing.geofigures.GeeTriangle;
import allrun.drawing.geofigures.GeeWorld;
import allrun.drawing.geofigures.GeeWorldMode;
import allrun.drawing.geometrys.GemArrowType;
import allrun.drawing.geometrys.GemCategory;
import allrun.drawing.geometrys.GemDelimition;
import allrun.drawing.geometrys.GemPolyline;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geostorage.GesJsonMap;
import allrun.drawing.geotoolkit.Compass;
import allrun.drawing.geotoolkit.Protractor;
import allrun.drawing.geotoolkit.Straightedge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvodor.active.baseclass.BaseReceiveActivity;
import com.jalvodor.active.baseclass.WaitingView;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.db.ToolInfoManager;
import com.jalvodor.active.graffiti.GeeDrawView;
import com.jalvodor.active.graffiti.Presenter;
import com.jalvodor.active.graffiti.WorkStatus;
import com.jalvodor.active.graffiti.data.GeeGraffiti;
import com.jalvodor.active.graffiti.data.GeeGraffitiData;
import com.jalvodor.active.model.ReviewQuestion;
import com.jalvodor.active.model.ToolAllInfo;
import com.jalvodor.active.model.ToolInfo;
import com.jalvodor.active.thread.EasyThread;
import com.jalvodor.active.utils.AppFunction;
import com.jalvodor.active.utils.ComFunction;
import com.jalvodor.actives.AsApp;
import com.jalvodor.dialog.ConfirmDialog;
import com.jalvodor.socket.connect.NarrateTeacherConnect;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements ConfirmDialog.OnTimeListener so that the post confirmation dialog reports the user's
 * choice back through onTime.
 */
public class MathToolsActivity extends BaseReceiveActivity implements ConfirmDialog.OnTimeListener {

	/**
	 * Only created in setBackImage, so UpdateStatus does nothing while it is null, and every click
	 * or touch handler uses it directly on the assumption that the draw view has already made that
	 * call.
	 */
	private GeeWorld m_World;
	private GeeDrawView m_DrawView;
	public CheckBox m_checkBoxGraffiti;
	public Button m_buttonClear;
	public Button m_buttonRemove;
	public Button m_buttonMathCopy;
	public CheckBox m_checkBoxDock;
	public Button m_buttonAngleCut;
	
	private TextView m_TextViewLimit;
	/**
	 * Created only in classroom mode; its task counts m_nTimeLimit down once per second and hands
	 * each value to handler.
	 */
	private Timer m_Timer;
	/**
	 * Gates the refresh runnable: while it is false, the runnable uploads once more but does not
	 * reschedule itself.
	 */
	private boolean m_bEnabled = true;
	/**
	 * Set from the "comefrom" extra; decides whether the post button, background image, countdown,
	 * refresh loop, key blocking and broadcast handling are active.
	 */
	private boolean  m_bIsFromClass = false;

	
	public Button m_buttonLinePopupWindow;
	public Button m_buttonAnglePopupWindow;
	public Button m_buttonTrianglePopupWindow;
	public Button m_buttonQuadrilateralPopupWindow;
	public Button m_buttonCirclePopupWindow;
	public Button m_buttonMappingToolsPopupWindow;

	private Handler m_Handler = null;
	private Runnable m_RunnableRefresh;

	private String m_strFileName;
	private String m_strReviewFileName;
	/**
	 * Remaining seconds of the countdown, or 0 when there is no limit; the timer thread decrements
	 * it after reading.
	 */
	private int m_nTimeLimit;
	private boolean m_bPostCollected = false;// 是否为收题
	private boolean m_bPosting = false;// 是否正在提交
	private Presenter m_Presenter;
	private GeeProducer m_Producer;
	private GeeConfig m_Config;

	/**
	 * Last touch position, used both as the origin for drag deltas and as the start point of a
	 * segment incision.
	 */
	private Point m_AnchorPoint;
	/**
	 * Set on a touch down that hits nothing in normal mode; the first following move turns it into
	 * a segment incision, so a plain tap never cuts.
	 */
	private boolean m_IncisePrepared;
	private GeePolygonCreateur m_PolygonCreateur;
	private GeeSegmentInciser m_SegmentInciser;
	private GeeAngleInciser m_AngleInciser;

	/**
	 * Picked entity stays selected between gestures and shows handles; touched entity only lives
	 * for the current drag and is cleared on touch up.
	 */
	private GeeEntity m_PickedEntity;
	private GeeEntity m_TouchedEntity;
	/**
	 * Handle of the picked entity being dragged; handle hits take priority over entity hits on
	 * touch down.
	 */
	private GeePicker m_TouchedPicker;
	/**
	 * Exists only while a figure is being dragged with docking on: created on the first move, then
	 * docked and detached on touch up.
	 */
	private GeeDockOutfit m_DockOutfit;
	private WorkStatus m_WorkStatus;

	public Button m_buttonMapYes;
	public Button m_buttonMapClear;
	private Button m_buttonpostanswer;
	private RelativeLayout m_rlGraffiti;
	private LinearLayout m_llGeneral;
	private LinearLayout m_llMath;
	private GeeGraffiti graffitiEntity;
	private GeeGraffitiData m_geeGraffitiData;
	private PopupWindow popupWindow;
	private DisplayMetrics dm;
	private ToolAllInfo m_ToolAllInfo;
	private List<ToolInfo> m_arrToolInfos=new ArrayList<ToolInfo>();
	private RelativeLayout m_RelativeTool;
	private ImageView m_BtnBackToDataInfo;
	private ConfirmDialog m_AlertDialogPost;
	/**
	 * Seconds taken to answer, computed in postAnswer and later compared with the class's longest
	 * time.
	 */
	private int m_nResponseTime;
	/**
	 * Stays true until the first statistics broadcast, so DataInformationActivity is opened
	 * automatically only once.
	 */
	private boolean m_bIsBack = true;
	/**
	 * Becomes true only after a successful post, which stops further posts, countdown auto-posting
	 * and collection posting.
	 */
	private boolean m_bPost;
	/**
	 * Holds one of two units. Without a limit it is the start time in milliseconds. With a limit
	 * it is the initial limit in seconds, so postAnswer can subtract the remaining seconds.
	 */
	private long m_lTime;
	private boolean m_bIsTimeHave = false;
	private WaitingView m_WaitingView;
	private int m_nType;
	private String m_strJson;
	private int m_nWidth;
	private int m_nHeight;
	/**
	 * 0 uploads the full-size drawing; any other value uploads a thumbnail sized by the classroom
	 * specification.
	 */
	private int m_nRefreshMode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_math_tools);
		init();
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		// The world is later built with the full display size in pixels, not the size of the draw
		// view.
		dm = getResources().getDisplayMetrics();
		m_nWidth = dm.widthPixels;
		m_nHeight = dm.heightPixels;

		m_AlertDialogPost = new ConfirmDialog();
		m_DrawView = (GeeDrawView) this.findViewById(R.id.drawView);
		m_DrawView.setGeeDrawListener(m_GeeDrawListener);
		m_BtnBackToDataInfo = (ImageView)findViewById(R.id.btn_question_bcak);
		m_RelativeTool = (RelativeLayout) findViewById(R.id.relativetool);
		m_checkBoxGraffiti = (CheckBox)this.findViewById(R.id.checkBoxGraffiti);
		m_buttonClear = (Button)this.findViewById(R.id.buttonClear);
		m_buttonRemove = (Button)this.findViewById(R.id.buttonRemove);
		m_buttonMathCopy = (Button)this.findViewById(R.id.buttonMathCopy);
		m_checkBoxDock = (CheckBox)this.findViewById(R.id.checkBoxDock);
		m_buttonAngleCut = (Button)this.findViewById(R.id.buttonAngleCut);
		m_buttonLinePopupWindow = (Button)this.findViewById(R.id.buttonLinePopupWindow);
		m_buttonAnglePopupWindow = (Button)this.findViewById(R.id.buttonAnglePopupWindow);
		m_buttonTrianglePopupWindow = (Button)this.findViewById(R.id.buttonTrianglePopupWindow);
		m_buttonQuadrilateralPopupWindow = (Button)this.findViewById(R.id.buttonQuadrilateralPopupWindow);
		m_buttonCirclePopupWindow = (Button)this.findViewById(R.id.buttonCirclePopupWindow);
		m_buttonMappingToolsPopupWindow = (Button)this.findViewById(R.id.buttonMappingToolsPopupWindow);
		m_rlGraffiti = (RelativeLayout) findViewById(R.id.rl_graffiti);
		m_llGeneral = (LinearLayout) findViewById(R.id.ll_general_buttons);
		m_llMath = (LinearLayout) findViewById(R.id.ll_math_buttons);
		m_buttonMapYes = (Button) findViewById(R.id.buttonMapYes);
		m_buttonMapClear = (Button) findViewById(R.id.buttonMapClear);
		m_buttonpostanswer = (Button)findViewById(R.id.buttonpostanswer);
		m_WaitingView = (WaitingView) findViewById(R.id.waiting_view);
		m_TextViewLimit = (TextView) findViewById(R.id.tvTimeLimit);
		
		Intent intent = this.getIntent();
		// A missing or zero "comefrom" means standalone use, where nothing is posted, so the post
		// button is hidden.
		if (intent.getIntExtra("comefrom", 0) == 0) {
			// 不是从课堂那边过来的
			m_bIsFromClass = false;
			m_buttonpostanswer.setVisibility(View.GONE);
		} else {
			m_bIsFromClass = true;
			// Defaults to 1, so the thumbnail uploads unless the sender asks for artwork.
			m_nRefreshMode = intent.getIntExtra("refresh_mode", 1);
			m_nType = intent.getIntExtra("tool_type", 0);
			if(m_nType == 1){
				m_strJson = intent.getStringExtra("configuration_item");
				setViewShow();
				
			}
			// 获取上一次题目的照片
			m_strFileName = intent.getStringExtra("filename");
			// The previous question's picture becomes the drawing background only when the file
			// exists; otherwise the board starts blank.
			File file = new File(m_strFileName);
			if(file.exists()){
				Bitmap bitmap = BitmapFactory.decodeFile(m_strFileName);
				m_DrawView.setBackgroundImage(bitmap);
			}
			m_nTimeLimit = intent.getIntExtra("time_limit", 0);
			m_Timer = new Timer();
			
			if (m_nTimeLimit == 0) {
				m_TextViewLimit.setVisibility(View.GONE);
				m_lTime = System.currentTimeMillis();
			}else{
				m_TextViewLimit.setVisibility(View.VISIBLE);
				m_bIsTimeHave = true;
				m_lTime = m_nTimeLimit;
				// First tick after one second. With a 30 second limit, the ticks show 30s, 29s and
				// so on down to 0s, and the 0 message triggers the automatic post.
				m_Timer.schedule(new TimerTask() {
					public void run() {
						Message msg = new Message();
						// Sends the value before decrementing. After the 0 message the field reads
						// -1 until the handler resets it to 0, and the handler ignores negative
						// values.
						msg.what = m_nTimeLimit--;
						handler.sendMessage(msg);
					}
				}, 1000, 1000);
			}
		}
		
		m_WorkStatus = WorkStatus.Idle;
		
		// Name of the screen snapshot that addReviewInfo stores for later review.
		m_strReviewFileName = ComFunction.getReviewFileName(m_strFileName);
		
		m_Presenter = new Presenter(m_DrawView, null, null);

		m_Producer = new GeeProducer();

		m_Config = new GeeConfig();
		// Gives the grid a 20 pixel margin inside the world.
		m_Config.getGridSetting().getFormat().SetMargin(20);

		m_AnchorPoint = new Point();

		m_PolygonCreateur = null;
		m_SegmentInciser = null;
		m_AngleInciser = null;

		m_PickedEntity = null;
		m_TouchedPicker = null;
		m_TouchedEntity = null;
		m_DockOutfit = null;
		m_IncisePrepared = false;

		// Runs before the draw view has created m_World through setBackImage in the code shown
		// here, so normally it changes nothing at this point.
		UpdateStatus();
		
		if(m_bIsFromClass){
			// 刷新
			m_Handler = new Handler();
			// Self-rescheduling upload loop. It uploads, then posts itself again after the
			// interval from getRefreshTime. It stops when that interval is 0, when m_bEnabled is
			// false or when a caller removes its callbacks.
			m_RunnableRefresh = new Runnable() {
				@Override
				public void run() {
					postAnswerProcess();
					int nTime = getRefreshTime();
					if (nTime > 0) {
						if (m_bEnabled) {
							m_Handler.postDelayed(m_RunnableRefresh, nTime);
						}
					}
				}
			};
			// The first upload happens half a second after start, regardless of the configured
			// interval.
			m_Handler.postDelayed(m_RunnableRefresh, 500);
		}
		
		ToolInfoManager toolInfoManager = new ToolInfoManager(this);
		m_ToolAllInfo = new ToolAllInfo();
		
		// Tool categories 1 to 5 feed the line, angle, triangle, quadrilateral and circle popups
		// in that order.
		m_ToolAllInfo.setarrLine(toolInfoManager.QueryToolInfo(1));
		m_ToolAllInfo.setarrAngle(toolInfoManager.QueryToolInfo(2));
		m_ToolAllInfo.setarrTriangle(toolInfoManager.QueryToolInfo(3));
		m_ToolAllInfo.setarrQuadrilateral(toolInfoManager.QueryToolInfo(4));
		m_ToolAllInfo.setarrRound(toolInfoManager.QueryToolInfo(5));
		
		m_arrToolInfos = toolInfoManager.QueryToolInfo();
		
		// The button is shown only after the statistics broadcast, and the click rechecks
		// visibility before reopening the statistics screen.
		m_BtnBackToDataInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (m_BtnBackToDataInfo.getVisibility() == View.VISIBLE) {
					startActivity(new Intent(MathToolsActivity.this,DataInformationActivity.class));
				}
			}
		});
		
		// Stays disabled until UpdateStatus finds a picked entity that can be angle-incised.
		m_buttonAngleCut.setEnabled(false);
	}
	
	/**
	 * Renders the drawing in the background, full size in artwork mode or at thumbnail size
	 * otherwise. It saves the image to a fixed file, sends it as an in-progress snapshot and
	 * reports any returned error on the result callback.
	 */
	private void postAnswerProcess()
	{
		new EasyThread<Object>() {
			@Override
			protected Object doBackground() {
				byte[] baData;
				boolean isArtwork = m_nRefreshMode == 0;
				if(isArtwork){
					baData = m_DrawView.getDrawData();
				}else{
					int width = AsApp.Classroom.Specification.getThumbnailWidth();
					int height = AsApp.Classroom.Specification.getThumbnailHeight();
					baData = m_DrawView.getDrawData(width, height);
				}
				
				Object exErr = null;
				if (baData != null) {
					String strName = "mathtool_graffiti.jpg";
					String path = ComFunction.getImagePath(getApplicationContext(), ".allrun_active_lesson", strName);
					try {
						ComFunction.byteSaveToFile(path, baData);
					} catch (Exception ex) {
						String strText = getString(R.string.common_file_save_failed);
						ComFunction.showError(MathToolsActivity.this, strText, ex.getMessage());
					}
					exErr = NarrateTeacherConnect.postAnswerProcess(isArtwork,baData);
				}
				return exErr;
			}

			@Override
			protected void onExecuteResult(Object exErr) {
				if (exErr != null) {
					String strTitle = getResources().getString(R.string.subjective_post_answer_process_failed);
					ComFunction.showError(MathToolsActivity.this, strTitle, exErr.toString());
				}
			}
		};
	}
	
	/**
	 * Converts the specification's refresh setting from seconds to milliseconds for the current
	 * mode. For example, an artwork refresh of 5 gives 5000. A missing specification or a setting
	 * of 0 or less gives 0, which ends the refresh loop.
	 */
	private int getRefreshTime()
	{
		int nTime = 0;
		if (m_nRefreshMode == 0) {
			if (AsApp.Classroom.Specification != null) {
				int nArtwork = AsApp.Classroom.Specification.getArtworkRefresh();
				if (nArtwork > 0) {
					nTime = nArtwork * 1000;
				}
			}
		} else {
			if (AsApp.Classroom.Specification != null) {
				int nThumbnail = AsApp.Classroom.Specification.getThumbnailRefresh();
				if (nThumbnail > 0) {
					nTime = nThumbnail * 1000;
				}
			}
		}
		return nTime;
	}
	
	/**
	 * Countdown display; each tick shows the remaining seconds, and reaching 0 posts the answer as
	 * collected unless it was already posted.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what >= 0) {
				m_TextViewLimit.setText(msg.what + "s");
				if (msg.what == 0 && !m_bPost) {
					// 时间到了，自动公布答案
					m_Timer.cancel();
					m_nTimeLimit = 0;
					
					m_bPostCollected = true;
					postAnswer();
				}
			}
		}
	};
	
	private void setViewShow(){
		try {
			new JSONArray(m_strJson);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Derives m_WorkStatus from the world mode. Normal mode is Idle unless an entity or handle is
	 * being dragged, in which case it is Altering. The status and selection then decide the
	 * angle-cut button.
	 */
	private void UpdateStatus() {
		if (m_World != null) {
			GeeWorldMode workmode = m_World.getMode();
			switch (workmode) {
			case Normal:
				if (m_TouchedEntity == null && m_TouchedPicker == null) {
					m_WorkStatus = WorkStatus.Idle;
				} else {
					m_WorkStatus = WorkStatus.Altering;
				}
				break;
			case Creation:
				m_WorkStatus = WorkStatus.Creation;
				break;
			case Incision:
				m_WorkStatus = WorkStatus.Incision;
				break;
			default:
				break;
			}

			if (m_WorkStatus == WorkStatus.Creation) {
			}

			boolean bEditable = (m_WorkStatus == WorkStatus.Idle);
			m_buttonAngleCut.setEnabled(m_AngleInciser != null
					|| (bEditable && m_PickedEntity != null && m_PickedEntity.getCanAngincise()));
			// Enabled either to leave an active angle incision (out-cut picture) or, while idle,
			// to start one on a picked entity that supports it.
			if(m_AngleInciser != null || (bEditable && m_PickedEntity != null && m_PickedEntity.getCanAngincise())){
				m_buttonAngleCut.setEnabled(true);
				if(m_AngleInciser != null){
					m_buttonAngleCut.setBackgroundResource(R.drawable.math_tools_angle_outcut_normal);
				}else{
					m_buttonAngleCut.setBackgroundResource(R.drawable.math_tools_angle_cut_normal);
				}
			}else{
				m_buttonAngleCut.setEnabled(false);
				m_buttonAngleCut.setBackgroundResource(R.drawable.math_tools_angle_cut_disabled);
			}
		}
	}

	/**
	 * Checking adds a fresh graffiti entity seeded with a point at (0,0) and swaps the toolbars
	 * for the graffiti panel; unchecking discards that entity and restores the toolbars.
	 */
	public void onClickGraffiti(View v) {
		if (m_checkBoxGraffiti.isChecked()) {
			m_geeGraffitiData = new GeeGraffitiData();
			m_geeGraffitiData.startPoint(0f, 0f);
			graffitiEntity = new GeeGraffiti(m_geeGraffitiData);
			m_World.AddEntity(graffitiEntity);
			m_rlGraffiti.setVisibility(View.VISIBLE);
			m_llGeneral.setVisibility(View.GONE);
			m_llMath.setVisibility(View.GONE);
		} else {
			if (graffitiEntity != null) {
				m_World.RemoveEntity(graffitiEntity);
				m_World.Update();
			}
			m_rlGraffiti.setVisibility(View.GONE);
			m_llGeneral.setVisibility(View.VISIBLE);
			m_llMath.setVisibility(View.VISIBLE);

		}
		UpdateStatus();
	}

	/**
	 * Commits the stroke: the live entity is rebuilt from its accumulated points and becomes the
	 * picked entity.
	 */
	public void onClickMapYes(View v) {
		m_World.RemoveEntity(graffitiEntity);
		graffitiEntity = null;
		// remove the first blank position
		if (m_geeGraffitiData.getDrawingPoints().size() > 1) {
			m_geeGraffitiData.removeFirst();
		}
		graffitiEntity = new GeeGraffiti(m_geeGraffitiData);
		m_PickedEntity = m_World.AddEntity(graffitiEntity);
		m_World.Update();

		m_checkBoxGraffiti.setChecked(false);
		m_rlGraffiti.setVisibility(View.GONE);
		m_llGeneral.setVisibility(View.VISIBLE);
		m_llMath.setVisibility(View.VISIBLE);
		UpdateStatus();
	}

	/**
	 * Discards the current stroke and starts a new empty one seeded at (0,0), keeping graffiti
	 * mode on.
	 */
	public void onClickMapClear(View v) {
		m_World.RemoveEntity(graffitiEntity);
		graffitiEntity = null;
		m_geeGraffitiData = new GeeGraffitiData();
		m_geeGraffitiData.startPoint(0f, 0f);
		graffitiEntity = new GeeGraffiti(m_geeGraffitiData);
		m_World.AddEntity(graffitiEntity);
		m_World.Update();
	}

	/**
	 * Touch routing; in graffiti mode, down starts a stroke, move extends it, and up does nothing.
	 */
	private GeeDrawView.GeeDrawListener m_GeeDrawListener = new GeeDrawView.GeeDrawListener() {
		@Override
		public void onMouseUp(MotionEvent e) {
			if (!m_checkBoxGraffiti.isChecked()) {
				// Finishing a docked drag snaps the figure first and then detaches the outfit.
				if (m_DockOutfit != null) {
					m_DockOutfit.Dock();
					m_DockOutfit.Detach();
					m_DockOutfit = null;
					m_World.Update();
				}
				m_IncisePrepared = false;
				m_TouchedEntity = null;
				// Ending a handle drag only finishes the move; it does not pick or incise at the
				// release point.
				if (m_TouchedPicker != null) {
					m_TouchedPicker.MoveEnd();
					m_TouchedPicker = null;
					UpdateStatus();
					return;
				}
				if (m_World.getMode() == GeeWorldMode.Creation) {
					// Each release in creation mode snaps to a grid point. Hitting the latch point
					// closes the outline into a polygon, which is added, picked and ends creation;
					// any other point becomes a new vertex.
					GemVector vertex = m_PolygonCreateur.ApproachGridPoint(e
							.getX(), e.getY());
					if (m_PolygonCreateur.IsLatchPoint(vertex)) {
						if (m_PolygonCreateur.Latch()) {
							GeePolygon geePolygon = m_PolygonCreateur.Refine();
							m_PickedEntity = m_World.AddEntity(geePolygon);
							ExitCreation();
							UpdateStatus();
						}
					} else {
						m_PolygonCreateur.AddVertex(vertex);
					}
				} else if (m_World.getMode() == GeeWorldMode.Incision) {
					// A segment incision always completes on release. An angle incision completes
					// only when Confirm accepts the release point, and otherwise stays active for
					// another try.
					if (m_SegmentInciser != null) {
						GeeIncisionReport geeIncisionReport = m_SegmentInciser
								.Refine(10);
						geeIncisionReport.Apply(m_World, m_Producer);
						m_World.ExitIncision();
						m_SegmentInciser = null;
						m_PickedEntity = m_World.getPickedEntity();
						UpdateStatus();
					} else {
						if (m_AngleInciser.Confirm(e.getX(), e.getY())) {
							GeeIncisionReport geeIncisionReport = m_AngleInciser
									.Refine(10);
							geeIncisionReport.Apply(m_World, m_Producer);
							ExitAnginciser();
							m_PickedEntity = m_World.getPickedEntity();
							UpdateStatus();
						}
					}
				} else {
					// In normal mode, a release that ended no drag or creation step selects
					// whatever lies under the finger, possibly nothing.
					m_PickedEntity = m_World.PickEntity(e.getX(), e.getY());
					UpdateStatus();
				}
			}
		}

		@Override
		public void onMouseDown(MotionEvent e) {
			// Recorded first so that both drags and a later segment incision start from this
			// point.
			m_AnchorPoint.set((int) e.getX(), (int) e.getY());
			if (m_checkBoxGraffiti.isChecked()) {
				// Each touch down begins a new stroke segment in the graffiti data.
				m_geeGraffitiData.startPoint(e.getX(), e.getY());
			} else {
				// Outside normal mode, only an active angle inciser reacts to touch down; creation
				// and segment incision are handled on move and up.
				if (m_World.getMode() != GeeWorldMode.Normal) {
					if (m_AngleInciser != null) {
						m_AngleInciser.Touch(e.getX(), e.getY());
					}
					return;
				}
				if (m_PickedEntity != null) {
					m_TouchedPicker = m_PickedEntity.getSteerer().TouchPicker(
							e.getX(), e.getY());
					if (m_TouchedPicker != null) {
						m_TouchedPicker.MoveBegin(e.getX(), e.getY());
						UpdateStatus();
						return;
					}
				}

				// Touching a figure starts a drag and clears the selection; touching empty space
				// arms a segment incision instead.
				m_TouchedEntity = m_World.TouchEntity(e.getX(), e.getY());
				if (m_TouchedEntity != null) {
					m_PickedEntity = null;
					m_TouchedPicker = null;
					UpdateStatus();
				} else {
					m_IncisePrepared = true;
				}
			}
		}

		@Override
		public void onMouseMove(MotionEvent e) {
			if (m_checkBoxGraffiti.isChecked()) {
				m_geeGraffitiData.addPoint(e.getX(), e.getY());
				graffitiEntity.Invalidate();
				graffitiEntity.Update();
				return;
			}

			if (m_World.getMode() == GeeWorldMode.Creation) {
				m_PolygonCreateur.MoveOrbit(e.getX(), e.getY(), true);
			} else if (m_World.getMode() == GeeWorldMode.Incision) {
				if (m_SegmentInciser != null) {
					m_SegmentInciser.Move(e.getX(), e.getY());
				} else {
					m_AngleInciser.Move(e.getX(), e.getY());
				}
			} else if (m_TouchedEntity != null) {
				// Moves the figure by the delta since the previous event, then updates the anchor.
				// For example, an anchor at (100,100) and an event at (105,98) translate the
				// figure by (5,-2).
				m_TouchedEntity.Translate(e.getX() - m_AnchorPoint.x, e.getY()
						- m_AnchorPoint.y);
				m_AnchorPoint.set((int) e.getX(), (int) e.getY());
				// The dock outfit is created on the first move of a drag and probed on every move
				// while docking is checked.
				if (m_checkBoxDock.isChecked()) {
					if (m_DockOutfit == null) {
						m_DockOutfit = new GeeDockOutfit(m_World,
								m_TouchedEntity, m_Config.getDockSetting());
						m_DockOutfit.Attach();
					}
					m_DockOutfit.Probe();
				}
				m_TouchedEntity.Update();
			} else if (m_TouchedPicker != null) {
				// Handles are moved to the absolute touch position rather than by a delta.
				m_TouchedPicker.MoveTo(e.getX(), e.getY());
				m_AnchorPoint.set((int) e.getX(), (int) e.getY());
			} else if (m_IncisePrepared) {
				// The first move after touching empty space enters incision over all entities and
				// starts a segment inciser at the anchor.
				GeeIncisionBoard geeIncisionBoard = m_World.EnterIncision(GeeScope.All);
				m_SegmentInciser = new GeeSegmentInciser(geeIncisionBoard,
						m_AnchorPoint.x, m_AnchorPoint.y);
				m_SegmentInciser.Use();
				m_SegmentInciser.Move(e.getX(), e.getY());
				m_IncisePrepared = false;
				UpdateStatus();
			}
		}

		@Override
		public void onDrawEvent(Canvas graphics) {
			// The presenter must receive the canvas before the world presents itself through it.
			m_Presenter.setGraphics(graphics);
			m_World.Present(graphics);
		}

		// Builds, and on any later call replaces, the world with all its entities. In classroom
		// mode, the background image and its offsets are stored in the config first, because the
		// config is passed to the world constructor.
		@Override
		public void setBackImage() {
			if (m_bIsFromClass) { // 从课堂传过来的数据
				m_Config.setBackImage(m_DrawView.getBackgroundImage());
				m_Config
						.setBackImageLeftMargin(m_DrawView.getBitmapLeft());
				m_Config
						.setBackImageTopMargin(m_DrawView.getBitmapTop());
			}
			m_World = new GeeWorld(m_nWidth, m_nHeight, m_Config, m_Presenter);
			m_World.Update();
		}
	};

	/**
	 * Builds a figure menu with one button per tool. Each button's picture comes from the tool's
	 * drawable name, and its tag holds the tool info used on click.
	 */
	private void getPopupWindow(int id, List<ToolInfo> mToolInfo, View v) {
		View popupWindow_view = getLayoutInflater().inflate(id, null);
		popupWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		LinearLayout layout = (LinearLayout) popupWindow_view
				.findViewById(R.id.math_pop_layout);
		
		int nmarging = (int) (10 * dm.density);
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(nmarging, nmarging, nmarging, nmarging);

		for (int i = 0; i < mToolInfo.size(); i++) {
			Button button = new Button(m_Context);
			button.setLayoutParams(params);
			button.setBackgroundResource(getResource(mToolInfo.get(i).getPicture()));
			button.setTag(mToolInfo.get(i));
			GemCategory.Angle.getValue();
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Builds the figure from the tool's category and JSON content. If parsing
					// fails, the figure gets an empty map. The figure is then centred on the
					// world, added, picked, and the menu is closed.
					ToolInfo info = (ToolInfo) button.getTag();
					GemCategory em = GemCategory.forValue(info.getGeeEntity());
					GesJsonMap data = new GesJsonMap();
					try {
						data = GesJsonMap.Create(info.getContent());
					} catch (ParseException e) {
						e.printStackTrace();
					}

					GeeEntity entity = null;
					switch (em) {
					case Triangle:
						entity = new GeeTriangle(data);
						break;
					case RightTriangle:
						entity = new GeeRightTriangle(data);
						break;
					case IsoscelesTriangle:
						entity = new GeeIsoscelesTriangle(data);
						break;
					case EquilateralTriangle:
						entity = new GeeEquilateralTriangle(data);
						break;
					case Rectangle:
						entity = new GeeRectangle(data);
						break;
					case Square:
						entity = new GeeSquare(data);
						break;
					case Parallelogram:
						entity = new GeeParallelogram(data);
						break;
					case Trapezoid:
						entity = new GeeTrapezoid(data);
						break;
					case RightTrapezoid:
						entity = new GeeRightTrapezoid(data);
						break;
					case IsoscelesTrapezoid:
						entity = new GeeIsoscelesTrapezoid(data);
						break;
					case Line:
						entity = new GeeLine(data);
						break;
					case Ellipse:
						entity = new GeeEllipse(data);
						break;
					case Circle:
						entity = new GeeCircle(data);
						break;
					case Angle:
						entity = new GeeAngle(data);
						break;
					case StraightLine:
						entity = new GeeStraight(data);
						break;
					case RadiaLine:
						entity = new GeeRays(data);
						break;
					default:
						break;
					}
					// The offset moves the centre of the figure's bounds onto the world centre.
					GemDelimition bounding = entity.Delimit(null);
					entity.Translate(m_World.getCentreX() - bounding.getCentreX(),
							m_World.getCentreY() - bounding.getCentreY());
					m_PickedEntity = m_World.AddEntity(entity);
					m_World.Update();
					UpdateStatus();
					popupWindow.dismiss();
				}
			});
			layout.addView(button);
		}

		// Any touch on the menu content outside a button closes it; returning false lets the touch
		// continue.
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
		// The menu shifts further left as it holds more tools. With 5 tools at density 2, x is
		// (-320 - 2*90)*2 = -1000 px and y is -60*2 = -120 px.
		popupWindow.showAsDropDown(v, (int) ((-320 - (mToolInfo.size() - 3) * 90) * dm.density),
				(int) (-60 * dm.density));
	}

	private int getResource(String imageName) {
		Context ctx = getBaseContext();
		// Drawable names are looked up in lower case; an unknown name gives resource id 0.
		int idx = getResources().getIdentifier(imageName.toLowerCase(),
				"drawable", ctx.getPackageName());
		return idx;
	}

	public void onClickLinePopupWindow(View v) {
		getPopupWindow(R.layout.math_pop_layout, m_ToolAllInfo.getarrLine(), v);
	}

	public void onClickAnglePopupWindow(View v){
		getPopupWindow(R.layout.math_pop_layout, m_ToolAllInfo.getarrAngle(), v);
	}

	public void onClickTrianglePopupWindow(View v) {
		getPopupWindow(R.layout.math_pop_layout, m_ToolAllInfo.getarrTriangle(),
				v);
	}

	public void onClickQuadrilateralPopupWindow(View v){
		getPopupWindow(R.layout.math_pop_layout,
				m_ToolAllInfo.getarrQuadrilateral(), v);
	}

	public void onClickCirclePopupWindow(View v) {
		getPopupWindow(R.layout.math_pop_layout, m_ToolAllInfo.getarrRound(), v);
	}

	public void onClickMappingToolsPopupWindow(View v) {
		// The drawing tools menu uses a fixed left offset of 320 dp.
		getPopupWindow(R.layout.math_tools_mapping_tools_select, -320, v);
	}

	private void getPopupWindow(int id, int asDropDownX, View v) {
        View popupWindow_view = getLayoutInflater().inflate(id, null);
        popupWindow = new PopupWindow(popupWindow_view, 
                LinearLayout.LayoutParams.WRAP_CONTENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true); 
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
        popupWindow.showAsDropDown(v, (int)(asDropDownX*dm.density), (int)(-60*dm.density));
    }

	/**
	 * Closes the menu, then adds the chosen drawing tool with fixed geometry as the picked entity;
	 * if the tool's constructor throws, nothing is added.
	 */
	public void onClickMappingTools(View v) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		
		switch (v.getId()) {
		case R.id.buttonProtractor:
			Protractor entityProtractor;
			try {
				entityProtractor = new Protractor(100, 100, 360, 200, 20);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			m_PickedEntity = m_World.AddEntity(entityProtractor);
			break;
		case R.id.buttonStraightedge:
			Straightedge entityStraightedge;
			try {
				entityStraightedge = new Straightedge(100, 100, 600, 60, 6f);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			m_PickedEntity = m_World.AddEntity(entityStraightedge);
			break;
		case R.id.buttonCompass:
			Compass entityCompass;
			try {
				entityCompass = new Compass(300, 120, 16, 50, 16, 160, 40);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			m_PickedEntity = m_World.AddEntity(entityCompass);
			break;

		default:
			break;
		}
		
		m_World.Update();
		UpdateStatus();
	}

	public void onClickClear(View v) {
		ClearAll();
	}

	/**
	 * Drops every held reference before removing the entities, so later touches cannot drag or
	 * pick a removed figure.
	 */
	private void ClearAll() {
		m_PickedEntity = null;
		m_TouchedPicker = null;
		m_TouchedEntity = null;
		m_IncisePrepared = false;

		m_World.RemoveEntities();
		m_World.Update();
		UpdateStatus();
	}

	/**
	 * After removal, the selection falls back to whatever the world reports as picked.
	 */
	public void onClickRemove(View v) {
		m_World.RemoveEntity(m_PickedEntity);
		m_World.Update();
		m_PickedEntity = m_World.getPickedEntity();
		UpdateStatus();
	}
	
	/**
	 * The copy is placed 10 pixels right and down of the original and becomes the picked entity; a
	 * failed copy leaves everything unchanged.
	 */
	public void onClickMathCopy(View v) {
		if (m_PickedEntity != null) {
			try {
				GeeEntity copy = m_PickedEntity.Copy();
				copy.Translate(10, 10);
				m_PickedEntity = m_World.AddEntity(copy);
				m_World.Update();
				UpdateStatus();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unchecking detaches an outfit in the middle of a drag; checking takes effect at the next
	 * drag move, when the outfit is created.
	 */
	public void onClickDock(View v) {
		if (!m_checkBoxDock.isChecked()) {
			if (m_DockOutfit != null) {
				m_DockOutfit.Detach();
				m_DockOutfit = null;
			}
		}
	}

	public void onAngleCut(View v) {
		if (m_AngleInciser == null) {
			EnterAnginciser();
		} else {
			ExitAnginciser();
		}
		
		UpdateStatus();
	}

	/**
	 * Adds a closed five-point star outline, whose first point is repeated at the end, centred on
	 * the world.
	 */
	public void onClickPolyline(View v) {
		GemPolyline shape = new GemPolyline();
		shape.Add(0, 80);
		shape.Add(180, 80);
		shape.Add(40, 220);
		shape.Add(90, 0);
		shape.Add(140, 220);
		shape.Add(0, 80);
		GemDelimition bounding = shape.Delimit(null);
		shape.Translate(m_World.getCentreX() - bounding.getCentreX(), m_World.getCentreY()
				- bounding.getCentreY());
		GeePolyline polyline = new GeePolyline(shape);
		m_PickedEntity = m_World.AddEntity(polyline);
		m_World.Update();
		UpdateStatus();
	}

	/**
	 * Toggles polygon creation; m_PolygonCreateur being non-null is what marks creation as active.
	 */
	public void onClickDesignMode(View v) {
		if (m_PolygonCreateur == null) {
			EnterCreation();
		} else {
			ExitCreation();
		}
		UpdateStatus();
	}

	/**
	 * Removes the last vertex, but only while creation is active.
	 */
	public void onClickUndo(View v) {
		if (m_PolygonCreateur != null) {
			m_PolygonCreateur.RevokeVertex();
		}
	}

	public void onClickArc(View v) {
		// Pie from 0 to 270 in the box (100,100)-(300,200), centred on the world like the other
		// added figures.
		GeePie entity = new GeePie(100, 100, 300, 200, 0, 270);
		GemDelimition bounding = entity.Delimit(null);
		entity.Translate(m_World.getCentreX() - bounding.getCentreX(), m_World.getCentreY()
				- bounding.getCentreY());
		m_PickedEntity = m_World.AddEntity(entity);
		m_World.Update();
		UpdateStatus();
	}

	public void onClickArrowLine(View v) {
		// The arrow line is added at its given coordinates without centring, with a hollow diamond
		// at its start.
		GeeArrowline entity = new GeeArrowline(100, 100, 300, 200, 12f, 12f);
		entity.setStartArrowType(GemArrowType.HollowDiamond);

		m_PickedEntity = m_World.AddEntity(entity);
		m_World.Update();
		UpdateStatus();
	}

	private void EnterCreation() {
		GeeCreationBoard geeCreationBoard = m_World.EnterCreation(true);
		m_PolygonCreateur = new GeePolygonCreateur(geeCreationBoard);
		m_PolygonCreateur.Use();
	}

	private void ExitCreation() {
		m_World.ExitCreation();
		m_PolygonCreateur = null;
	}

	/**
	 * Angle incision works on the top scope with the picked entity. The toolbar stays disabled
	 * until ExitAnginciser re-enables it.
	 */
	private void EnterAnginciser() {
		m_buttonAngleCut
				.setBackgroundResource(R.drawable.math_tools_angle_outcut_normal);
		GeeIncisionBoard geeIncisionBoard = m_World
				.EnterIncision(GeeScope.Top);
		m_AngleInciser = new GeeAngleInciser(geeIncisionBoard,m_PickedEntity);
		m_AngleInciser.Use();

		setControlEnabled(false);
	}

	private void ExitAnginciser() {
		m_buttonAngleCut
				.setBackgroundResource(R.drawable.math_tools_angle_cut_normal);
		m_World.ExitIncision();
		m_AngleInciser = null;

		setControlEnabled(true);
	}

	/**
	 * During a class session, key events skip the default handling, so Back does not close the
	 * activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (m_bIsFromClass) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCallback(Intent intent) {
		super.onCallback(intent);
		if (!m_bIsFromClass) // used alone: no class answer to refresh, post or close
			return;
		String strAction = intent.getAction();
		String broadcastPrefix = "broadcast";
		// A refresh mode change is applied at once and triggers one immediate upload; errors from
		// that upload are ignored.
		if (strAction.equals(broadcastPrefix + 518)) {
			// 0:艺术效果； 1：缩略图
			m_nRefreshMode = intent.getIntExtra("refresh_mode", 1);
			ComFunction.writeRuntime(m_Context, "刷新类型" + m_nRefreshMode);
			new EasyThread<Object>() {
				@Override
				protected Object doBackground() {
					byte[] baData;
					boolean isArtwork = m_nRefreshMode == 0;
					if(isArtwork){
						baData = m_DrawView.getDrawData();
					}else{
						int width = AsApp.Classroom.Specification.getThumbnailWidth();
						int height = AsApp.Classroom.Specification.getThumbnailHeight();
						baData = m_DrawView.getDrawData(width, height);
					}
					
					Object exErr = null;
					if (baData != null) {
						String strName = "mathtool_graffiti.jpg";
						String path = ComFunction.getImagePath(getApplicationContext(), ".allrun_active_lesson", strName);
						try {
							ComFunction.byteSaveToFile(path, baData);
						} catch (Exception ex) {
							String strText = getString(R.string.common_file_save_failed);
							ComFunction.showError(MathToolsActivity.this, strText, ex.getMessage());
						}
						exErr = NarrateTeacherConnect.postAnswerProcess(isArtwork,baData);
					}
					return exErr;
				}

				@Override
				protected void onExecuteResult(Object exErr) {
				}
			};
		} else if (strAction.equals(broadcastPrefix + 517)) {
			// The collection branch: refreshing stops for good. If nothing was posted yet, the
			// answer is posted as collected, unless a post is already in flight; if it was
			// already posted, the activity just closes.
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			m_bEnabled = false;
			m_Handler.removeCallbacks(m_RunnableRefresh);
			if (!m_bPost) {
				m_Timer.cancel();
				m_bPostCollected = true;
				m_AlertDialogPost.close();
				if (!m_bPosting) {
					postAnswer();
				}
			} else {
				finish();
			}
		} else if (strAction.equals(broadcastPrefix + 576)) {
			// 能接收到老师公布的答案
			if (!m_bPostCollected) {
				int mSubjectTye = intent.getIntExtra("question_type", 0);
				if (mSubjectTye == 3) {
					DataInformationActivity.m_nQuestionType = intent.getIntExtra("question_type", -1);
					DataInformationActivity.m_nTotalStudents = intent.getIntExtra("answers_total_students", -1);
					DataInformationActivity.m_nAverageTIme = intent.getIntExtra("average_time", -1);
					DataInformationActivity.m_nResponseTime = m_nResponseTime;
					int nTime = intent.getIntExtra("longest_time", -1);
					// The longest time reported to the statistics screen is the larger of the
					// class value and this student's own time.
					if(m_nResponseTime > nTime){
						DataInformationActivity.m_nLongestTime = m_nResponseTime;
					}else{
						DataInformationActivity.m_nLongestTime = nTime;
					}
					DataInformationActivity.m_strJsonData = intent
							.getStringExtra("statistical_data");

					// 通过标志判断是来自与哪一个activity
					DataInformationActivity.m_bIsFromMathToolsActivity = true;

					if (m_bIsBack) {
						startActivity(new Intent(MathToolsActivity.this,
								DataInformationActivity.class));
					}
					// Locks the drawing, hides the waiting indicator shown after a normal post and
					// shows the button for returning to the statistics.
					m_DrawView.setPost(true);
					m_bIsBack = false;
					m_WaitingView.hide();
					
					m_BtnBackToDataInfo.setVisibility(View.VISIBLE);
				}
			}
		} else if (strAction.equals(broadcastPrefix + 577)) {
			// 取消答题
			m_Timer.cancel();
			m_AlertDialogPost.close();
			m_Handler.removeCallbacks(m_RunnableRefresh);
			this.finish();
		} else if (strAction.equals(broadcastPrefix + 3)) {
			//下课
			m_Timer.cancel();
			m_Handler.removeCallbacks(m_RunnableRefresh);
			hideKeyboard();
			finish();
		} else if (strAction.equals(broadcastPrefix + 801)) {
			//进入考试
			m_Handler.removeCallbacks(m_RunnableRefresh);
		}
	}

	/**
	 * Posting goes through a confirmation dialog whose answer arrives in onTime.
	 */
	public void onButtonPostClick(View v) {
		String strTitle = getString(com.qiniu.android.R.string.app_name);
		String strContent = getString(R.string.common_post_confirm);
		m_AlertDialogPost.setOnTimeListener(this);
		m_AlertDialogPost.DialogMy(this, strContent, strTitle);
	}

	@Override
	public void onTime(int m_time) {
		// A value of 1 posts the answer unless a post is in flight or has succeeded. Any other
		// value re-enables editing and refreshing.
		if (m_time == 1) {
			if (!m_bPosting && !m_bPost) {
				m_Timer.cancel();
				// 公布答案
				postAnswer();
				// Stops the refresh loop from rescheduling and locks the toolbar while the post is
				// in progress.
				m_bEnabled = false;
				setControlEnabled(false);
			}
		} else {
			m_bEnabled = true;
			setControlEnabled(true);
		}
	}

	/**
	 * Computes the response time, stores a review snapshot and posts the drawing in the
	 * background. On success it locks the board, clears the figures and either waits for
	 * statistics or closes when the answer was collected.
	 */
	private void postAnswer() {
		long lTime = System.currentTimeMillis();
		if (m_bIsTimeHave) {
			// With a limit, the time is the initial limit minus the seconds left; for a 30 second
			// limit posted with 18 left, that is 12.
			m_nResponseTime = (int) (m_lTime - m_nTimeLimit);
		} else {
			// Without a limit, the cast applies to the millisecond difference before dividing. For
			// example, 45300 ms gives 45 seconds.
			m_nResponseTime = (int) (lTime - m_lTime) / 1000;
		}
		
		addReviewInfo();
		// Set before the thread starts so that a collection broadcast or the dialog cannot start a
		// second post; the result callback clears it.
		m_bPosting = true;
		new EasyThread<Object>() {
			@Override
			protected Object doBackground() {
				String path = ComFunction.getImagePath(getApplicationContext(), ".allrun_active_lesson",
						"mathtool_graffiti.jpg");
				int width = AsApp.Classroom.Specification.getThumbnailWidth();
				int height = AsApp.Classroom.Specification.getThumbnailHeight();
				// Both sizes are sent: a thumbnail sized by the classroom specification and the
				// full artwork, which is also saved to the shared image file.
				byte[] baThumbnail = m_DrawView.getDrawData(width, height);
				byte[] baArtwork = m_DrawView.getDrawData();
				try {
					ComFunction.byteSaveToFile(path, baArtwork);
				} catch (final Exception ex) {
					final String strText = getString(R.string.common_file_save_failed);
					runOnUiThread(new Runnable() {
						public void run() {
							ComFunction.showError(MathToolsActivity.this, strText, ex.getMessage());
						}
					});
				}
				Object obj = NarrateTeacherConnect.postAnswer(baArtwork, baThumbnail,
						m_nResponseTime);
				return obj;
			}

			@Override
			protected void onExecuteResult(Object exErr) {
				m_bPosting = false;
				// On failure, refreshing may resume, but m_bPost stays false, so another post
				// remains possible.
				if (exErr != null) {
					m_bEnabled = true;
					String strTitle = getResources().getString(R.string.common_post_failed);
					String strText = exErr.toString();
					ComFunction.showError(MathToolsActivity.this, strTitle, strText);
				} else {
					if (m_RunnableRefresh != null) {
						m_Handler.removeCallbacks(m_RunnableRefresh);
					}
					m_bEnabled = false;
					m_bPost = true;
					setControlEnabled(false);
					if (m_bPostCollected) {
						String strTitle = getResources().getString(R.string.common_post_collected);
						ComFunction.MsgBox(MathToolsActivity.this, strTitle);
					}
					// After success, the tools are hidden, the question image is restored as the
					// background and all figures are cleared.
					m_RelativeTool.setVisibility(View.GONE);
					Bitmap bitmap = BitmapFactory.decodeFile(m_strFileName);
					m_DrawView.setBackgroundImage(bitmap);
					ClearAll();
					if (!m_bPostCollected) {
						// 加载圈圈了
						m_WaitingView.show();

					} else {
						finishActivity();
					}
				}
			}
		};
	}
	
	/**
	 * Saves a screenshot under the lesson's review folder and records it as a review entry with
	 * main type 0 and question type 10; a failure to record is shown as an error.
	 */
	private void addReviewInfo()
	{
		String strLesson = AppFunction.getReviewPath(getApplicationContext(),
				AsApp.Classroom.LessonInfo);
		String path = strLesson + m_strReviewFileName;
		ComFunction.screenSnap(this, path);
		ReviewQuestion item = new ReviewQuestion();
		item.setImageFileName(m_strReviewFileName);
		item.setMainType(0);
		item.setQuestionType(10);
		try {
			AppFunction.addReviewQuestion(this, item);
		} catch (Exception ex) {
			String strText = getString(R.string.classroomreview_data_add_failed);
			ComFunction.showError(this, strText, ex.getMessage());
		}
		
	}
	
	/**
	 * The angle-cut button is not included; its state always comes from UpdateStatus.
	 */
	private void setControlEnabled(boolean isEnabled){
		m_buttonLinePopupWindow.setEnabled(isEnabled);
		m_buttonAnglePopupWindow.setEnabled(isEnabled);
		m_buttonTrianglePopupWindow.setEnabled(isEnabled);
		m_buttonQuadrilateralPopupWindow.setEnabled(isEnabled);
		m_buttonCirclePopupWindow.setEnabled(isEnabled);
		m_buttonMappingToolsPopupWindow.setEnabled(isEnabled);
		m_rlGraffiti.setEnabled(isEnabled);
		m_checkBoxGraffiti.setEnabled(isEnabled);
		m_buttonClear.setEnabled(isEnabled);
		m_buttonRemove.setEnabled(isEnabled);
		m_buttonMathCopy.setEnabled(isEnabled);
		m_checkBoxDock.setEnabled(isEnabled);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

	}
	
	@Override
	protected void onDestroy(){
		if(m_Handler != null){
			m_Handler.removeCallbacks(m_RunnableRefresh);
		}
		if(m_AlertDialogPost != null){
			m_AlertDialogPost.close();
		}
		if(m_Timer != null){
			m_Timer.cancel();
		}
		// Drops pending countdown messages so that none reaches the handler after destruction.
		handler.removeCallbacksAndMessages(null);
		
		m_RunnableRefresh = null;
		m_Handler = null;
		super.onDestroy();
	} 

}
