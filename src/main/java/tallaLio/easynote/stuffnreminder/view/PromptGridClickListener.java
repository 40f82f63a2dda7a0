/*
 * Dispatches clicks on the reminder grid screen by view id: back, search, sort-menu visibility,
 * list mode, add, the filters and clearing the search text. Each filter branch stores a sortMode
 * number and writes the filter name into the title and date label. It then calls reloadData and
 * removes non-matching items from dailyModels in place before notifying dailyAdapter. Because
 * every filter runs after its own reloadData call, filters never stack on one another.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import tallaLio.easynote.stuffnreminder.AppResources;
import tallaLio.easynote.stuffnreminder.EasyNotePromptEditActivity;
import tallaLio.easynote.stuffnreminder.database.ReminderModel;

import java.text.ParseException;
import java.util.Date;

class PromptGridClickListener implements View.OnClickListener {
	final EasyNotePromptGridMainView gridView;

	PromptGridClickListener(EasyNotePromptGridMainView view) {
		this.gridView = view;
	}

	@Override public void onClick(View v) {

		// Back closes the activity only in grid mode; otherwise it calls toggleListMode instead of
		// closing.
		if(v.getId() == AppResources.ViewIds.backButton) {
			if(gridView.gridMode) {
				((Activity)gridView.context).finish();
			} else {
				gridView.toggleListMode();
			}
		} else if (v.getId() == AppResources.ViewIds.searchButton) {
			gridView.toggleSearchBar();
		} else if (v.getId() == AppResources.ViewIds.sortMenuButton) {
			// The arrow image tracks the menu: the collapsed arrow when the menu is hidden, the
			// expanded arrow when it is shown.
			if(gridView.sortMenuView.getVisibility() == View.VISIBLE) {
				gridView.sortMenuView.setVisibility(View.GONE);
				gridView.arrowImage.setImageResource(AppResources.DrawableIds.sortArrowCollapsed);
			} else {
				gridView.sortMenuView.setVisibility(View.VISIBLE);
				gridView.arrowImage.setImageResource(AppResources.DrawableIds.sortArrowExpanded);
			}
		} else if(v.getId() == AppResources.ViewIds.listModeButton) {
			gridView.toggleListMode();
		} else if (v.getId() == AppResources.ViewIds.addButton) {
			gridView.hideSortMenu();
			Intent intent = new Intent(gridView.context, EasyNotePromptEditActivity.class);
            gridView.context.startActivity(intent);
		} else if(v.getId() == AppResources.ViewIds.filterAllItem) {
			// sortMode 0 shows every reloaded item, so no removal loop follows.
			gridView.sortMode = 0;
			gridView.titleView.setText(gridView.context.getString(AppResources.StringIds.promptListTitle));
			gridView.titleView.append("("+gridView.context.getString(AppResources.StringIds.filterAll)+")");
			gridView.dateLabelView.setText(AppResources.StringIds.filterAll);
			gridView.reloadData();
			gridView.hideSortMenu();
			gridView.dailyAdapter.notifyDataSetChanged();
		} else if(v.getId() == AppResources.ViewIds.filterTodayItem) {
			gridView.sortMode = 1;
			gridView.titleView.setText(gridView.context.getString(AppResources.StringIds.promptListTitle));
			gridView.titleView.append("("+gridView.context.getString(AppResources.StringIds.filterToday)+")");
			gridView.dateLabelView.setText(AppResources.StringIds.filterToday);
			gridView.hideSortMenu();
			gridView.reloadData();
			Date currDate = new Date();
			// The index advances only when an item stays, because remove(i) shifts the next item
			// into slot i. Example: with A, B, C and B removed, i stays at 1 and C is checked
			// next.
			for(int i = 0; i < gridView.dailyModels.size(); ) {
				ReminderModel elem = (ReminderModel) gridView.dailyModels.get(i);
				try {
					// Keeps only items whose isOpenPrompt is 1 and whose parsed promptTimeExt
					// falls on the current day according to isSameDay.
					if(elem.isOpenPrompt != 1 || !gridView.isSameDay(currDate, gridView.dateTimeFormat.parse(elem.promptTimeExt))) {
						gridView.dailyModels.remove(i);
					} else
						++i;
				} catch(ParseException e) {
					e.printStackTrace();
					++i;
				}
			}
			gridView.dailyAdapter.notifyDataSetChanged();
		} else if(v.getId() == AppResources.ViewIds.filterFinishedItem) {
			gridView.sortMode = 2;
			gridView.titleView.setText(gridView.context.getString(AppResources.StringIds.promptListTitle));
			gridView.titleView.append("("+gridView.context.getString(AppResources.StringIds.filterFinished)+")");
			gridView.dateLabelView.setText(AppResources.StringIds.filterFinished);
			gridView.hideSortMenu();
			gridView.reloadData();
			for(int i = 0; i < gridView.dailyModels.size(); ) {
				ReminderModel elem = (ReminderModel) gridView.dailyModels.get(i);
				// This filter drops only items whose taskState is "未完成", so any other state stays
				// in the list.
				if(elem.taskState.equals("未完成"))
					gridView.dailyModels.remove(i);
				else
					++i;
			}
			gridView.dailyAdapter.notifyDataSetChanged();
		} else if(v.getId() == AppResources.ViewIds.filterUnfinishedItem) {
			gridView.sortMode = 3;
			gridView.titleView.setText(gridView.context.getString(AppResources.StringIds.promptListTitle));
			gridView.titleView.append("("+gridView.context.getString(AppResources.StringIds.filterUnfinished)+")");
			gridView.dateLabelView.setText(AppResources.StringIds.filterUnfinished);
			gridView.hideSortMenu();
			gridView.reloadData();
			for(int i = 0; i < gridView.dailyModels.size(); ) {
				ReminderModel elem = (ReminderModel) gridView.dailyModels.get(i);
				// This filter drops only items whose taskState is "已完成", so any state other than
				// that one also appears here.
				if(elem.taskState.equals("已完成"))
					gridView.dailyModels.remove(i);
				else
					++i;
			}
			gridView.dailyAdapter.notifyDataSetChanged();
		} else if(v.getId() ==AppResources.ViewIds.filterRecurringItem) {
			gridView.sortMode = 4;
			gridView.titleView.setText(gridView.context.getString(AppResources.StringIds.promptListTitle));
			gridView.titleView.append("("+gridView.context.getString(AppResources.StringIds.filterRecurring)+")");
			gridView.dateLabelView.setText(AppResources.StringIds.filterRecurring);
			gridView.hideSortMenu();
			gridView.reloadData();
			for(int i = 0; i < gridView.dailyModels.size(); ) {
				ReminderModel elem = (ReminderModel) gridView.dailyModels.get(i);
				// task type 17 is a recurring reminder
				if(elem.taskType != 17)
					gridView.dailyModels.remove(i);
				else
					++i;
			}
			gridView.dailyAdapter.notifyDataSetChanged();
		} else if(v.getId() == AppResources.ViewIds.clearSearchButton) {
			// This only empties the search text; nothing is reloaded here.
			gridView.searchEditText.setText("");
		}
	}
}
