/*
 * Background loader that fetches the next page of notes, grouped by date, and merges it into the
 * main view's noteGroups while holding the AlkMainView.class lock. A null or empty page disables
 * further loading in both the list and the grid. Page groups whose year and month match an
 * existing group have their notes appended there; the remaining groups are added as new ones. The
 * groups are then sorted by sortType, and message 2 goes to loadHandler.
 */
package itop.mobile.xsimplenote.alkview;

import android.util.Pair;

import valritor.note.data.EJ_NoteDBUtils;
import valritor.note.data.NoteInfo;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Loads the next page of notes and merges it into the note groups.
 *
 */
class NoteListLoadThread extends Thread {
	
	final AlkMainView mainView;
	
	NoteListLoadThread(AlkMainView mainView){
		this.mainView=mainView;
	}
	
	@Override
	public void run() {
		synchronized (AlkMainView.class) {
			List<Pair<Date, List<NoteInfo>>> noteGroupPages = EJ_NoteDBUtils
					.onGetNextPage();

			if (noteGroupPages == null || noteGroupPages.isEmpty()) {
				mainView.listView.setLoadEnabled(false);
				mainView.gridView.setLoadEnabled(false);
			}

			int count = 0;

			// Example: existing groups March and February, page groups February and January. The
			// February notes are appended to the existing February group and removed from the
			// page, and January is left over and added as a new group below.
			if (noteGroupPages != null && !noteGroupPages.isEmpty()) {
				for (int i = 0; i < mainView.noteGroups.size(); i++) {
					int j = 0;
					while (j < noteGroupPages.size()) {
						if (mainView.noteGroups.get(i).first.getYear() == noteGroupPages
								.get(j).first.getYear()
								&& mainView.noteGroups.get(i).first.getMonth() == noteGroupPages
										.get(j).first.getMonth()) {
							mainView.noteGroups.get(i).second.addAll((Collection<NoteInfo>) noteGroupPages
									.get(j).second);
							count += noteGroupPages.get(j).second.size();
							// j is not advanced after a removal, because the next element has
							// shifted into index j and still has to be compared.
							noteGroupPages.remove(j);
						} else {
							j++;
						}
					}
				}
			}

			if (noteGroupPages != null && !noteGroupPages.isEmpty()) {
				mainView.noteGroups.addAll(noteGroupPages);
			}

			// Sort types 0 and 1 re-sort by time, 2 by title; 3 leaves the merged order as it is.
			if (mainView.sortType == 0) {
				mainView.sortByModifyTimeAsc();
			} else if (mainView.sortType == 1) {
				mainView.sortByModifyTimeDesc();
			} else if (mainView.sortType == 2) {
				mainView.sortByTitle();
			}
			if (mainView.loadHandler != null)
				mainView.loadHandler
						.sendEmptyMessage(2);
		}
	}
}
