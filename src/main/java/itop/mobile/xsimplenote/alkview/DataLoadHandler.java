/*
 * Applies the result of a background load to the AlkBehindView on the handler's thread: message
 * 111 removes the loading image and refreshes, and any other message carries the loaded list under
 * "data".
 */
package itop.mobile.xsimplenote.alkview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;

class DataLoadHandler extends Handler {

    final AlkBehindView view;

    DataLoadHandler(AlkBehindView world) {
        view = world;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 111) {
            view.loadingImage.clearAnimation();
            view.nominateLayout.removeView(view.loadingImage);
            view.loadStatus = 0;
            view.refreshItems();
        } else {
            System.out.println("mEndHandler");
            view.loadStatus = 1;
            Bundle data = message.getData();
            view.appDataList = (List) data.getSerializable("data");
            // A missing "data" entry fills nothing and leaves itemsLoaded as it was, although
            // loadStatus has already been set to 1.
            if (view.appDataList != null) {
                view.itemsLoaded = true;
                view.fillItems(view.appDataList);
            }
        }
    }
}
