/*
 * Click handler on the personal-data screen that opens AlkModifyAccountActivity through an
 * explicit intent, using the stored activity as the launching context.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.view.View;

class PersonalDataModifyAccountListener implements View.OnClickListener {
    final AlkPersonalDataActivity activity;

    PersonalDataModifyAccountListener(AlkPersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AlkModifyAccountActivity.class);
        activity.startActivity(intent);
    }
}
