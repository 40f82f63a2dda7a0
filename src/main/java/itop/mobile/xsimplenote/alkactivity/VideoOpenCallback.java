/*
 * Play callback that opens a video file through an ACTION_VIEW intent, with the MIME type built
 * from the file extension.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import valritor.note.view.EJ_RecordShowView;

class VideoOpenCallback implements EJ_RecordShowView.RecordShowListener{
  /**
   * 当前的AlkNoteEditActivity
   */
  final AlkNoteEditActivity activity;
  
  private final String path;
  
  VideoOpenCallback(final AlkNoteEditActivity activity,final String path){
    this.activity = activity;
    this.path = path;
  }
  
  @Override
  public void onPlay() {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    String type = "";
    // Matching ignores case; for example, "clip.MP4" gives "video/mp4". An unlisted extension
    // leaves the type empty, giving just "video/".
    if(path.toLowerCase().endsWith(".mp4")){
      type = "mp4";
    }else if(path.toLowerCase().endsWith(".3gp")){
      type = "3gp";
    }else if(path.toLowerCase().endsWith(".mov")){
      type = "mov";
    }else if(path.toLowerCase().endsWith(".wmv")){
      type = "wmv";
    }
    
    intent.setDataAndType(Uri.fromFile(new File(path)), "video/" + type);
    // startActivity throws ActivityNotFoundException when no app accepts the intent.
    activity.startActivity(intent);
  }

}
