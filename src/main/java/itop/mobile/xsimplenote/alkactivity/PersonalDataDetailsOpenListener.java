/*
 * Click handler on the personal-data screen that opens AlkPersonalDataDetailsActivity with an
 * explicit intent; the personal-data screen stays open underneath.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.view.View;

class PersonalDataDetailsOpenListener implements View.OnClickListener {
    final AlkPersonalDataActivity activity;

    PersonalDataDetailsOpenListener(AlkPersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AlkPersonalDataDetailsActivity.class);
        activity.startActivity(intent);
    }
}
