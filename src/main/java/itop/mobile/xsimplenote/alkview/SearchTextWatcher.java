/*
 * Pushes every change in the search field to the list view's search text and the grid view's
 * filter, then tells the main view the new text.
 */
package itop.mobile.xsimplenote.alkview;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final AlkMainView mainView;

    SearchTextWatcher(AlkMainView f1) {
        this.mainView = f1;
    }

    /**
     * All the work happens in onTextChanged, so this callback and beforeTextChanged stay empty.
     */
    public void afterTextChanged(Editable arg1) {
    }

    public void beforeTextChanged(CharSequence arg1, int arg2, int arg3, int arg4) {
    }

    public void onTextChanged(CharSequence arg4, int arg5, int arg6, int arg7) {
        // Reads the whole field rather than the changed sequence, so the stored searchText always
        // matches the field.
        this.mainView.searchText = this.mainView.searchEditText.getText().toString();
        if(!TextUtils.isEmpty(this.mainView.searchText)) {
            this.mainView.listView.setSearchText(this.mainView.searchText);
            this.mainView.gridView.setFilterTag(this.mainView.searchText);
        }
        else {
            this.mainView.listView.setSearchText(this.mainView.searchText);
            this.mainView.gridView.setFilterTag(this.mainView.searchText);
        }

        this.mainView.onSearchTextChanged(this.mainView.searchText);
    }
}
