/*
 * Click handler on the personal-data details screen that opens AlkMoodListActivity through an
 * explicit intent, using the stored details activity as the launching context.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.view.View;

class DetailsMoodListListener implements View.OnClickListener {
    final AlkPersonalDataDetailsActivity activity;

    DetailsMoodListListener(AlkPersonalDataDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AlkMoodListActivity.class);
        activity.startActivity(intent);
    }
}
