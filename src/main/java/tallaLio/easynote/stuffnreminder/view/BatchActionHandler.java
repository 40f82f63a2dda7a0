/*
 * Turns the two choices of a TwoChoiceDialog into screen launches from the holder's grid-view
 * context, which must be an Activity. The second choice opens the batch export screen with the
 * given date-time; the first opens batch delete and expects a result back.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.app.Activity;
import android.content.Intent;

import tallaLio.easynote.stuffnreminder.AppResources;
import tallaLio.easynote.stuffnreminder.EasyNoteBachDelActivity;
import tallaLio.easynote.stuffnreminder.EasyNotePromptBachExportActivity;

class BatchActionHandler implements
		TwoChoiceDialog.ChoiceListener {
	final PromptGridDataListener holder;

	BatchActionHandler(PromptGridDataListener holder) {
		this.holder = holder;
	}

	@Override
	public void onSecondChoice(String dateTime) {
		Intent intent = new Intent(holder.gridView.context,
				EasyNotePromptBachExportActivity.class);
		intent.putExtra("finishTime", dateTime);
		// Calling overridePendingTransition right after startActivity applies the export enter and
		// exit animations to this launch.
		holder.gridView.context.startActivity(intent);

		((Activity) holder.gridView.context).overridePendingTransition(AppResources.Anim.exportEnter,
				AppResources.Anim.exportExit);
	}

	@Override
	public void onFirstChoice(String date) {
		Intent intent = new Intent(holder.gridView.context,
				EasyNoteBachDelActivity.class);
		// list_model is sent as true along with the date, and the result returns to that
		// Activity's onActivityResult under request code 104.
		intent.putExtra("list_model", true);
		intent.putExtra("finishTime", date);
		((Activity) holder.gridView.context).startActivityForResult(intent,
				104);
	}
}
