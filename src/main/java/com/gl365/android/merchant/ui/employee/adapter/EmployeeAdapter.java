/*
 * Binds a list of employee entities to rows that show a name, an ID and a radio button marking the
 * employee who gives customer chat service. An entity whose isserver is "1" is that employee, and
 * getView mirrors this flag into the states map, keyed by position as a string, to set each
 * button. Tapping a button asks GiveChatServiceListener; a non-empty answer moves the service flag
 * to that employee alone. Long-pressing a row opens a confirm dialog whose positive button calls
 * the service-delete or the plain delete listener, and refuses to delete the logged-in user.
 */
package com.gl365.android.merchant.ui.employee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gl365.android.merchant.BaseActivityInterface;
import com.gl365.android.merchant.MerchantSession;
import com.gl365.android.merchant.R;
import com.gl365.android.merchant.entity.EmployeeEntity;
import com.gl365.android.merchant.widget.AlertDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 员工列表的适配器
 */
public class EmployeeAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;

	/**
	 * The caller's list object itself, not a copy: emptyDataCollection clears it for the caller
	 * too, and the delete listeners receive it with the row position.
	 */
	private List<EmployeeEntity> inviteUsers;
	private AlertDialog alertDialog;
	private DeleteEmployeeListener listener;
	private DeleteEmployeeOfServiceListener listenerDelService;
	private GiveChatServiceListener gcsListener;

	private TextView tv_employee_item_im;
	private RadioButton rb_employee_item;
	/**
	 * Checked state per row position, keyed as a string; getView rebuilds it from isserver, so the
	 * entity flags decide what is shown.
	 */
	private Map<String, Boolean> states = new HashMap<String, Boolean>();

	private BaseActivityInterface activityInterface;
	private int pos;

	/**
	 * 回调函数 -- 删除员工的回调
	 *
	 */
	public interface DeleteEmployeeListener {
		void onDelEmployee(String userid, int position,
				List<EmployeeEntity> inviteUsers);
	}

	/**
	 * 回调函数，给与客户聊天服务
	 *
	 */
	public interface GiveChatServiceListener {
		String onGiveChatService(String userid);
	}
	/**
	 * 回调函数 -- 删除提供客服的员工的回调
	 *
	 */
	public interface DeleteEmployeeOfServiceListener {
		void onDelEmployeeOfService(String userid, int position,
				List<EmployeeEntity> inviteUsers);
	}

	public EmployeeAdapter(BaseActivityInterface activityInterface,
			List<EmployeeEntity> inviteUsers, DeleteEmployeeListener listener,
			GiveChatServiceListener gcsListener, DeleteEmployeeOfServiceListener listenerDelService) {
		super();
		this.activityInterface = activityInterface;
		this.context = activityInterface.getContext();
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.inviteUsers = inviteUsers;
		this.listener = listener;
		this.gcsListener = gcsListener;
		this.listenerDelService=listenerDelService;
		alertDialog = new AlertDialog(context);
		alertDialog.builder();
	}

	/**
	 * 清空数据集
	 */
	public void emptyDataCollection() {
		if (inviteUsers != null) {
			inviteUsers.clear();
		}
	}

	/**
	 * 重新设置数据集
	 */
	public void setDataCollection(List<EmployeeEntity> inviteUsers) {
		this.inviteUsers = inviteUsers;
	}

	/**
	 * 设置单选按钮的效果
	 */
	public void setSigleSelection() {
		// Leaves at most one entity with isserver "1". The first one found is kept and every later
		// entry is set to "0"; entries before it are not "1" because the scan stopped there. With
		// no "1" at all, the logged-in user's entry is marked instead. Example: flags 0,1,1 become
		// 0,1,0, and flags 0,0 with the user at index 1 become 0,1. An empty list changes nothing.
		boolean isFound = false;
		int s = 0;
		// 1.先循环一次，看看集合中是否有<isserver=1>
		for (int i = 0; i < inviteUsers.size(); i++) {
			if (!"1".equals(inviteUsers.get(i).getIsserver())) {
				continue;
			}
			s = i;
			isFound = true;
			inviteUsers.get(i).setIsserver("1");
			notifyDataSetChanged();
			break;
		}
		// 2.将第一个<isserver=1>之后的全部设置为0
		if (isFound) {
			for (int y = s + 1; y < inviteUsers.size(); y++) {
				inviteUsers.get(y).setIsserver("0");
				notifyDataSetChanged();
			}
		}
		// 3.如果集合里面没有<isserver=1>，则给当前的用户设置<isserver=1>
		if (!isFound) {
			String useridlog = MerchantSession.getSession()
					.getCurrentMerchantEntry().getUserId();
			for (int j = 0; j < inviteUsers.size(); j++) {
				if (useridlog != null
						&& inviteUsers.get(j).getUserid().equals(useridlog)) {
					inviteUsers.get(j).setIsserver("1");
					notifyDataSetChanged();
					break;
				}
			}
		}
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return inviteUsers == null ? 0 : inviteUsers.size();
	}

	@Override
	public EmployeeEntity getItem(int position) {
		return inviteUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when rows are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final EmployeeEntity notice = inviteUsers.get(position);
		this.pos = position;
		ViewHolderx holder = null;

		// Only the name and id views are cached on the first inflate; the radio button and hint
		// view are looked up on every bind and stored into the holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_employee, null);
			holder = new ViewHolderx();

			holder.tv_employee_item_name = (TextView) convertView
					.findViewById(R.id.tv_employee_item_name);
			holder.tv_employee_item_id = (TextView) convertView
					.findViewById(R.id.tv_employee_item_id);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolderx) convertView.getTag();
		}

		final String username = notice.getUsername();
		final String userid = notice.getUserid();
		notice.getRole();
		String isserver = notice.getIsserver();

		// A value other than "1" or "0" leaves the previous state for this position untouched.
		if (isserver.equals("1")) {
			states.put(String.valueOf(position), true);
		} else if (isserver.equals("0")) {
			states.put(String.valueOf(position), false);
		}

		rb_employee_item = (RadioButton) convertView
				.findViewById(R.id.rb_employee_item);
		tv_employee_item_im = (TextView) convertView
				.findViewById(R.id.tv_employee_item_im);

		holder.rb_employee_item = rb_employee_item;
		holder.tv_employee_item_im = tv_employee_item_im;

		holder.tv_employee_item_name.setText(username);
		holder.tv_employee_item_id.setText("ID" + userid);

		// The listener decides whether this employee can take the chat service. A null or empty
		// reply just redraws, which resets the button to the entity's unchanged flag.
		holder.rb_employee_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String result = gcsListener.onGiveChatService(userid);
				if (result != null && !result.equals("")) {
					Set<String> keys = states.keySet();
					for (Iterator<String> it = keys.iterator(); it.hasNext();) {
						String key = it.next();
						states.put(key, false);
					}
					// 当前项设为单选按钮的选中状态
					states.put(String.valueOf(position),
							rb_employee_item.isChecked());

					// Setting every flag to "0" and this one to "1" before notifyDataSetChanged
					// makes the choice exclusive, since getView rebuilds states from these flags.
					for (EmployeeEntity face : inviteUsers) {
						face.setIsserver("0");
					}
					notice.setIsserver("1");// 只有当前员工提供客服
					notifyDataSetChanged();
				} else {
					notifyDataSetChanged();
				}

			}
		});

		// 设置RadioButton选中状态
		boolean res = false;
		// A missing or false state shows the button unchecked with no hint; true shows it checked
		// with the service hint text.
		if (states.get(String.valueOf(position)) == null
				|| states.get(String.valueOf(position)) == false) {
			res = false;
			states.put(String.valueOf(position), false);
			holder.tv_employee_item_im.setText("");
		} else {
			res = true;
			holder.tv_employee_item_im.setText(context.getResources()
					.getString(R.string.employee_item_im_hint));
		}
		holder.rb_employee_item.setChecked(res);

		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				alertDialog.setNegativeButton("", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				alertDialog.setPositiveButton("", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String username = MerchantSession.getSession()
								.getCurrentMerchantEntry().getUserId();
						// Comparing the session user id with the row's userid blocks deleting
						// oneself. A serving employee goes to the service-delete listener, and any
						// other employee goes to the plain delete listener.
						if (username != null && username.equals(userid)) {
							activityInterface.showToast("无法删除自己...", "error");
						} else {
							if("1".equals(notice.getIsserver())){
								listenerDelService.onDelEmployeeOfService(userid, position, inviteUsers);
							}else{
								listener.onDelEmployee(userid, position,
										inviteUsers);
							}
						}
					}
				});
				alertDialog.setCancelable(false);
				alertDialog.setTitle("删除员工:");
				alertDialog.setMsg("确定要删除该员工?");
				alertDialog.show();
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});

		return convertView;
	}

	/**
	 * Per-row view cache kept in the row's tag, so recycled rows skip repeat lookups of the name
	 * and id views.
	 */
	public class ViewHolderx {
		public TextView tv_employee_item_name;
		public TextView tv_employee_item_id;
		public TextView tv_employee_item_im;
		public RadioButton rb_employee_item;
	}
}
