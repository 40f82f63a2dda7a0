/*
 * Back control of the area picker: while cities are listed it swaps the list back to provinces and
 * clears the flag; on the province list it closes the activity.
 */
package itop.mobile.xsimplenote;

import android.view.View;

class EasyNoteAreaClickListener implements View.OnClickListener {
    final EasyNoteAreaActivity activity;

    EasyNoteAreaClickListener(EasyNoteAreaActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.showingCities) {
            activity.listView.setAdapter(activity.provinceAdapter);
            activity.showingCities = false;
        } else {
            activity.finish();
        }
    }
}
