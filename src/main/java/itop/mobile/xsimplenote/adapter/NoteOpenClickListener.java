/*
 * Click handler for a note row that opens EJ_NoteShowActivity with the tapped note passed under
 * the "data" extra. It starts the activity from the adapter's context and does not touch the
 * adapter's menu state.
 */
package itop.mobile.xsimplenote.adapter;

import android.content.Intent;
import android.view.View;

import valritor.note.data.NoteInfo;

import itop.mobile.xsimplenote.EJ_NoteShowActivity;

class NoteOpenClickListener implements android.view.View.OnClickListener {
    final NoteExpandableAdapter adapter;
    private final NoteInfo note;

    NoteOpenClickListener(NoteExpandableAdapter expandable_adapter, NoteInfo noteinfo) {
                adapter=expandable_adapter;
                note = noteinfo;
                }
    @Override
    public void onClick(View view) {
        // 点击调出查看页面, 传过去note对象
        Intent intent = new Intent(adapter.context, EJ_NoteShowActivity.class);
        // This call compiles only because NoteInfo is Serializable or Parcelable; the receiving
        // activity must read the note under the same "data" key.
        intent.putExtra("data", note);
        adapter.context.startActivity(intent);
    }
}
