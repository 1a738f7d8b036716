/*
 * Binds one line for each item of an order inside the nested list of a paid-order row: product
 * image, name, quantity and line price. Rows are recycled through a ViewHolder kept in the view's
 * tag. The image is loaded through the DisplayImageListener that the parent adapter passes in.
 */
package com.gl365.android.merchant.home.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.constant.Constant;
import com.gl365.android.merchant.entity.YetPayOrderItemDetail;
import com.gl365.android.merchant.utils.ImageUtil;
import com.gl365.android.merchant.widget.DisplayImageListener;
import com.gl365.android.merchant.widget.XRoundImageView;

import java.util.List;

public class YetPaySonAdapter extends BaseObjectListAdapter {

	private DisplayImageListener imageListener;

	public YetPaySonAdapter(Context context, List<YetPayOrderItemDetail> datas,
							DisplayImageListener imageListener) {
		super(context, datas);
		this.imageListener = imageListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		System.out.println("YetPaySonAdapter.getView..");
		
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_oder_yet_pay_detail, null);
			viewHolder.iv_goodImage = (XRoundImageView) convertView.findViewById(R.id.iv_order_good_image);
			// Image shape settings are applied only when the row is inflated; a recycled row keeps
			// them.
			viewHolder.iv_goodImage.setType(1);
			viewHolder.iv_goodImage.setBorderRadius(0);
			
			viewHolder.tv_goodName = (TextView) convertView.findViewById(R.id.tv_order_good_name);
			viewHolder.tv_goodNum = (TextView) convertView.findViewById(R.id.tv_order_good_num);
			viewHolder.tv_orderGoodMoney = (TextView) convertView.findViewById(R.id.tv_order_good_money);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		YetPayOrderItemDetail orderItem = (YetPayOrderItemDetail) mDatas.get(position);

		String image = orderItem.getGoodImage();
		// The stored image value is turned into a full path by ImageUtil from the screen type and
		// a true flag. It is then handed to the listener, which must therefore be non-null.
		image = ImageUtil.createImagePath(image, Constant.screen_type, true);
		imageListener.displayOrderImage(viewHolder.iv_goodImage, image);

		String goodName = orderItem.getGoodName();
		viewHolder.tv_goodName.setText(goodName);
		
		String goodNumber = orderItem.getGoodNumber();
		// The quantity is shown as "x" plus the value, for example "x2", and the price below as
		// "￥" plus the value.
		viewHolder.tv_goodNum.setText("x" + goodNumber);

		String goodMoney = orderItem.getGoodTotalPrice();
		viewHolder.tv_orderGoodMoney.setText("￥" + goodMoney);
		
		return convertView;
	}
	public class ViewHolder {
		public XRoundImageView iv_goodImage;
		public TextView tv_goodName;
		public TextView tv_goodNum;
		public TextView tv_orderGoodMoney;
	}
}
