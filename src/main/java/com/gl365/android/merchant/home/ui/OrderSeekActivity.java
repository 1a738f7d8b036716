/*
 * Lets the user type an order search term, lists matching past searches through an
 * OrderSeekAdapter, and opens AgainSeekActivity with the term. Past searches live in the
 * SharedPreferences file search_history, under a key of the same name, as one comma-joined string
 * with the newest first. updateHistory and deleteSearchHistory each read, edit and rewrite that
 * whole string. Typing filters the adapter, and tapping a row fills the box and clicks the search
 * button. The activity is also passed to the adapter, and onClick handles the tv_remove_record and
 * tv_seek_record ids that sit inside list rows.
 */
package com.gl365.android.merchant.home.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.OrderSeekData;
import com.gl365.android.merchant.home.ui.adapter.OrderSeekAdapter;
import com.gl365.android.merchant.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 订单搜索的界面
 */

public class OrderSeekActivity extends BaseActivity implements View.OnClickListener {

	private EditText ed_seek;
	private RelativeLayout tv_orderSeek;

	// 适配器
	private OrderSeekAdapter adapter;
	// 列表
	private ListView mAutoListView;
	// 存储原始数据列表
	private ArrayList<OrderSeekData> mOriginalValues;

	// 存放历史记录的文件
	public static final String SEARCH_HISTORY = "search_history";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_seek);

		initView();
		initData();
	}

	// 加载布局控件
	@SuppressWarnings("deprecation")
	private void initView() {
		// 初始化适配器
		adapter = new OrderSeekAdapter(OrderSeekActivity.this, -1, OrderSeekActivity.this);
		// 实例化控件
		mAutoListView = (ListView) findViewById(R.id.lv_order_history_record);
		mAutoListView.setAdapter(adapter);

		// 实例化控件
		ed_seek = (EditText) findViewById(R.id.et_order_seek_box);
		// 搜索
		tv_orderSeek = (RelativeLayout) findViewById(R.id.rl_order_seek);
		tv_orderSeek.setOnClickListener(OrderSeekActivity.this);
		RelativeLayout rl_return = (RelativeLayout) findViewById(R.id.rl_order_return);
		rl_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderSeekActivity.this.finish();
			}
		});
	}

	// 搜索历史相关信息展示到页面
	private void seek() {
		// 拿到搜索框数据
		String seekData = ed_seek.getText().toString().trim();
		// 创建Intent并设置值
		Intent intent = new Intent();
		// 设置值
		intent.putExtra("seek", seekData);
		// The trimmed term is sent even when it is empty; updateHistory skips empty text, but the
		// search screen still opens.
		intent.setClass(OrderSeekActivity.this.getApplication(), AgainSeekActivity.class);
		// 开始跳转到其他界面
		startActivity(intent);
	}

	// 初始化数据列表
	private void initData() {
		// 点击列表条目
		mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OrderSeekData data = (OrderSeekData) adapter.getItem(position);
				ed_seek.setText(data.getContent());
				// setText above already fired the TextWatcher, which filtered the adapter;
				// performClick then runs the rl_order_seek branch of onClick, saving the term and
				// opening the search.
				tv_orderSeek.performClick();
			}
		});

		// 搜索输入框内容改变事件
		ed_seek.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				// 查询对应提示列表
				adapter.performFiletering(charSequence);
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_order_seek:
			// The history is written before the adapter is re-initialised, so the stored string
			// already holds the new term when initSearchHistory runs.
			updateHistory();
			adapter.initSearchHistory();
			// 普通搜索
			seek();
			break;
		case R.id.tv_remove_record:
			// The clicked view's parent must be the row's RelativeLayout; the term is read from
			// that row's tv_seek_record, not from the clicked view itself.
			RelativeLayout listItem = (RelativeLayout) v.getParent();
			TextView tv = (TextView) listItem.findViewById(R.id.tv_seek_record);
			deleteSearchHistory(tv.getText().toString());
			adapter.initSearchHistory();
			// After a delete the list is filtered again by the current box text, or refreshed
			// unfiltered when the box is empty.
			if (!ed_seek.getText().toString().equals("")) {
				adapter.performFiletering(ed_seek.getText().toString());
			} else {
				adapter.refreshOrderSeekAdapter();
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.tv_seek_record:
			listItem = (RelativeLayout) v.getParent();
			tv = (TextView) listItem.findViewById(R.id.tv_seek_record);
			ed_seek.setText(tv.getText().toString());
			break;
		default:
			break;
		}
	}

	@SuppressLint("CommitPrefEdits")
	// 删除对应的历史记录的内容
	private void deleteSearchHistory(String text) {
		if (text.length() < 1) {
			return;
		}
		// Mode 0 is MODE_PRIVATE, and commit writes synchronously before returning.
		SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, 0);
		String tmpHistory = sp.getString(SEARCH_HISTORY, "");
		// split drops trailing empty strings, so a stored "a,b," reads back as [a, b], while an
		// empty store reads back as one empty entry.
		ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmpHistory.split(",")));
		if (history.size() > 0) {
			for (int i = 0; i < history.size(); i++) {
				// Only the first equal entry is removed; if the text is not found, the same
				// entries are written back unchanged.
				if (text.equals(history.get(i))) {
					history.remove(i);
					break;
				}
			}
		}
		if (history.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < history.size(); i++) {
				// Every entry gets a trailing comma, e.g. [a, b] is stored as "a,b,", which
				// matches how split reads it back.
				sb.append(history.get(i) + ",");
			}
			sp.edit().putString(SEARCH_HISTORY, sb.toString()).commit();
		} else {
			sp.edit().putString(SEARCH_HISTORY, "").commit();
		}
	}

	// 添加搜索历史
	private void updateHistory() {
		// A term that contains a comma is stored as typed but reads back as separate entries.
		String text = ed_seek.getText().toString().trim();
		if (text.length() < 1) {
			return;
		}
		SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, 0);
		String tmpHistory = sp.getString(SEARCH_HISTORY, "");
		ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmpHistory.split(",")));
		if (history.size() > 0) {
			for (int i = 0; i < history.size(); i++) {
				if (text.equals(history.get(i))) {
					history.remove(i);
					break;
				}
			}
			// Any earlier copy of the term is removed before it goes to the front, so entries stay
			// unique and newest first. On an empty store the list is [""], so adding x gives [x,
			// ""], stored as "x,,", which split reads back as just [x].
			history.add(0, text);
		}
		if (history.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < history.size(); i++) {
				sb.append(history.get(i) + ",");
			}
			sp.edit().putString(SEARCH_HISTORY, sb.toString()).commit();
		} else {
			sp.edit().putString(SEARCH_HISTORY, "").commit();
		}
	}
}
