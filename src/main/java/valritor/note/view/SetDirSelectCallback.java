/*
 * Receives selections from the folder list adapter and stores the index in selectedIndex. The
 * list-click handler writes the same field.
 */
package valritor.note.view;

class SetDirSelectCallback implements valritor.note.adapter.NoteDirAdapter.DirSelectListener {
	final EJ_SetDirDlg dialog;
	
	SetDirSelectCallback(EJ_SetDirDlg dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onDirSelected(int index) {
		dialog.selectedIndex = index;
		
	}

}
