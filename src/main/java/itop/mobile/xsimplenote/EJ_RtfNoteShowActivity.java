/*
 * Shows one saved note read-only. onCreate inflates the layout and hands the back and info buttons
 * to listener objects built with this activity. It then loads the note passed as the "data" extra:
 * the folder name and title fill the header, and the note's stored HTML file opens in a WebView.
 * showNoteProps gathers the note's details into label/value pairs and hands them to
 * EJ_NoteShowInfoActivity. noteDir is filled by loadNote and noteDb by whichever method runs
 * first, and showNoteProps reuses both.
 */
package itop.mobile.xsimplenote;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import valritor.note.data.EJ_LabelContentData;
import valritor.note.data.EJ_NoteDB;
import valritor.note.data.NoteDirInfo;
import valritor.note.data.NoteInfo;
import valritor.note.data.NoteLabel;
import valritor.note.data.NoteUtils;

import valritor.note.drawable.DrawableUtil;

import itop.mobile.xsimplenote.util.AppUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EJ_RtfNoteShowActivity extends BasicActivity 
{
	private ImageView backButton = null;	 
	private TextView  titleView  = null; 
	private TextView  dirNameView = null;  
	private ImageView propsButton = null;	
	private WebView webView       = null;
	
	private NoteInfo note = null;
	private NoteDirInfo noteDir = null;
	private EJ_NoteDB noteDb    = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ej_rtf_show_activity);
		
		initViews();
		bindListeners();
		loadNote();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initViews()
	{
		backButton =  (ImageView)findViewById(R.id.back_btn_id);
		dirNameView = (TextView)findViewById(R.id.dir_name_text_id);
		propsButton = (ImageView)findViewById(R.id.props_btn_id);
		propsButton.setImageDrawable(DrawableUtil.resStateDrawable(this, R.drawable.ej_info_d, R.drawable.ej_info_h));
		titleView =  (TextView)findViewById(R.id.title_edit_id);
		
		webView = (WebView)findViewById(R.id.webview_id);
		WebSettings webSetting = webView.getSettings();
		if(webSetting != null)
		{
			// Wide viewport with overview mode makes the page start zoomed out to fit its width,
			// and JavaScript is switched on for the loaded HTML.
			webSetting.setUseWideViewPort(true);
			webSetting.setLoadWithOverviewMode(true);
			webSetting.setJavaScriptEnabled(true);
		}
		
		webView.setWebViewClient(new RtfWebViewClient(this));
	}
	
	private void bindListeners()
	{
		backButton.setOnClickListener(new RtfCloseClickListener(this));
		propsButton.setOnClickListener(new RtfEditClickListener(this));
	}
	
	private void loadNote()
	{
		Intent intent = getIntent();
		note =(NoteInfo)intent.getSerializableExtra("data");
		
		// Without a note or with an empty noteId nothing is shown and noteDir stays null, so the
		// properties screen will list an empty folder name.
		if(note != null && !TextUtils.isEmpty(note.noteId))
		{
			// noteDb is created here, or later by showNoteProps when this check did not pass.
			if(noteDb == null)
				noteDb = ValritorApplication.getInstance().getNoteDb();
			
			noteDir = noteDb.noteDir_Search(note.noteDirId);			
			if(noteDir != null)
				dirNameView.setText(noteDir.dirName);
			
			titleView.setText(note.noteTitle);
			
			// Notes with a bound user id use the three-argument directory lookup and others the
			// two-argument one. The file name is the noteId plus ".html", so directory D and id 42
			// give D + "42.html".
			String  lastPath = TextUtils.isEmpty(note.bindUserId) ? NoteUtils.onGetNoteDir(note.noteDirId, note.noteId) :
					NoteUtils.onGetNoteDir(note.bindUserId, note.noteDirId, note.noteId);
			String path = lastPath + note.noteId + ".html";
			// Only an existing file is loaded; a missing file leaves the WebView blank and shows
			// no message.
			if( !TextUtils.isEmpty(path) && new File(path).exists() )
			{
				webView.loadUrl("file:///" + path);
			}
		}
	}
	
	/**
	 * Builds rows in a fixed order: title, created, modified, folder, tags, size, sync state. Does
	 * nothing when loadNote found no note.
	 */
	final void showNoteProps()
	{
		if(note != null)
		{
			List<EJ_LabelContentData> props = new ArrayList<EJ_LabelContentData>();
			
			props.add(new EJ_LabelContentData(getString(R.string.ej_props_title_label), note.noteTitle));	
			
			String createTime = null;
			if(!TextUtils.isEmpty(note.noteCreateTime))
			{
				// The stored time is a number in text form; Long.valueOf throws
				// NumberFormatException for anything else, and an empty value leaves the row's
				// content null.
				long numberTime = Long.valueOf(note.noteCreateTime);
				createTime = AppUtils.formatTime(numberTime, this);
			}
			props.add(new EJ_LabelContentData(getString(R.string.ej_props_create_time_label), createTime));
			
			String modifyTime = null;
			if(!TextUtils.isEmpty(note.noteModifyTime))
			{
				long numberTime = Long.valueOf(note.noteModifyTime);
				modifyTime = AppUtils.formatTime(numberTime, this);
			}			
			props.add(new EJ_LabelContentData(getString(R.string.ej_props_modify_time_label), modifyTime));
						
			String dirName = "";
			if(noteDir != null && !TextUtils.isEmpty(noteDir.dirName))
			{
				dirName = noteDir.dirName;
			}			
			props.add(new EJ_LabelContentData(getString(R.string.ej_props_dir_label), dirName));	
			
			String labels = "";
			// noteDb is opened here when loadNote skipped it for an empty noteId.
			if(noteDb == null)
				noteDb = ValritorApplication.getInstance().getNoteDb();
			// Each tag name is followed by a space, so tags work and home give "work home ". Null
			// or unnamed tags are skipped, and an empty list gives an empty string.
			List<NoteLabel> labelArray = noteDb.onGetNoteLabel(note.noteId);
			if(labelArray != null && !labelArray.isEmpty())
			{
				for(NoteLabel lname : labelArray )
				{
					if(lname != null && !TextUtils.isEmpty(lname.labelName))
						labels += lname.labelName + " ";
				}
			}
			props.add(new EJ_LabelContentData(getString(R.string.ej_props_tag_label), labels));
			
			String size = NoteUtils.FormatFileSize(note.noteSize);	
			props.add(new EJ_LabelContentData(getString(R.string.ej_props_size_label), size));		
			
			String async = getString(R.string.ej_props_no_async_label);
			// Synced means the sync time sorts after the modify time as text, ignoring case. For
			// equal-length digit strings such as 1500 and 1200 that matches numeric order. If
			// either time is missing the not-synced label stays.
			boolean isAsync = !TextUtils.isEmpty(note.noteModifyTime)  && !TextUtils.isEmpty(note.noteSyncTime) && note.noteSyncTime.compareToIgnoreCase(note.noteModifyTime) > 0;
			if( isAsync )
				async = getString(R.string.ej_props_async_label);
			props.add(new EJ_LabelContentData(getString(R.string.ej_props_asyncstate_label), async));		
			
			Intent intent = new Intent(this, EJ_NoteShowInfoActivity.class);
			intent.putExtra("title", getString(R.string.ej_noteinfo_title));
			// The list is an ArrayList, which is Serializable, so it can travel as the "data"
			// extra.
			intent.putExtra("data", (Serializable)props);
			startActivity(intent);
		}
	}
}
