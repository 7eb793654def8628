/*
 * Shows a grid of charge tiers fetched from the server and lets the user pay for the selected tier
 * by Alipay or WeChat. getLevel fills m_arrInfos and only then attaches the adapter; the grid, the
 * highlight and both order requests all read that list at the shared index m_nPosition. An Alipay
 * purchase fetches an order string, runs the SDK payment on a worker thread and gets the result
 * back on the main thread through m_Handler. A WeChat purchase turns the returned order spec into
 * a PayReq sent through msgApi, and its outcome arrives later as an intent handled in onFeedback.
 */
package com.jalvodor.active.wholebrain;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.jalvodor.active.baseclass.BaseWholeBrainActivity;
import com.jalvodor.active.baseclass.WaitingView;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.ChargeStandardInfo;
import com.jalvodor.alipay.PayResult;
import com.jalvodor.data.BizDataAsyncTask;
import com.jalvodor.data.BizFailure;
import com.jalvodor.data.WholeBrainPayBiz;
import com.jalvodor.data.ZYException;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WholeBrainPayActivity extends BaseWholeBrainActivity implements View.OnClickListener{
	private WaitingView waitingView;
	private GridView m_GridView;
	private GridAdapter m_Adapter;
	private List<ChargeStandardInfo> m_arrInfos;
	/**
	 * Index into m_arrInfos of the chosen tier. It starts at 0, so the first tier is highlighted
	 * and used for payment until the user taps another cell.
	 */
	private int m_nPosition = 0;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_whole_brain_pay);
		init();
	}
	
	private void init(){
		this.findViewById(R.id.reading_back).setBackgroundResource(R.drawable.reding_close);
		this.findViewById(R.id.reading_back).setVisibility(View.VISIBLE);
		this.findViewById(R.id.reading_back).setOnClickListener(this);
		this.findViewById(R.id.brainpayalipay).setOnClickListener(this);
		this.findViewById(R.id.brainpaywenxin).setOnClickListener(this);
		waitingView = (WaitingView) findViewById(R.id.waiting_view);
		m_GridView = (GridView) findViewById(R.id.brainpaygridview);
		m_Adapter = new GridAdapter();
		m_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				m_nPosition = position;
				// Every cell is redrawn so the old highlight is cleared and the new one applied in
				// getView.
				m_Adapter.notifyDataSetChanged();
			}
		});
		getLevel();
	}
	
	private void getLevel(){
		BizDataAsyncTask<String> asyncTask = new BizDataAsyncTask<String>()
		{	 
			
			@Override
			protected String doExecute() throws ZYException, BizFailure
			{
		 	
				String str = WholeBrainPayBiz.GetChargeStandard();
				return str;
			}
			@Override
			protected void onExecuteSucceeded(String result)
			{
				// A fresh list replaces any earlier one. If a JSONException stops parsing partway,
				// the entries parsed so far stay in the list and the grid still shows them.
				m_arrInfos = new ArrayList<ChargeStandardInfo>();
				try {
					JSONArray jsonArray = new JSONArray(result);
					for (int i = 0 ;i<jsonArray.length();i++){
						ChargeStandardInfo chargeStandardInfo = new ChargeStandardInfo((JSONObject)jsonArray.get(i));
						m_arrInfos.add(chargeStandardInfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				// The adapter is attached only here because getCount reads m_arrInfos.size(), and
				// the list exists only from this point on.
				m_GridView.setAdapter(m_Adapter);
				
				waitingView.hide();
			}
			@Override
			protected void onPreExecute()
			{

				super.onPreExecute();
				waitingView.show();
			}
		};
		
		asyncTask.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.brainpaywenxin:
			boolean f = isWeixinAvilible(this);
			if(f){
				GetWeixinPayOrder();
			}else{
				Toast.makeText(this, getString(R.string.checlweixin), Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.brainpayalipay:
			getAlipayOrder();			
			break;
		case R.id.reading_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Scans every installed package for the exact name com.tencent.mm. A null package list counts
	 * as not installed.
	 */
	public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                        String pn = pinfo.get(i).packageName;
                        if (pn.equals("com.tencent.mm")) {
                                return true;
                        }
                }
        }
        return false;
	}
	private void getAlipayOrder(){
		BizDataAsyncTask<String> asyncTask = new BizDataAsyncTask<String>()
		{	 
			
			@Override
			protected String doExecute() throws ZYException, BizFailure
			{
		 	
				// The server is asked for an order for the id of the tier at m_nPosition.
				String str = WholeBrainPayBiz.BuyByAli(m_arrInfos.get(m_nPosition).getId());
				return str;
			}
			@Override
			protected void onExecuteSucceeded(String result)
			{
				// alipay runs only when errcode is 0 and result is present and non-blank. A
				// missing errcode or a missing result shows a toast. A non-zero errcode, or a
				// result that is empty or the text "null", does nothing.
				if (result != null) {
					try {
						JSONObject tempJO = new JSONObject(result);
						if (tempJO.has("errcode")) {
							int tempEC = tempJO.getInt("errcode");
							if (tempEC == 0) {
								if (tempJO.has("result")) {
									String orderInfo = tempJO.getString("result");
									if (orderInfo != null && !"".equals(orderInfo) && !"null".equals(orderInfo) ) {
										alipay(orderInfo);
									}
								} else {
									Toast.makeText(WholeBrainPayActivity.this, "获取信息失败。",
											Toast.LENGTH_LONG).show();
								}
							} 
						}else {
							Toast.makeText(WholeBrainPayActivity.this, "获取信息失败。",
									Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} 
			}
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				waitingView.show();
			}
		};
		
		asyncTask.execute();
	}
	/**
	 * Tags the message posted from the payment thread; handleMessage does not check it.
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage, with
	 * its toasts and activity start, runs on the UI thread.
	 */
	private Handler m_Handler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// msg.obj is the map returned by payV2 on the worker thread.
			PayResult payResult = new PayResult((Map<String, String>) msg.obj);
			payResult.getResult();
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为“9000”则代表支付成功
			String memo = payResult.getMemo();
			// Both branches finish this screen. Success first opens WholeBrainMainActivity; any
			// other status only shows the SDK's memo text.
			if (TextUtils.equals(resultStatus, "9000")) {
				Toast.makeText(WholeBrainPayActivity.this, "支付成功", Toast.LENGTH_SHORT)
						.show();
				Intent intent = new Intent(WholeBrainPayActivity.this,WholeBrainMainActivity.class);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(WholeBrainPayActivity.this, memo, Toast.LENGTH_SHORT)
						.show();
				finish();
			}
		};
	};
	private void alipay(final String strorder){
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// payV2 blocks until the Alipay flow ends, so it must not run on the main thread.
				PayTask alipay = new PayTask(WholeBrainPayActivity.this);
				Map<String, String> result = alipay.payV2(strorder, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				m_Handler.sendMessage(msg);
			}
		};

		// 在子线程中调起支付，结果经 m_Handler 返回
		Thread thread = new Thread(payRunnable);
		thread.start();
	 
	}
	/**
	 * Created with this Context and a null app id. The real app id comes from each order spec and
	 * is registered just before the request is sent.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	private void GetWeixinPayOrder(){
		BizDataAsyncTask<String> asyncTask = new BizDataAsyncTask<String>()
		{	 
			
			@Override
			protected String doExecute() throws ZYException, BizFailure
			{
		 	
				String str = WholeBrainPayBiz.BuyByWeiXin(m_arrInfos.get(m_nPosition).getId());
				return str;
			}
			@Override
			protected void onExecuteSucceeded(String result)
			{
				if (result != null) {
					try {
						JSONObject tempJO = new JSONObject(result);
						if (tempJO.has("errcode")) {
							int tempEC = tempJO.getInt("errcode");
							if (tempEC == 0) {
								// orderspec arrives as a JSON string nested in the response, so it
								// is parsed a second time. A missing orderspec or a non-zero
								// errcode ends silently.
								if (tempJO.has("orderspec")) {
									JSONObject orderspec = new JSONObject(tempJO.getString("orderspec"));
									PayReq req = new PayReq();
			
									// If any of the seven keys is missing, getString throws, and
									// the catch shows the order-failure toast instead of sending a
									// partial request.
									try {
										req.appId = orderspec.getString("appid");
										req.partnerId = orderspec.getString("partnerid");
										req.prepayId = orderspec.getString("prepayid");
										req.packageValue = orderspec.getString("package");
										req.nonceStr = orderspec.getString("noncestr");
										req.timeStamp = orderspec.getString("timestamp");
										req.sign = orderspec.getString("sign");
										msgApi.registerApp(orderspec.getString("appid"));
										wxpay(req);
									} catch (Exception e) {
										Toast.makeText(WholeBrainPayActivity.this, "生成订单信息失败！！！",
												Toast.LENGTH_SHORT).show();
									} 
								} 
							} 
						}else {
							Toast.makeText(WholeBrainPayActivity.this, "获取信息失败。",
									Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} 
				// Runs after every outcome above, including JSONException from either parse,
				// because those are caught before this line.
				waitingView.hide();
			}
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				waitingView.show();
			}
		};
		
		asyncTask.execute();
	}
	
	/**
	 * Only hands the request to WeChat. Success, failure or cancel comes back later through
	 * onFeedback.
	 */
	public void wxpay(PayReq req) {
		msgApi.sendReq(req);
	}
	


	/**
	 * Reads m_arrInfos directly and uses the position as the item id.
	 */
	private class GridAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return m_arrInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return m_arrInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View converview, ViewGroup parents) {
			ViewHolder holder;
			if(converview == null){
				converview = getLayoutInflater().inflate(R.layout.activity_brainpay_item, parents,false);
				holder = new ViewHolder();
				holder.mImageView = (ImageView) converview.findViewById(R.id.brainpay_item_text_image);
				holder.mLinearLayout = (RelativeLayout) converview.findViewById(R.id.brainpay_item_relative);
				holder.mTextViewInfo = (TextView) converview.findViewById(R.id.brainpay_item_text_info);
				holder.mTextViewPrice = (TextView) converview.findViewById(R.id.brainpay_item_text_price);
				converview.setTag(holder);
			}else{
				holder = (ViewHolder) converview.getTag();
			}
			// The selected cell gets bg_brainpay and every other cell bg_brainpaysel. Setting the
			// background in both branches resets recycled cells.
			if(m_nPosition == position){
				holder.mLinearLayout.setBackgroundResource(R.drawable.bg_brainpay);
			}else{
				holder.mLinearLayout.setBackgroundResource(R.drawable.bg_brainpaysel);
			}
			// is_recommend arrives as the text "1". Both branches reset visibility for recycled
			// views.
			if("1".equals(m_arrInfos.get(position).getRecommend())){//显示推荐
				holder.mImageView.setVisibility(View.VISIBLE);
			}else{
				holder.mImageView.setVisibility(View.GONE);
			}
			// Price and unit are joined with no separator, e.g. price 30 and unit "X" show "30X".
			holder.mTextViewPrice.setText(new StringBuilder().append(m_arrInfos.get(position).getPrice()).append(m_arrInfos.get(position).getUnit()).toString());
			return converview;
		}
	}
	/**
	 * Caches the looked-up child views in the cell's tag, so recycled cells skip findViewById.
	 * mLinearLayout holds a RelativeLayout.
	 */
	private class ViewHolder{
		private RelativeLayout mLinearLayout;
		private TextView mTextViewPrice;
		private TextView mTextViewInfo;
		private ImageView mImageView;
	}
	
	@Override
	protected void onFeedback(Intent intent) {
		super.onFeedback(intent);
		
		if(intent.getAction().equals("edumobilestudent.action.wx.pay.ok"))
		{
			Toast.makeText(m_Context, "支付成功", Toast.LENGTH_LONG).show();
			Intent intent2 = new Intent(this,WholeBrainMainActivity.class);
			startActivity(intent2);
			finish();
		}
		else if(intent.getAction().equals("edumobilestudent.action.wx.pay.fal"))
		{
			
			Toast.makeText(m_Context,intent.getStringExtra("err") , Toast.LENGTH_LONG).show();
		}
		else if(intent.getAction().equals("edumobilestudent.action.wx.pay.user"))
		{
			Toast.makeText(m_Context, "用户取消", Toast.LENGTH_LONG).show();
		}
	}

}
