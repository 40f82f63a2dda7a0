package itop.mobile.xsimplenote.view;

import android.text.method.TextKeyListener;

/**
 * The default key listener of EditInfoItemView (setDefaultKeyListener): plain text input.
 */
class CreateLabelOkListener extends TextKeyListener {
    final EditInfoItemView itemView;

    CreateLabelOkListener(EditInfoItemView itemView) {
        // No automatic capitalisation and no autotext correction.
        super(TextKeyListener.Capitalize.NONE, false);
        this.itemView = itemView;
    }
}
