/*
 * Click handler for the personal-data details screen that opens AlkModifyAccountActivity through
 * an explicit intent, using the stored details activity as the launching context.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.view.View;

class DetailsModifyAccountListener implements View.OnClickListener {
    final AlkPersonalDataDetailsActivity activity;

    DetailsModifyAccountListener(AlkPersonalDataDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AlkModifyAccountActivity.class);
        activity.startActivity(intent);
    }
}
