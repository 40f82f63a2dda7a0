/*
 * Passes a path chosen in the directory list on to the directory view's listener, which must be
 * set beforehand.
 */
package itop.mobile.xsimplenote.alkview;

import itop.mobile.xsimplenote.adapter.DirListAdapter;

class DirSelectListener implements DirListAdapter.OnDirClickListener {

	final AlkMainDirView owner;
	
	DirSelectListener(AlkMainDirView owner) {
		 this.owner=owner;
	}

	@Override
	public void onDirClick(String path) {
		owner.listener.onDirSelected(path);
	}
}
