/*
 * Maps a tap on one of the four menu rows of a NewItemMenuDialog to a NewItemOperation and hands
 * it to the dialog's listener, closing the dialog only when a listener is set.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.view.View;

import tallaLio.easynote.stuffnreminder.AppResources;

/**
 * 创建新笔记的类型选择对话框中各项的点击事件监听器
 */
class NoteTypeClickListener implements android.view.View.OnClickListener {

	final NewItemMenuDialog dialog;

	NoteTypeClickListener(NewItemMenuDialog newitemmenudialog) {
		dialog = newitemmenudialog;
	}

	public void onClick(View view) {
		// Stays null when the clicked view's id matches none of menuRow1 to menuRow4, and that
		// null is then passed to onOperation as it is.
		NewItemMenuDialog.NewItemOperation operation = null;
		if (view.getId() == AppResources.ViewIds.menuRow1)
			operation = NewItemMenuDialog.NewItemOperation.OPER_RECORD; //将OPER_RECORD赋给operation
		else if (view.getId() == AppResources.ViewIds.menuRow2)
			operation = NewItemMenuDialog.NewItemOperation.OPER_TEXT;   //将OPER_TEXT赋给operation
		else if (view.getId() == AppResources.ViewIds.menuRow3)
			operation = NewItemMenuDialog.NewItemOperation.OPER_SKETCH;   //将OPER_SKETCH赋给operation
		else if (view.getId() == AppResources.ViewIds.menuRow4)
			operation = NewItemMenuDialog.NewItemOperation.OPER_DOODLE;   //将OPER_DOODLE赋给operation
		// With no listener the tap is ignored and the dialog stays open.
		if (dialog.listener != null) {   //当listener不为空时
			dialog.listener.onOperation(operation);   //将operation作为参数调用响应点击事件的方法
			dialog.dismiss();  //关闭该对话框
		}
	}
}
