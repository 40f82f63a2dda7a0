/*
 * Runs a voice-note panel with a recording layout and a playback layout, and showStateView
 * switches between them. Each start of recording writes a new AMR file named after the current
 * time and adds its path to segments. Pausing stops the recorder and keeps the chronometer text,
 * so the next start carries the counter on from there. buildNoteItem sorts and joins the segments
 * into one file, deletes the pieces and describes the result as a NoteItemInfo. Playback goes
 * through setAudioFile and preparePlayer, and playPosition holds the paused position between runs.
 * Separate listener classes receive this view and drive it through its package-visible fields and
 * methods.
 */
package valritor.note.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import valritor.note.data.NoteItemInfo;
import valritor.note.drawable.DrawableUtil;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 快语音面板，录制、播放语音
 */
public class EJ_StartRecordView extends LinearLayout {
	
	private static final int STATE_IDLE = 0;
	private static final int STATE_RECORDING = 1;
	
	/**
	 * View ids for showStateView; any other value changes no visibility.
	 */
	private static int VIEW_RECORD_STATE = 0x1000;
	static int VIEW_PLAY_STATE = 0x1001;
	
	private ImageView okBtn;
	private ImageView cancelBtn;
	
	
	/** 状态图标 */
	private ImageView micIcon;
	/** 音频电平波形图 */
	private ImageView voiceIcon;
	Context context;
	
	private String durationText = null;
	/**
	 * Set true when recording starts; within this class it is cleared only when startRecorder
	 * fails.
	 */
	boolean isRecording = false;
	MediaRecorder recorder;
	
	/**
	 * Set by pauseRecording so the next startRecording carries the chronometer on from
	 * durationText instead of starting at zero.
	 */
	private boolean resumePending = false;
	/**
	 * Paths of the recorded pieces in the order they were started; null before the first
	 * successful start and again after deleteSegments.
	 */
	private ArrayList<String> segments = null;
	private String baseDir = null;
	
	/**
	 * The file in focus: the segment being recorded, the joined result after buildNoteItem, or the
	 * file given to setAudioFile.
	 */
	File currentFile = null;
	
	ImageView startBtn;
	ImageView pauseBtn;
	TextView totalTimeView;//播放的总时长
	TextView playDurationView;//播放时已播放的时间
	private ImageView stopBtn;
	SeekBar audioSeekBar = null;
	
	MediaPlayer player;
	ImageView playStartBtn;
	ImageView playPauseBtn;
	
	/**
	 * Playback offset in milliseconds, saved by pausePlayback and used by the seekTo in
	 * preparePlayer; resetAll sets it back to zero.
	 */
	int playPosition = 0;
	/** 当前快笔记对应的 NoteInfo 对象 */
	NoteItemInfo noteInfo = null;
	/** 录制开始时间 */
	private long recordStartTime = 0;
	
	private Chronometer recordChronometer ;//计时控件,录音时显示时长
	
	private LinearLayout recordViewLayout;
	private LinearLayout recordToolLayout;
	private RelativeLayout playToolLayout;
	private LinearLayout seekAndTimeLayout;
	private TextView iflyBtn;
	
	private boolean isReady = false;
	
	public EJ_StartRecordView(Context context) {
		super(context);
		initView(context);
	}

	public EJ_StartRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@SuppressLint("NewApi")
	public EJ_StartRecordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public void switchToRecording() {
		showStateView(VIEW_RECORD_STATE);
		startRecording();
		// Once recording has started, the start button is hidden and the pause button shown.
		startBtn.setVisibility(View.INVISIBLE);
		pauseBtn.setVisibility(View.VISIBLE);
	}
	
	private void initView(Context context) {
		this.context = context;
		inflate(context, R.layout.ej_record_activity, this);
		
		// mergeSegments writes the joined file into this directory, the same one startRecorder
		// uses for segments.
		File dir = Environment.getExternalStorageDirectory();
		baseDir = dir.getAbsolutePath();
		
		okBtn = (ImageView) findViewById(R.id.ok_btn_id);
		okBtn.setImageDrawable(DrawableUtil.resStateDrawable(context,
                R.drawable.ej_doodle_save_d, R.drawable.ej_doodle_save_h));
		cancelBtn = (ImageView) findViewById(R.id.cancel_btn_id);
		cancelBtn.setImageDrawable(DrawableUtil.resStateDrawable(context,
                R.drawable.ej_doodle_drop_d, R.drawable.ej_doodle_drop_h));
		micIcon = (ImageView) findViewById(R.id.record_mic_id);
		voiceIcon = (ImageView) findViewById(R.id.record_voice_id);
		startBtn = (ImageView) findViewById(R.id.start_btn);
		startBtn.setImageDrawable(DrawableUtil.resStateDrawable(context,
				R.drawable.ej_record_continue_d, R.drawable.ej_record_continue_h));
		stopBtn = (ImageView) findViewById(R.id.stop_btn);
		stopBtn.setImageDrawable(DrawableUtil.resStateDrawable(context,
				R.drawable.ej_record_stop_d, R.drawable.ej_record_stop_h));
		pauseBtn = (ImageView) findViewById(R.id.pause_btn);
		pauseBtn.setImageDrawable(DrawableUtil.resStateDrawable(context,
				R.drawable.ej_record_pause_d, R.drawable.ej_record_pause_h));
		recordChronometer = (Chronometer) findViewById(R.id.record_duration);
		
		playStartBtn = (ImageView) findViewById(R.id.play_start_btn);
		playStartBtn.setImageDrawable(DrawableUtil.resStateDrawable(this.context,
				R.drawable.ej_record_playbtn_d, R.drawable.ej_record_playbtn_h));
		playPauseBtn = (ImageView) findViewById(R.id.play_pause_btn);
		playPauseBtn.setImageDrawable(DrawableUtil.resStateDrawable(this.context,
				R.drawable.ej_record_pause_d, R.drawable.ej_record_pause_h));
		totalTimeView = (TextView) findViewById(R.id.play_total_time);
		playDurationView = (TextView) findViewById(R.id.play_duration);
		audioSeekBar = (SeekBar) findViewById(R.id.audio_play_seek);
		audioSeekBar.setOnSeekBarChangeListener(seekListener);
		
		recordViewLayout = (LinearLayout) findViewById(R.id.record_view_id);
		seekAndTimeLayout = (LinearLayout) findViewById(R.id.seek_and_time);
		recordToolLayout = (LinearLayout) findViewById(R.id.record_tool_id);
		playToolLayout = (RelativeLayout) findViewById(R.id.play_tool_id);
		iflyBtn = (TextView) findViewById(R.id.ifly_btn);
		iflyBtn.setTextColor(Color.rgb(35, 176, 245));
		iflyBtn.setBackgroundDrawable(DrawableUtil.resStateDrawable(this.context,
            R.drawable.ifly_btn, R.drawable.ifly_btn_h));
		iflyBtn.setVisibility(View.GONE);
		
		bindClickListeners();
	}
	
	private void bindClickListeners() {
		okBtn.setOnClickListener(new SaveClickListener(this));
		cancelBtn.setOnClickListener(new CancelClickListener(this));
		iflyBtn.setOnClickListener(new NoopClickListener(this));
		startBtn.setOnClickListener(new RecordStartListener(this));
		pauseBtn.setOnClickListener(new RecordCancelListener(this));
		stopBtn.setOnClickListener(new PlayClickListener2(this));
		playStartBtn.setOnClickListener(new PlayStartListener(this));
		playPauseBtn.setOnClickListener(new PlayBackListener(this));
	}
	
	final NoteItemInfo buildNoteItem() {
		NoteItemInfo info = null;
		if (segments != null && !segments.isEmpty()) {
			// The sort matters because mergeSegments copies in list order; the paths share one
			// directory and end in millisecond timestamps of equal length, so string order is
			// recording order.
			Collections.sort(segments);
			
			mergeSegments(segments);
		}
		// Returns null when currentFile is unset or is not a regular file, for example when the
		// only start attempt failed.
		if (currentFile != null && currentFile.isFile()) {
			info = new NoteItemInfo();
			info.fileName = currentFile.getName();
			info.fileSize = currentFile.length();
			info.picTempPath = currentFile.getAbsolutePath();
			info.modifyTime = String.valueOf(System.currentTimeMillis());
		}
		return info;
	}
	
	final void startRecording() {
		isRecording = true;
		startRecorder();
		if (resumePending) {
			resumePending = false;
			long startTime = 0;
			// Example: "1:02:05" gives 3600000 + 120000 + 5000 = 3725000 ms, and "02:05" gives
			// 125000 ms.
			if (! TextUtils.isEmpty(durationText)) {
				String[] parts = durationText.split(":");
				if (parts.length == 3) {// 1:1:1 -- H:m:s
					startTime = Long.parseLong(parts[0]) * 60 * 60 * 1000
							+ Long.parseLong(parts[1]) * 60 * 1000 + Long.parseLong(parts[2]) * 1000;
				} else if (parts.length == 2) {//m:s
					startTime = Long.parseLong(parts[0]) * 60 * 1000
							+ Long.parseLong(parts[1]) * 1000;
				} else if (parts.length == 1) {//s
					startTime = Long.parseLong(parts[0]) * 1000;
				}
			}
			recordChronometer.start();
			// Setting the base this far back makes the counter read the paused total and keep
			// counting from there; it overrides the zero base that startRecorder just set.
			recordChronometer.setBase(SystemClock.elapsedRealtime() - startTime);
		}
		// currentFile is null here when startRecorder failed, so a failed start adds no segment.
		if (currentFile != null && !TextUtils.isEmpty(currentFile.getAbsolutePath())) {
			if (segments == null) {
				segments = new ArrayList<String>();
			}
			segments.add(currentFile.getAbsolutePath());
		}
		// Only a call made while recordThread is still null starts the amplitude thread.
		if (recordThread == null) {
			startAmplitudePolling();
		}
	}
	
	private void startRecorder() {
		try {
			// Releases any recorder still held before a new one replaces it.
			stopRecorder();
			long current = System.currentTimeMillis();
			String timeStr = Long.toString(current);
			String fileName = timeStr + ".amr";
			String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
			// The name is the current millisecond time plus the extension, for example
			// 1234567890123.amr.
			currentFile = new File(dir + "/" + fileName);
			recorder = new MediaRecorder();
			recorder.setOnErrorListener(recorderErrorListener);
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			
			recorder.setOutputFile(currentFile.getAbsolutePath());
			recorder.getMaxAmplitude();
			recorder.prepare();
			
			// The chronometer starts from zero here; startRecording moves its base afterwards when
			// resuming.
			recordChronometer.setFormat("%s");
			recordChronometer.setBase(SystemClock.elapsedRealtime());
			recordChronometer.start();
			recorder.start();
			startRecordAnim();
		} catch (Exception e) {
			e.printStackTrace();
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
			recordChronometer.stop();
			currentFile = null;
			isRecording = false;
		}
	}
	
	/**
	 * The chronometer and animation are stopped only when a recorder existed. The recorder is
	 * released even if stop() throws.
	 */
	public void stopRecorder() {
		try {
			if (recorder != null) {
				try {
					recorder.stop();
				} finally {
					recorder.release();
					recorder = null;
					recordChronometer.stop();
					stopRecordAnim();
				}
			}
		} catch (Exception e) {
			// Exceptions from stop() arrive here after the finally block has released the
			// recorder, so callers carry on.
			e.printStackTrace();
		}
	}
	
	final void pauseRecording() {
		try {
			String duration = null;
			if (recordChronometer != null) {
				// The text is read before stopRecorder stops the chronometer and is written back
				// so the shown time stays fixed; startRecording later parses it as H:MM:SS, MM:SS
				// or S.
				duration = recordChronometer.getText().toString();
				recordChronometer.setText(duration);
			}
			stopRecorder();
			resumePending = true;
			durationText = duration;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void startRecordAnim() {
		if (recordingAnim == null) {
			recordingAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.ej_recording_anim);
		}
		micIcon.setImageDrawable(recordingAnim);
		recordingAnim.start();
	}
	
	private void stopRecordAnim() {
		if (recordingAnim != null) {
			recordingAnim.stop();
		}
		micIcon.setImageResource(R.drawable.ej_record_mic_0);
	}
	
	/**
	 * Zero or a negative level shows the first icon; a positive level indexes the six-entry table
	 * directly, so callers must keep it at most 5.
	 */
	void setVoiceLevel(int level) {
		if (level <= 0) {
			voiceIcon.setImageResource(voiceLevelIcons[0]);
		} else {
			voiceIcon.setImageResource(voiceLevelIcons[level]);
		}
		voiceIcon.invalidate();
	}
	
	private AnimationDrawable recordingAnim = null;
	private Thread recordThread = null;
	
	private void startAmplitudePolling() {
		recordThread = new Thread(new AmplitudeUpdater(this));
		recordThread.start();
	}

	public void mergeSegments(List fileList) {
		long current = System.currentTimeMillis();
		String timeStr = Long.toString(current);
		// currentFile is pointed at the new file before any copying, so it moves off the last
		// segment even if copying fails.
		currentFile  = new File(baseDir, timeStr + ".amr");
		FileOutputStream out = null;
		if (! currentFile.exists()) {
			try {
				currentFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			out = new FileOutputStream(currentFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If the output cannot be opened, the method returns and the pieces stay on disk and in
		// the list.
		if (out == null) {
			return;
		}
		for (int i = 0; i < fileList.size(); i++) {
			File f = new File((String)fileList.get(i));
			try {
				FileInputStream in = new FileInputStream(f);
				byte[] b = new byte[in.available()];
				int len = b.length;
				// 后续片段跳过 6 字节的 AMR 文件头
				if (i == 0) {
					// The first piece is copied with its header, so the joined file starts with
					// exactly one header.
					while (in.read(b) > 0) {
						out.write(b, 0, len);
					}
				} else {
					while (in.read(b) > 0) {
						out.write(b, 6, len-6);
					}
				}
				out.flush();
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The pieces are deleted even if some copies failed; only the early return above keeps
		// them.
		deleteSegments();
	}
	
	private void deleteSegments() {
		if (segments != null && !segments.isEmpty()) {
			try {
				for (int i = 0; i < segments.size(); i++) {
					File f = new File(segments.get(i));
					if (f.exists()) {
						f.delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			segments.clear();
			// Nulling the list lets startRecording create a fresh one for the next take.
			segments = null;
		}
	}
	
	OnRecordListener recordListener = null;
	
	public interface OnRecordListener {
		void onRecordDiscarded();
		void onRecordSaved(NoteItemInfo noteInfo, String filePath);
		void onRecordMerged(NoteItemInfo noteInfo, String filePath);
	}
	
	public void setRecordListener(OnRecordListener l) {
		this.recordListener = l;
	}
	
	private MediaRecorder.OnErrorListener recorderErrorListener = new RecordErrorListener(this);
	
	private static final int[] voiceLevelIcons = new int[] {
	        R.drawable.ej_record_voice_1,
	        R.drawable.ej_record_voice_2,
	        R.drawable.ej_record_voice_3,
	        R.drawable.ej_record_voice_4,
	        R.drawable.ej_record_voice_5,
	        R.drawable.ej_record_voice_6,
	};

	private static final int MAX_SAMPLE_VALUE = 32767;
	
	public Handler handler = new RecordProgressHandler(this);

	
	/**
	 * Returns to a blank state (the next recording builds its own item) and stops any recorder and
	 * player. The seek bar and playback
	 * position are cleared only if a player existed.
	 */
	final void resetAll() {
		stopRecorder();
		deleteSegments();
		resumePending = false;
		durationText = null;
		noteInfo = null;
		recordChronometer.stop();
		recordChronometer.setText("00:00");
		if (player != null) {
			player.stop();
			audioSeekBar.setProgress(0);
			handler.removeMessages(1);
			player.release();
			player = null;
			playPosition = 0;
		}
	}
	
	/*
	 * 播放相关功能
	 */
	
	public void setAudioFile(String path) {
		if (!TextUtils.isEmpty(path)) {
			// currentFile is replaced even when the path does not exist; only an existing file
			// goes on to preparePlayer.
			currentFile = new File(path);
			if (currentFile.exists()) {
				preparePlayer();
			}
		}
	}
	
	private void preparePlayer() {
		if (currentFile != null) {
			int fileSize = 0;
			try {
				FileInputStream fis = new FileInputStream(currentFile);
				// Size in whole kilobytes: a file under 1024 bytes, for example 900 bytes, gives 0
				// and is rejected with a toast, and so is a file whose stream cannot be opened.
				fileSize = fis.available() / 1024;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (fileSize == 0) {
				AppUtils.showToast("invalid file", context);
				return;
			}
		}
		if (currentFile == null || !currentFile.exists()) {
			return;
		}
		// The previous player is released before a new one is created, so only one player is held
		// at a time.
		if (player != null) {
			player.release();
			player = null;
		}
		try {
			String audioPath = currentFile.getPath(); 
			Uri uri = Uri.parse(audioPath);
			// MediaPlayer.create returns a player that is already prepared, which is why its
			// duration can be read before the prepare call below.
			player = MediaPlayer.create(context, uri);
			player.setOnErrorListener(playerErrorListener);
			player.setOnPreparedListener(playerPreparedListener);
			player.setOnCompletionListener(playerCompletionListener);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			
			long duration = player.getDuration();
			if (duration > 0) {
				String timeStr = formatDuration(duration);
				if (!TextUtils.isEmpty(timeStr)) {
					totalTimeView.setText(timeStr);
				}
			}
			// Stopping and preparing again lets seekTo jump to the saved playPosition before
			// playback starts; a position of 0 plays from the beginning.
			player.stop();
			player.prepare();
			player.seekTo(playPosition);
			player.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private MediaPlayer.OnErrorListener playerErrorListener = new PlayErrorListener(this);
	
	private MediaPlayer.OnPreparedListener playerPreparedListener = new PlayPreparedListener(this);
	
	/**
	 * Example: 3725000 ms gives 3725 s, then 62 min 5 s, then 1 h 2 min, printed as 01:02:05.
	 * Milliseconds are cut off to whole seconds, and hours above 99 print with more than two
	 * digits.
	 */
	static String formatDuration(Long millis) {
		int sec = millis.intValue() / 1000;
		int min = 0;
		if (sec >= 60) {
			min = sec / 60;
			sec = sec % 60;
		}
		int hour = 0;
		if (min >= 60) {
			hour = min / 60;
			min = min % 60;
		}
		
		return twoDigits(hour) + ":" + twoDigits(min) + ":"
				+ twoDigits(sec);
	}
	
	private static String twoDigits(int n) {
		return (n < 10) ? ("0" + n) : ("" + n);
	}
	
	MediaPlayer.OnCompletionListener playerCompletionListener = new PlayCompletionListener(this);
	
	/**
	 * Saving the position lets a later preparePlayer resume from the same point.
	 */
	final void pausePlayback() {
		if (player != null) {
			player.pause();
			playPosition = player.getCurrentPosition();
		}
	}
	
	// 播放时 SeekBar 拖拽监听
	private SeekBar.OnSeekBarChangeListener seekListener = new ProgressSeekListener(this);
	
	final void showStateView(int stateId) {
		if (VIEW_RECORD_STATE == stateId) {
			seekAndTimeLayout.setVisibility(View.GONE);
			playToolLayout.setVisibility(View.GONE);
			recordViewLayout.setVisibility(View.VISIBLE);
			recordToolLayout.setVisibility(View.VISIBLE);
		} else if (VIEW_PLAY_STATE == stateId) {
			seekAndTimeLayout.setVisibility(View.VISIBLE);
			playToolLayout.setVisibility(View.VISIBLE);
			recordViewLayout.setVisibility(View.GONE);
			recordToolLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returning true consumes every touch, so none passes on to the panel's parent.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
