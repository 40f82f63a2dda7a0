/*
 * Label-manager button in DirPopup: starts EJ_LabelManagerActivity from the popup's context.
 * Unlike the other popup buttons, it leaves the popup open.
 */
package valritor.note.view;

import android.content.Intent;
import android.view.View;

import itop.mobile.xsimplenote.EJ_LabelManagerActivity;

class LabelManageClickListener implements View.OnClickListener {
    final DirPopup owner;

    LabelManageClickListener(DirPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, EJ_LabelManagerActivity.class);
        owner.context.startActivity(intent);
    }
}
