/*
 * Adds a pull-down refresh header and a load-more footer to one ListView. Touch events drive a
 * four-state machine, and setState updates the header text, the top padding and the last-update
 * line. The header is hidden by a top padding of minus its measured height. Refresh and load-more
 * never run together: touches are ignored while loading, and startLoadMore refuses while
 * refreshing. The callers' onRefreshComplete and onLoadMoreComplete calls are what allow the next
 * refresh or load.
 */
package com.gl365.android.merchant.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉(或点击底部)加载更多的ListView。
 * 下拉超过头部高度后松手触发OnRefreshListener，调用方取完数据后调onRefreshComplete；
 * 滑到底部(setAutoLoadMore(true))或点击底部触发OnLoadMoreListener，之后调onLoadMoreComplete。
 * 最近刷新时间存在setCanRefresh给出的SharedPreferences文件中，键为"updated_at"。
 */
public class SuperPullAndLoadRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private static final int DONE = 0, PULL_TO_REFRESH = 1, RELEASE_TO_REFRESH = 2, REFRESHING = 3;
	/** 手指移动距离与头部露出距离之比 */
	private static final int RATIO = 3;

	private final LinearLayout headView;
	private final TextView tipsText, lastUpdatedText, bottomView;
	private final int headHeight;
	private int state = DONE;
	/**
	 * loading is set by startLoadMore and cleared only by onLoadMoreComplete.
	 */
	private boolean canRefresh, canLoadMore, autoLoadMore, loading;
	private String prefsName;
	/**
	 * -1 means no pull is in progress. It gets a value only while the list shows its first row.
	 */
	private float startY = -1;
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;

	public SuperPullAndLoadRefreshListView(Context context) {
		this(context, null);
	}

	public SuperPullAndLoadRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = new LinearLayout(context);
		headView.setOrientation(LinearLayout.VERTICAL);
		headView.setGravity(Gravity.CENTER);
		tipsText = new TextView(context);
		lastUpdatedText = new TextView(context);
		headView.addView(tipsText);
		headView.addView(lastUpdatedText);
		tipsText.setText("下拉刷新");
		// measure(0, 0) passes UNSPECIFIED specs, giving the header's natural height before layout
		// so the padding math can use it.
		headView.measure(0, 0);
		headHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headHeight, 0, 0);
		// Not selectable, so the header does not act as a clickable list item.
		addHeaderView(headView, null, false);

		bottomView = new TextView(context);
		bottomView.setGravity(Gravity.CENTER);
		bottomView.setText("加载更多");
		bottomView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The list listens to its own scrolling so it can start auto load at the bottom.
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	/** prefsName：保存最近刷新时间的SharedPreferences文件 */
	public void setCanRefresh(boolean canRefresh, String prefsName) {
		this.canRefresh = canRefresh;
		// With a null prefsName no refresh time is read or saved.
		this.prefsName = prefsName;
	}

	/** 显示或去掉底部的"加载更多" */
	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		// Adds the footer only when the list has none, so repeated calls do not stack it.
		if (canLoadMore && getFooterViewsCount() == 0) {
			addFooterView(bottomView);
		} else if (!canLoadMore) {
			removeFooterView(bottomView);
		}
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	public View getBottomView() {
		return bottomView;
	}

	public void onRefreshComplete() {
		// The time is saved only when a refresh was actually running. It is written before
		// setState(DONE), so the header shows the new time right away.
		if (state == REFRESHING && prefsName != null) {
			prefs().edit().putString("updated_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())).apply();
		}
		setState(DONE);
	}

	public void onLoadMoreComplete() {
		loading = false;
		bottomView.setText("加载更多");
	}

	private SharedPreferences prefs() {
		return getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	private void startLoadMore() {
		// Returns early when load-more is off, already running, blocked by a refresh or missing a
		// listener, so repeated taps or idle scrolls call onLoadMore once.
		if (!canLoadMore || loading || state == REFRESHING || loadMoreListener == null) {
			return;
		}
		// Set before the callback, so a listener that calls onLoadMoreComplete synchronously still
		// ends with loading false.
		loading = true;
		bottomView.setText("正在加载...");
		loadMoreListener.onLoadMore();
	}

	private void setState(int newState) {
		state = newState;
		switch (newState) {
		case DONE:
			headView.setPadding(0, -headHeight, 0, 0);
			tipsText.setText("下拉刷新");
			break;
		case PULL_TO_REFRESH:
			tipsText.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			tipsText.setText("松开刷新");
			break;
		// This case is REFRESHING. Padding 0 shows the whole header while data loads.
		default:
			headView.setPadding(0, 0, 0, 0);
			tipsText.setText("正在刷新...");
			break;
		}
		// Each state change rereads the saved time.
		String time = prefsName == null ? null : prefs().getString("updated_at", null);
		lastUpdatedText.setText(time == null ? "" : "最近更新:" + time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Pull handling stops while refreshing or loading, but super below still scrolls the list.
		if (canRefresh && state != REFRESHING && !loading) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull only starts at the top. If the finger went down mid-list, a later move
				// that finds row 0 visible sets startY.
				startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (startY < 0 && getFirstVisiblePosition() == 0) {
					startY = ev.getY();
				}
				// Example: headHeight 60 and a 240 px drag give offset 80, which is at least 60,
				// so the state is RELEASE_TO_REFRESH with top padding 20. A 90 px drag gives
				// offset 30, PULL_TO_REFRESH and padding -30.
				int offset = startY < 0 ? 0 : (int) ((ev.getY() - startY) / RATIO);
				if (offset > 0) {
					setState(offset >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					headView.setPadding(0, offset - headHeight, 0, 0);
				} else if (state != DONE) {
					setState(DONE);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				// Only a release past the header height with a listener set starts a refresh.
				// Anything else snaps the header back.
				if (state == RELEASE_TO_REFRESH && refreshListener != null) {
					setState(REFRESHING);
					refreshListener.onRefresh();
				} else if (state != DONE) {
					setState(DONE);
				}
				break;
			}
		}
		// Every event also goes to ListView, so normal scrolling runs alongside the pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires when scrolling stops with the last position in view. getCount includes the header
		// and footer, so with the footer shown that position is the footer.
		if (scrollState == SCROLL_STATE_IDLE && autoLoadMore && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
