/*
 * Opens the detail screen for the app entry at a fixed list position and passes that entry as the
 * "appData" extra.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import com.valritor.market.AppDetailActivity;

import java.io.Serializable;

class AppDetailClickListener implements View.OnClickListener {
    final AlkBehindView view;
    private final int position;

    AppDetailClickListener(AlkBehindView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // If the list is missing or the entry is null, the click does nothing.
        if (this.view.appDataList != null && this.view.appDataList.get(this.position) != null) {
            Intent intent = new Intent(this.view.context, AppDetailActivity.class);
            // The cast selects the Serializable overload of putExtra, so an entry that is not
            // Serializable fails here with ClassCastException.
            intent.putExtra("appData", (Serializable) this.view.appDataList.get(this.position));
            this.view.context.startActivity(intent);
        }
    }
}
