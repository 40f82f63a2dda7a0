/*
 * Marks a reminder finished from the reader view. It stores remindState 1 through an update, so
 * the record is kept, unlike a clear. It switches the finish icon and text to the done state,
 * disables the finish button and hides the clear button. It then shows a toast and broadcasts the
 * same three refresh actions.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;

class ReaderFinishListener implements View.OnClickListener {
	final AlkNoteReminderReaderView readerView;
	ReaderFinishListener(AlkNoteReminderReaderView view){
		this.readerView = view;
	}

	@Override
	public void onClick(View v) {
		readerView.remindItem.remindState = 1;
		readerView.noteDb.noteItem_Update(readerView.remindItem);
		// hide this view
		readerView.setVisibility(View.GONE);

		// 状态改变
		readerView.findViewById(R.id.finish_img).setBackgroundResource(
				R.drawable.ej_tixin_yiwanchen);
		// 状态改变
		((TextView) readerView.findViewById(R.id.finish_text)).setText(readerView.context
				.getString(R.string.alk_already_finish));
		// 字体颜色
		((TextView) readerView.findViewById(R.id.finish_text)).setTextColor(
				readerView.context.getResources().getColor(R.color.about_content_color));
		// Made unclickable so a second tap cannot repeat the update and broadcasts.
		readerView.finishButton.setClickable(false);
		AlkNoteReminderReaderView.showToast(
				readerView.context.getString(R.string.alk_noteremind_finish), readerView.context);
		((Activity)readerView.context).sendBroadcast(new Intent("refresh_file_view"));
		readerView.clearButton.setVisibility(View.GONE);
		readerView.context.sendBroadcast(new Intent("NOTE_REMIND_UPDATE"));
		readerView.context.sendBroadcast(new Intent("remind_num_change"));
	}
}
