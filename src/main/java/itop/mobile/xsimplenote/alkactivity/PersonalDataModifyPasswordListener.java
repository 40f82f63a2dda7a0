/*
 * Click handler on the personal-data screen that opens AlkModifyPasswordActivity through an
 * explicit intent, using the stored activity as the launching context.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.view.View;

class PersonalDataModifyPasswordListener implements View.OnClickListener {
    final AlkPersonalDataActivity activity;

    PersonalDataModifyPasswordListener(AlkPersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AlkModifyPasswordActivity.class);
        activity.startActivity(intent);
    }
}
