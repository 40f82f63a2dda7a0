/*
 * Starts the prompt list activity when tapped, using an explicit intent with no extras and no
 * request code, so nothing is returned to the behind view.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import tallaLio.easynote.stuffnreminder.EasyNotePromptListActivity;

class PromptListClickListener3 implements View.OnClickListener {

    final AlkBehindView view;

    PromptListClickListener3(AlkBehindView world) {
        view = world;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(view.context, EasyNotePromptListActivity.class);
        view.context.startActivity(intent);
    }
}
