/*
 * When the autocomplete view gains focus, this runs its filtering on the text already typed, so
 * suggestions show again without new input; losing focus triggers no filtering.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

/**
 * AlkAutoCompeleteView listener
 */
class AutoCompleteFocusListener implements View.OnFocusChangeListener {

    final AlkAutoCompeleteView autoCompleteView;

    AutoCompleteFocusListener(AlkAutoCompeleteView autoCompleteView) {
        this.autoCompleteView = autoCompleteView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Blank text is not filtered, so focusing an empty field shows no suggestions.
        if (hasFocus) {
            String oldLabelName = autoCompleteView.getText().toString();
            if (!"".equals(oldLabelName)) {// 变化时，提示
                autoCompleteView.performFiltering(oldLabelName, 0);
            }
        } else {
            String labelName = ((AlkAutoCompeleteView) v).getText().toString();
        }
    }
}
