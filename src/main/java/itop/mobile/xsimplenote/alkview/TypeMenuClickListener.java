/*
 * Handles clicks on the type menu items by comparing each clicked view's tag with the strings
 * menu_1, menu_2 and menu_3.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class TypeMenuClickListener implements View.OnClickListener {
    final AlkMainTypeView typeView;

    TypeMenuClickListener(AlkMainTypeView f1) {
        this.typeView = f1;
    }

    public void onClick(View arg1) {
        if(arg1.getTag().equals("menu_1")) {
        }
        else if(arg1.getTag().equals("menu_2")) {
        }
        else if(arg1.getTag().equals("menu_3")) {
        }
    }
}
