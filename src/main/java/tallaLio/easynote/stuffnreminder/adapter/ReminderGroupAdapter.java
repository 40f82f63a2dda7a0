/*
 * Adapter that shows all date groups as one row containing a grid. The grid's adapter is a
 * ReminderListAdapter2 built from every group. Grid clicks and long clicks go to handlers that use
 * hasUntimedReminder to map grid positions back to groups and report them to the
 * GroupSelectionListener. hasUntimedReminder queries the reminder database for the stored account
 * and looks for any reminder with taskType 1.
 */
package tallaLio.easynote.stuffnreminder.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import tallaLio.easynote.stuffnreminder.AppResources;
import tallaLio.easynote.stuffnreminder.database.ReminderDbService;
import tallaLio.easynote.stuffnreminder.database.ReminderModel;
import itop.mobile.xsimplenote.common.AccountInfo;
import tallaLio.easynote.stuffnreminder.view.PromptGridView;

import java.util.List;

public class ReminderGroupAdapter extends BaseAdapter {
	public static interface GroupSelectionListener {
		public void onGroupClicked(int viewType, List<ReminderModel> reminders);
		public void onGroupLongClicked(int viewType,List<ReminderModel> reminders);
	}
	public static class GroupViewHolder {
		GridView gridView = null;
	}

	private Context context = null;
	private String keyword = null;
	/**
	 * Pairs of a date and its reminders, package-visible so the item handlers can look them up by
	 * grid position.
	 */
	List<Pair<java.util.Date, List<ReminderModel>>> groups = null;
	/**
	 * Null until setListener is called; the grid item handlers read it.
	 */
	GroupSelectionListener listener = null;

	public ReminderGroupAdapter(Context context,
			List<Pair<java.util.Date, List<ReminderModel>>> groups) {
		this.context = context;
		this.groups = groups;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		View view = convertView;
		if (view == null) {
			// Inflate the grid once and keep it in the tag; a recycled row takes it back from
			// there.
			view = LinearLayout.inflate(this.context, AppResources.Layout2.reminderGroup, null);
			holder = new GroupViewHolder();
			holder.gridView = (PromptGridView) view.findViewById(AppResources.ViewIds.promptGrid);
			view.setTag(holder);
		} else {
			holder = (GroupViewHolder) view.getTag();
		}
		// A new grid adapter is built on each call, so it sees the current groups list.
		ReminderListAdapter2 adapter = new ReminderListAdapter2(
				this.context, groups, 3);
		holder.gridView.setAdapter(adapter);
		holder.gridView.setOnItemClickListener(new ReminderGroupItemClickListener(this));
		holder.gridView.setOnItemLongClickListener(new ReminderGroupItemLongClickListener(this));

		return view;
	}    

	@Override
	public int getCount() {
		// Always one row, because the grid inside it holds the groups.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Runs a database query on every call, so each grid click or long click reads the account's
	 * reminders again. It stops at the first reminder with taskType 1.
	 */
	public boolean hasUntimedReminder() {
		boolean hasUntimedReminder = false;
		ReminderDbService dbService = new ReminderDbService(this.context);
		System.out.println("initDataList1");
		// The account is loaded from preferences so the query can be limited by its registId.
		AccountInfo account = new AccountInfo().loadFromPrefs(context);
		List<ReminderModel> eastReminderModels = dbService.getEasyNote("", account.registId);
		for (ReminderModel model : eastReminderModels) {
			if (model.taskType == 1) {
				hasUntimedReminder = true;
				break;
			}
		}
		
		return hasUntimedReminder;
	}

	public void setListener(GroupSelectionListener listener) {
		this.listener = listener;
	}
}
