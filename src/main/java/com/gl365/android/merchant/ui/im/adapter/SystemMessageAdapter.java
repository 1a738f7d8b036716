/*
 * Supplies list rows for PushMsgEntity items, each with a description text that can be expanded
 * and collapsed in place. getView inflates item_system_message only for a new row view and caches
 * its views in a ViewHolder stored as the row's tag. After layout, a posted check shows the expand
 * control only when the description wraps past maxDescripLine lines. Each click flips a
 * per-listener flag, swaps the control's label and icon, rotates the control, and animates the
 * description's height between the collapsed and full heights.
 */
package com.gl365.android.merchant.ui.im.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.PushMsgEntity;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	Context context;
	List<PushMsgEntity> list;

	/**
	 * Collapsed line limit: it decides whether the expand control is shown and sets the collapsed
	 * height as lineHeight times this value, e.g. 40 px × 3 = 120 px.
	 */
	int maxDescripLine = 3;

	public SystemMessageAdapter(Context context, List<PushMsgEntity> list) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		// A null list is replaced by an empty one, so getCount returns 0 instead of failing on
		// null.
		if (list == null) {
			this.list = new ArrayList<PushMsgEntity>();
		} else {
			this.list = list;
		}

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an id follows the slot, not the message, when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a brand-new row inflates the layout and looks up its views; a recycled row reuses
		// the holder kept in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_system_message, null);

			viewHolder = new ViewHolder();
			viewHolder.tv_descriptionView = (TextView) convertView
					.findViewById(R.id.tv_update_data);
			viewHolder.textview = (TextView) convertView
					.findViewById(R.id.tv_expand);
			viewHolder.expandView = convertView
					.findViewById(R.id.ll_expand_view);


			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Final copies let the Runnable and the click listener below capture this row's views.
		final TextView descriptionView = viewHolder.tv_descriptionView;
		final TextView textview = viewHolder.textview;
		final View expandView = viewHolder.expandView;
		// Posted so it runs after the text view is laid out, when getLineCount reflects the real
		// wrapping; before layout the count would read 0 and the control would stay hidden.
		viewHolder.tv_descriptionView.post(new Runnable() {
			@Override
			public void run() {
				// 当内容超过三行时，显示收起、展开按钮
				expandView
						.setVisibility(descriptionView.getLineCount() > maxDescripLine ? View.VISIBLE
								: View.GONE);
			}
		});

		// A new listener is attached on every getView call, so on a recycled row the expand state
		// starts again as collapsed.
		viewHolder.expandView.setOnClickListener(new View.OnClickListener() {
			// False when the listener is created, meaning collapsed; each click toggles it before
			// the branch below reads it.
			boolean isExpand;

			@Override
			public void onClick(View v) {
				isExpand = !isExpand;
				// Stops any running height animation, so getHeight below reads the current,
				// possibly mid-animation height as the start value.
				descriptionView.clearAnimation();
				final int startValue = descriptionView.getHeight();
				int endValue;
				int duration;
				final int targetValue;

				// Expanding targets the full text height, lineHeight × lineCount, e.g. 40 px × 5
				// lines = 200 px; from a 120 px start that makes targetValue 80.
				if (isExpand) {
					// 当前状态为收起，点击开始展开
					endValue = descriptionView.getLineHeight()
							* descriptionView.getLineCount();
					duration = 350;
					targetValue = endValue - startValue;

					// Turns the control half a turn about its centre; with fill-after off it snaps
					// back to its start angle when done, and the swapped icon shows the new state.
					RotateAnimation rotateAnimation = new RotateAnimation(0f,
							180f, Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					rotateAnimation.setDuration(duration);
					rotateAnimation.setFillAfter(false);
					textview.setText("收起说明");

					Drawable drawable = v.getResources().getDrawable(
							R.drawable.icon_text_expand_on);// 图片位置设置为右边
					// setCompoundDrawables draws nothing without bounds, so the drawable is sized
					// to its minimum width and height first.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					textview.setCompoundDrawables(null, null, drawable, null);

					// 动画效果
					expandView.startAnimation(rotateAnimation);

				} else {
					// Collapsing targets maxDescripLine lines, e.g. 40 px × 3 = 120 px, so from
					// 200 px targetValue is -80 and the view shrinks.
					endValue = descriptionView.getLineHeight()
							* maxDescripLine;
					duration = 350;
					targetValue = endValue - startValue;

					RotateAnimation rotateAnimation = new RotateAnimation(180f,
							0f, Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					rotateAnimation.setDuration(duration);
					rotateAnimation.setFillAfter(false);
					textview.setText("展开说明");

					Drawable drawable = v.getResources().getDrawable(
							R.drawable.icon_text_expand);// 图片位置设置为右边
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					textview.setCompoundDrawables(null, null, drawable, null);

					expandView.startAnimation(rotateAnimation);

				}

				// Each frame sets the height to start + target × interpolatedTime, e.g. 120 + 80 ×
				// 0.5 = 160 px halfway, reaching 200 px at the end.
				Animation animation = new Animation() {
					@Override
					protected void applyTransformation(float interpolatedTime,
							Transformation t) {
						descriptionView.setHeight((int) (startValue
								+ targetValue * interpolatedTime));
					}
				};
				animation.setDuration(duration);
				descriptionView.startAnimation(animation);
			}
		});
		return convertView;
	}

	/**
	 * Views found once per inflated row and reused through the row's tag.
	 */
	public class ViewHolder {
		public TextView tv_systemMsgdatetime;
		public TextView tv_descriptionView;
		public TextView textview;
		public View expandView;
	}
}
