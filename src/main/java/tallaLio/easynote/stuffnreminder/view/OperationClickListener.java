/*
 * Turns a tap on one of the four rows of an OperationDialog into an OperationType, reports it to
 * the dialog's listener, and closes the dialog only if that row is enabled.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.view.View;

import tallaLio.easynote.stuffnreminder.AppResources;

/**
 * 操作对话框中各操作项的点击触发器
 */
class OperationClickListener implements View.OnClickListener {

	final OperationDialog dialog;

	OperationClickListener(OperationDialog operationdialog) {
		dialog = operationdialog;
	}

	public void onClick(View view) {
		OperationDialog.OperationType operation = null;
		if (view.getId() == AppResources.ViewIds.menuRow1) //若事件触发来自于share部分
			operation = OperationDialog.OperationType.OPER_SHARE;
		else if (view.getId() == AppResources.ViewIds.menuRow2) //若事件触发来自于rename部分
			operation = OperationDialog.OperationType.OPER_RENAME;
		else if (view.getId() == AppResources.ViewIds.menuRow3) //若事件触发来自于delete部分
			operation = OperationDialog.OperationType.OPER_DEL;
		else if (view.getId() == AppResources.ViewIds.menuRow4) //若事件触发来自于deleteall部分
			operation = OperationDialog.OperationType.OPER_DELALL;

		if (dialog.listener != null) {
			// The ordinal doubles as the rowEnabled index because menuRow1 to menuRow4 map to the
			// enum constants in declaration order; e.g. menuRow3 gives OPER_DEL, ordinal 2, so
			// rowEnabled[2] is checked. OperationDialog binds this listener only to those four
			// rows, so operation is set by this point.
			int operType = operation.ordinal();
			dialog.listener.onOperation(operation);
			// A disabled row still reports its operation but leaves the dialog open.
			if (dialog.isRowEnabled(operType))
				dialog.dismiss();
		}
	}
}
