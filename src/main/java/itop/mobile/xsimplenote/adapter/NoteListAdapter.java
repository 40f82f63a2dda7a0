/*
 * Plain list adapter for picking several notes: each row shows a checked or unchecked icon from
 * NoteInfo.isChecked, the title, the modify time and the content. Row clicks are sent through
 * NoteItemClickListener to the registered OnNoteClickListener. The adapter never changes a note's
 * checked state itself, so callers update isChecked and then refresh the list. Rows keep their
 * child views in a ViewHolder stored as the view's tag.
 */
package itop.mobile.xsimplenote.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import valritor.note.data.NoteInfo;

import itop.mobile.xsimplenote.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * ListView的	BaseAdapter适配器扩展类
 */
public class NoteListAdapter extends BaseAdapter
{

    private ViewHolder viewHolder = null;
    private Context context = null;
    /**
     * Same format as the expandable list, so times look the same on both screens.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private List<NoteInfo> notes = null;

    public NoteListAdapter(Context context, List<NoteInfo> notes) { this.context = context;
        this.notes = notes; }

    @Override
    public int getCount()
    {
        // A null list counts as empty; every non-null call also prints the size to standard
        // output.
        if (null == notes) return 0;
        else {
            System.out.println("getCount = " + notes.size());
            return notes.size();
        }
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null when the list is empty; a position past the end of a non-empty list throws.
        if (null == notes || notes.isEmpty()) {
            return null;
        }
        return notes.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // With rows present, a recycled view reuses the holder from its tag; otherwise a new row
        // is inflated and its holder is attached.
        if (null != notes && !notes.isEmpty()) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.alk_batch_adapter, null);

            viewHolder.background = (LinearLayout) convertView.findViewById(R.id.batch_bg);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.note_title);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.note_content_id);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.note_time_id);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.batch_icon);
            convertView.setTag(viewHolder);

        } else
            viewHolder = (ViewHolder) convertView.getTag();
        NoteInfo item = notes.get(position);
        // Both icon branches are set so a recycled row does not keep the previous item's state.
        if (item.isChecked) {
            viewHolder.icon.setImageResource(R.drawable.alk_batch_sel);
        } else
            viewHolder.icon.setImageResource(R.drawable.alk_batch_unsel);
        viewHolder.titleText .setText(item.noteTitle);
        // Uses java.sql.Date, a subclass of java.util.Date, so the formatter accepts it; a time
        // string that is not a number throws NumberFormatException.
        viewHolder.timeText.setText(sdf.format(new Date(Long.parseLong(item.noteModifyTime))));
        
        // Empty or null content is cleared explicitly, or a recycled row would still show the
        // previous note's text.
        if(!TextUtils.isEmpty(item.noteContent)){
            viewHolder.contentText.setText(item.noteContent);
        }else{
            viewHolder.contentText.setText("");
        }
        
        // A new listener on each bind keeps the note and position in step with what the recycled
        // row now shows.
        viewHolder.background.setOnClickListener(new NoteItemClickListener(this,item,position));

        } else
            // notes为空 返回空界面
            convertView = null;

        return convertView;
    }

    public class ViewHolder
    {
        public LinearLayout background = null;
        public ImageView icon = null;
        public TextView timeText = null;
        public TextView titleText = null;
        public TextView contentText = null;
    }

    public interface OnNotesChangedListener
    {
        public void onNotesChanged(List<NoteInfo> notes);
    }

    public interface OnNoteClickListener
    {
        public void onNoteClick(NoteInfo note, int position);
    }

    OnNoteClickListener clickListener = null;

    public void setOnNoteClickListener(OnNoteClickListener listener)
    {
        this.clickListener = listener;
    }

    public void setOnNotesChangedListener(OnNotesChangedListener listener)
    {

    }
}
