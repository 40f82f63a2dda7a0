/*
 * Keeps the dialog's selected index in step with the checked radio button, mapping the main, text
 * and file list buttons to 0, 1 and 2. Any other checked id leaves the index unchanged.
 */
package itop.mobile.xsimplenote.view;

import android.widget.RadioGroup;

import itop.mobile.xsimplenote.R;

class RenameLabelOkListener implements RadioGroup.OnCheckedChangeListener {
    final CreateLabelCancelListener dialog;

    RenameLabelOkListener(CreateLabelCancelListener dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.flip_set_main_id:
                dialog.selected = 0;
                break;
            case R.id.flip_set_text_id:
                dialog.selected = 1;
                break;
            case R.id.flip_set_filelist_id:
                dialog.selected = 2;
                break;
        }
    }
}
