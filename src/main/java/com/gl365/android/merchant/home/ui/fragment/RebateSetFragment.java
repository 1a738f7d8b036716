/*
 * Lets an agent see the current base rebate rate and submit a change with a reason. onCreateView
 * posts command 121, which fills requstid and basesalerate and shows the rate. On submit, the
 * input is checked and requstid then picks the dialog: an empty value opens a confirm dialog whose
 * OK posts command 053 with the new rate and reason; a non-empty value opens an "under review"
 * dialog whose OK asks the host, through ChangePagerListener, to switch to page 1. Both dialogs
 * reuse the dialog field and the dialog text fields, which the builders assign before onClick
 * fills them.
 */
package com.gl365.android.merchant.home.ui.fragment;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.utils.DfsNewAES;
import com.gl365.android.merchant.utils.IAES;
import com.gl365.android.merchant.utils.OALog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返利设置
 */
public class RebateSetFragment extends Fragment implements View.OnClickListener {

	/**
	 * The dialog views are filled in by onClick only after DialogModification or
	 * DialogYetModification has assigned them.
	 */
	private TextView tv_formerRebate, tv_CommitModificationRebate,ok_Btn,undo_Btn,tv_dialogTatol,tv_dialogDate;
	private EditText et_rebateInput, et_rebateModificationCause;
	private Dialog dialog;
	private ModificationOrderDialogClickListener mClickListener = new ModificationOrderDialogClickListener();
	/**
	 * requstid stays null until command 121 succeeds; empty then means no pending request and
	 * non-empty means one is under review. basesalerate is the displayed current rate.
	 */
	private String requstid, basesalerate;
	private int totalcount;
	/**
	 * Must be set through setChangePagerListener before the under-review dialog's OK is tapped,
	 * because it is called there with no null check.
	 */
	private ChangePagerListener mChangePagerListener;
	private int curpage = 1;
	private int pagesize = 10;
	private String totalpage;
	YetModificationOrderDialogClickListener mClick = new YetModificationOrderDialogClickListener();

	public void setChangePagerListener(ChangePagerListener mChangePagerListener) {
		this.mChangePagerListener = mChangePagerListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_rebate_set, container, false);
		// 达人返利
		PostFashionRebate();
		initView(view);		
		return view;
	}

	private void initView(View view) {
		tv_formerRebate = (TextView) view.findViewById(R.id.tv_former_rebate);
		et_rebateInput = (EditText) view.findViewById(R.id.rebate_input_et);
		et_rebateModificationCause = (EditText) view.findViewById(R.id.et_rebate_modification_cause);
		tv_CommitModificationRebate = (TextView) view.findViewById(R.id.tv_commit_modification_rebate);
		tv_CommitModificationRebate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.tv_commit_modification_rebate:
			// Checks run in order (new rate, reason, loaded state), and each failed check only
			// shows a toast and leaves the switch.
			if (et_rebateInput.getText().toString().trim().equals("")) {
				Toast.makeText(getActivity(), "更改返利不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if (et_rebateModificationCause.getText().toString().trim().equals("")) {
				Toast.makeText(getActivity(), "请输入更改原因", Toast.LENGTH_SHORT).show();
				break;
			}
			// Until the rate request succeeds, a tap re-sends it and asks the user to wait instead
			// of opening any dialog.
			if(requstid == null){
				PostFashionRebate();
				Toast.makeText(getActivity(), "数据加载中，请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			}
			// The dialog is built first because that is where the title and message views used on
			// the next lines are found.
			if(requstid.equals("")){
				// 修改此返利
				DialogModification();
				tv_dialogTatol.setText("确认修改此返利？");
				tv_dialogDate.setText("提交后将在1-5工作日审核完成，可在更改进度内查看进度，请耐心等候");
			}else if(requstid !=""){
				DialogYetModification();
				tv_dialogTatol.setText("申请审核中");
				tv_dialogDate.setText("请耐心等待，也可以咨询客服，咨询电话：400-000-0000");
				ok_Btn.setText("查看进度");
				undo_Btn.setText("我知道了");
			}			
			break;		
		}
	}	
	// 修改此返利
	private void DialogModification() {
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fashion_ok_order, null);
		dialog.setContentView(view);
		// These locals shadow the fields of the same name; only the title and message views are
		// stored in fields for onClick to set.
		TextView ok_Btn = (TextView) dialog.findViewById(R.id.ok_btn);
		TextView undo_Btn = (TextView) dialog.findViewById(R.id.undo_btn);
		tv_dialogTatol = (TextView) dialog.findViewById(R.id.tv_ok_order_tatol);
		tv_dialogDate = (TextView) dialog.findViewById(R.id.tv_dialog_date);
		ok_Btn.setOnClickListener(mClickListener);
		undo_Btn.setOnClickListener(mClickListener);
		dialog.show();
	}
	
	private class ModificationOrderDialogClickListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.undo_btn:
				dialog.dismiss();
				break;
			case R.id.ok_btn:
				// The request is sent before the dialog closes, and its outcome appears later as a
				// toast.
				PostModification();
				dialog.dismiss();
				break;

			default:
				break;
			}
		}
	}
	private String UrlModification(){
		IAES iaes = new DfsNewAES();
		String agentsn = MerchantSession.getSession().getCurrentMerchantEntry().getAgentSn();
		String userid = MerchantSession.getSession().getCurrentMerchantEntry().getUserId();
		String salerate = et_rebateInput.getText().toString().trim();
		String remark= et_rebateModificationCause.getText().toString().trim();
		// The signature covers the raw rate and reason, while the URL carries Uri-encoded copies
		// of those two; agentsn and userid go in unencoded.
		String signStr = "cmdid=053&checkcode=YOUR_CHECKCODE&agentsn=" +agentsn+ "&userid="+userid +"&salerate="+salerate +"&remark="+remark;
		String sign = iaes.encode(signStr);
		String url = "https://api.backend.example/appserver/agentapp.action?"+"cmdid=053&checkcode=YOUR_CHECKCODE&agentsn=" +agentsn+ "&userid="+userid +"&salerate="+Uri.encode(salerate) +"&remark="+Uri.encode(remark)+ "&sign=" +sign;
		return url;
	}
	private void PostModification(){
		String url=UrlModification();
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				// Skips the toast when the fragment is no longer attached to an activity.
				if (getActivity() == null) return;
				if(statusCode == 200){
					try {
						String jsonString = new String(bytes);
						JSONObject obj = new JSONObject(jsonString);
						String result = obj.getString("result");
						// A missing descript key throws before either toast below, so the user then
						// sees the failure toast.
						String descript = obj.getString("descript");
						if (result.equals("0")) {
							Toast.makeText(getActivity(), "申请成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity(), descript, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getActivity(), "申请失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				}
			}
			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes,Throwable throwable) {
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), "申请失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		});
	}
	// 请求达人返利数据
	private String UrlFashionRebate(){
		IAES iaes = new DfsNewAES();
		String agentsn = MerchantSession.getSession().getCurrentMerchantEntry().getAgentSn();		
		String signStr = "cmdid=121&checkcode=YOUR_CHECKCODE&agentsn=" +agentsn+"&curpage="+curpage+"&pagesize=" + pagesize;
		String sign = iaes.encode(signStr);
		String url = "https://api.backend.example/appserver/agentapp.action?"+"cmdid=121&checkcode=YOUR_CHECKCODE&agentsn=" +agentsn+"&curpage="+curpage+"&pagesize=" + pagesize + "&sign=" +sign;
		OALog.e(OALog.getTag(), "达人返利========="+url);
		return url;
	}
	private void PostFashionRebate(){
		String url=UrlFashionRebate();
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				if(statusCode == 200){
					try {
						String jsonString = new String(bytes);
						JSONObject obj = new JSONObject(jsonString);
						// The value is unused, but a missing result key still throws here and
						// skips the fields below.
						obj.getString("result");
						// requstid is stored before basesalerate is read, so a response without
						// basesalerate still unlocks the submit flow but leaves the rate label
						// unchanged.
						requstid = obj.getString("requstid");						
						basesalerate = obj.getString("basesalerate");						
					
						tv_formerRebate.setText(basesalerate+"%");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}					
			}					
			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes,Throwable throwable) {}
		});
	}
	// 申请审核中
	private void DialogYetModification() {
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fashion_ok_order, null);
		dialog.setContentView(view);
		// Stored in fields so onClick can relabel the buttons after this dialog is built.
		ok_Btn = (TextView) dialog.findViewById(R.id.ok_btn);
		undo_Btn = (TextView) dialog.findViewById(R.id.undo_btn);
		tv_dialogTatol = (TextView) dialog.findViewById(R.id.tv_ok_order_tatol);
		tv_dialogDate = (TextView) dialog.findViewById(R.id.tv_dialog_date);
		ok_Btn.setOnClickListener(mClick);
		undo_Btn.setOnClickListener(mClick);
		dialog.show();
	}
	private class YetModificationOrderDialogClickListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.undo_btn:
				dialog.dismiss();
				break;
			// 查看进度
			case R.id.ok_btn:
				// Asks the host to switch to page index 1 before closing the dialog.
				mChangePagerListener.change(1);
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Implemented by the host so this fragment can request a page switch by index.
	 */
	public interface ChangePagerListener{
		
		public void change(int position);
	}
}
