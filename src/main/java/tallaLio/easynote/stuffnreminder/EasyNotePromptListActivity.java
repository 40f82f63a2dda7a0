package tallaLio.easynote.stuffnreminder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import tallaLio.easynote.stuffnreminder.view.EasyNotePromptGridMainView;

/**
 * Entry of the reminder module: all reminders as a list or grouped by day, in
 * view.EasyNotePromptGridMainView, which handles its own toolbar, search, filters and items.
 */
public class EasyNotePromptListActivity extends Activity {

	private EasyNotePromptGridMainView gridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		gridView = new EasyNotePromptGridMainView(this);
		setContentView(gridView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return so changes made in the editor or read screen show.
		gridView.refreshAll();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Also reloads after a child screen returns a result.
		gridView.refreshAll();
	}

	/**
	 * Back first closes the sort menu, then leaves the grouped view, then the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (gridView.isSortMenuVisible()) {
				gridView.hideSortMenu();
				return true;
			}
			// In list mode back switches to the grid; only in grid mode does it reach super and
			// leave.
			if (!gridView.isGridMode()) {
				gridView.toggleListMode();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Released before super.onDestroy.
		gridView.release();
		super.onDestroy();
	}
}
