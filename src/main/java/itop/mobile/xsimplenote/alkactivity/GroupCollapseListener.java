/*
 * Keeps every group of the import list open by re-expanding any group as soon as the user
 * collapses it.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.widget.ExpandableListView;

/**
 * 分组折叠监听器，折叠时重新展开该分组
 */
class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

	final AlkImportFileActivity activity;

	GroupCollapseListener(AlkImportFileActivity activity) {
		this.activity = activity;
	}

	public void onGroupCollapse(int groupPosition) {
		activity.listView.expandGroup(groupPosition);
	}

}
