package itop.mobile.xsimplenote.view;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * The custom key listener of EditInfoItemView (setCustomKeyListener): the row takes digits only,
 * as for a phone or QQ number.
 */
class LabelMenuListener extends NumberKeyListener {
    private static final char[] DIGITS = "0123456789".toCharArray();

    final EditInfoItemView itemView;

    LabelMenuListener(EditInfoItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    protected char[] getAcceptedChars() {
        // Only these characters are accepted; anything else typed is filtered out.
        return DIGITS;
    }

    @Override
    public int getInputType() {
        // Asks the soft keyboard for a phone-style pad.
        return InputType.TYPE_CLASS_PHONE;
    }
}
