/*
 * Click handler on the personal-data screen that opens AlkMoodListActivity through an explicit
 * intent, using the stored activity as launching context.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.view.View;

class PersonalDataMoodListListener implements View.OnClickListener {
    final AlkPersonalDataActivity activity;

    PersonalDataMoodListListener(AlkPersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AlkMoodListActivity.class);
        activity.startActivity(intent);
    }
}
