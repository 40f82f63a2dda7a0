/*
 * Opens the market's main screen from the behind view's context on every tap, with no login check
 * and no extras.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import com.valritor.market.MainActivity;

class MarketClickListener implements View.OnClickListener {
    final AlkBehindView view;

    MarketClickListener(AlkBehindView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.context.startActivity(new Intent(this.view.context, MainActivity.class));
    }
}
