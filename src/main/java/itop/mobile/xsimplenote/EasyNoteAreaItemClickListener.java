/*
 * Handles taps in the two-level area list. A province tap goes to onProvinceSelected. A city tap
 * returns the area as the "area" extra with RESULT_OK and closes.
 */
package itop.mobile.xsimplenote;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class EasyNoteAreaItemClickListener implements AdapterView.OnItemClickListener {
    final EasyNoteAreaActivity activity;

    EasyNoteAreaItemClickListener(EasyNoteAreaActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!activity.showingCities) {
            activity.onProvinceSelected(position);
        } else {
            // Appends the city to whatever text selectedArea already holds.
            activity.selectedArea += activity.cityAdapter.getItem(position);
            Intent data = new Intent();
            data.putExtra("area", activity.selectedArea);

            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
        
    }
}
