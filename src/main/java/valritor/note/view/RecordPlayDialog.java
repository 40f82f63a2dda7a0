/*
 * Plays one audio file in a dialog with play, pause and OK buttons, a seek bar and two time
 * labels. onCreate builds the views, sizes the window, binds the buttons and starts playing path
 * at once. Each play creates a new MediaPlayer and seeks to the saved position. Pause stores that
 * position, while stop, the back key, OK and completion release the player and reset the position
 * to zero. A Handler loop refreshes the seek bar and the elapsed label every 100 ms while a player
 * exists.
 */
package valritor.note.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import valritor.note.drawable.DrawableUtil;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.MediaUtils;

import java.io.File;
import java.io.FileInputStream;

/**
 * Audio record Play Dialog
 * 
 * 
 */
public class RecordPlayDialog extends Dialog {

	/**
	 * The only message type; each one refreshes progress and schedules the next.
	 */
	private static final int MSG_PROGRESS = 1;

	Context context;
	ImageView startButton;
	ImageView pauseButton;
	private TextView totalTimeView;
	TextView durationView;
	SeekBar seekBar = null;
	private TextView okButton = null;

	MediaPlayer player;

	File file = null;
	/**
	 * Playback offset in milliseconds, kept between a pause and the next play; it is zero after
	 * stop or completion.
	 */
	int position = 0;

	String path = null;

	/**
	 * RecordPlayDialog Constructor
	 * @param context
	 */
	public RecordPlayDialog(Context context) {
		super(context, R.style.transparent);
		this.context = context;
	}
	
	/**
	 * RecordPlayDialog Constructor
	 * 
	 * @param context
	 * @param path
	 */
	public RecordPlayDialog(Context context, String path) {
		super(context, R.style.transparent);
		this.context = context;
		this.path = path;
	}

	/**
	 * Takes effect at the next onCreate or play press; it does not reload a player that is already
	 * running.
	 */
	public void setPath(String path) {
		this.path = path;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ej_record_play_activity);

		initViews();

		setDialogWidth();

		bindListeners();

		loadFile(path);
	}

	/**
	 * set Dialog width
	 */
	private void setDialogWidth() {
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		int screenWidth = MediaUtils.getScreenWidth(context);
		// Width and screen ratio
		final double width = 0.9;
		// Example: a 1080 px wide screen gives a 972 px wide dialog.
		params.width = (int) (width * screenWidth);
		this.getWindow().setAttributes(params);
	}

	/**
	 * init views
	 */
	private void initViews() {
		okButton = (TextView) this.findViewById(R.id.ok_btn_id);
		okButton.setBackgroundDrawable(DrawableUtil.resStateDrawable(context,
				R.drawable.ej_box_down_whole, R.drawable.ej_box_down_whole_h));

		startButton = (ImageView) this.findViewById(R.id.start_btn);
		startButton.setImageDrawable(DrawableUtil.resStateDrawable(context,
				R.drawable.ej_record_playbtn_d, R.drawable.ej_record_playbtn_h));

		pauseButton = (ImageView) this.findViewById(R.id.pause_btn);
		pauseButton.setImageDrawable(DrawableUtil.resStateDrawable(context,
				R.drawable.ej_record_pause_d, R.drawable.ej_record_pause_h));

		totalTimeView = (TextView) this.findViewById(R.id.play_total_time);
		durationView = (TextView) this.findViewById(R.id.play_duration);

		seekBar = (SeekBar) this.findViewById(R.id.audio_play_seek);
		seekBar.setOnSeekBarChangeListener(seekListener);
	}

	/**
	 * bindListeners
	 */
	private void bindListeners() {
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				stopPlayback();
				RecordPlayDialog.this.dismiss();
			}
		});

		// Resuming rebuilds the player from path through loadFile, which seeks to the position
		// saved by pause.
		startButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startButton.setVisibility(View.GONE);
				pauseButton.setVisibility(View.VISIBLE);
				loadFile(path);
			}
		});

		pauseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startButton.setVisibility(View.VISIBLE);
				pauseButton.setVisibility(View.GONE);
				pausePlayback();
			}
		});
	}

	/**
	 * According to the path of load file, and prepare player
	 * 
	 * @param path
	 */
	public void loadFile(String path) {
		// Does nothing for a null or empty path or for a file that does not exist.
		if (!TextUtils.isEmpty(path)) {
			file = new File(path);
			if (file.exists()) {
				preparePlayer();
			}
		}
	}

	/**
	 * preparePlayer
	 */
	private void preparePlayer() {
		if (file != null) {
			// Get the size of file
			int size = 0;
			try {
				FileInputStream fis = new FileInputStream(file);
				size = fis.available();
				size = size / 1024;// KB
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (size == 0) {
				AppUtils.showToast("invalid file", context);
				return;
			}
		}

		if (file != null && file.exists()) {

			// Drops any earlier player so that only one holds the audio at a time.
			if (player != null) {
				player.release();
				player = null;
			}

			try {
				// Create from a file path
				Uri contentUri = Uri.parse(file.getPath());
				// MediaPlayer.create returns an already prepared player, which replaces the one
				// released above; if create returns null the next call throws and the catch below
				// swallows it.
				player = MediaPlayer.create(context, contentUri);

				player.setOnErrorListener(errorListener);
				player.setOnPreparedListener(preparedListener);
				player.setOnCompletionListener(completionListener);

				player.setAudioStreamType(AudioManager.STREAM_MUSIC);

				// Duration is in milliseconds; a value of 0 or less leaves the total-time label
				// unchanged.
				long duration = player.getDuration();
				if (duration > 0) {
					String strDuration = formatDuration(duration);
					if (!TextUtils.isEmpty(strDuration)) {
						totalTimeView.setText(strDuration);
					}
				}

				player.stop();
				player.prepare();
				// Resumes at the saved offset, which is 0 on a first play.
				player.seekTo(position);
				player.start();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * pausePlayback
	 */
	final void pausePlayback() {
		// Stores the current offset in milliseconds for the next play, which builds a new player
		// and seeks there.
		if (player != null) {
			player.pause();
			position = player.getCurrentPosition();
		}
	}

	/**
	 * Format duration
	 * 
	 * @param data
	 * @return
	 */
	private static String formatDuration(final Long data) {
		// Turns milliseconds into hh:mm:ss. For example, 3725000 ms is 3725 s, which is 62 min 5 s
		// and then 1 h 2 min, printed as 01:02:05. Hours are not capped, so 100 h prints as 100.
		int mCurrentSec = 0;
		int mCurrentHour = 0;
		int mCurrentMin = 0;
		mCurrentSec = data.intValue() / 1000; /* unit:second */

		if (mCurrentSec >= 60) {
			mCurrentMin = mCurrentSec / 60; /* unit:min */
			mCurrentSec = mCurrentSec % 60;
		}

		if (mCurrentMin >= 60) {
			mCurrentHour = mCurrentMin / 60; /* unit:hour */
			mCurrentMin = mCurrentMin % 60;
		}

		return padTwoDigits(mCurrentHour) + ":" + padTwoDigits(mCurrentMin)
				+ ":" + padTwoDigits(mCurrentSec);
	}

	/**
	 * padTwoDigits
	 * 
	 * @param n
	 * @return
	 */
	private static String padTwoDigits(final int n) {
		// 7 becomes 07; values of 10 or more print unchanged.
		return (n < 10) ? ("0" + n) : (n + "");
	}

	/**
	 * Back stops and releases the player before the default handling closes the dialog.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			stopPlayback();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * stopPlayback
	 */
	final void stopPlayback() {
		if (player != null) {
			player.stop();

			// Removing the queued progress messages ends the 100 ms refresh loop.
			seekBar.setProgress(0);
			handler.removeMessages(MSG_PROGRESS);

			player.release();
			player = null;

			// A later play then starts from the beginning.
			position = 0;
		}
	}

	/**
	 * OnCompletionListener
	 */
	MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

		// Releases the finished player and resets the seek bar, the refresh loop, the offset and
		// the elapsed label. It then builds an unstarted player for the same file and shows the
		// play button again. The error dialog below also calls this to reset the dialog's state.
		@Override
		public void onCompletion(MediaPlayer mp) {
			try {
				if (player != null) {
					player.stop();
					player.release();
					player = null;

					seekBar.setProgress(0);
					handler.removeMessages(MSG_PROGRESS);

					// Reset position
					position = 0;
					durationView.setText("00:00:00");

					if (file != null && file.exists()) {
						if (player != null) {
							player.release();
							player = null;
						}

						try {
							Uri contentUri = Uri.parse(file.getPath());
							player = MediaPlayer.create(context, contentUri);

							player.stop();
							player.prepare();

						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					// Runs whether or not creating the new player succeeded, so the controls
					// return to the play state.
					pauseButton.setVisibility(View.GONE);
					startButton.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * onPrepared
	 */
	private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {

		// Sets the seek bar range to the duration in milliseconds, shows that duration as hh:mm:ss
		// (for example, 3725000 ms as 01:02:05), then starts the refresh loop.
		@Override
		public void onPrepared(MediaPlayer mp) {
			try {
				if (player != null) {

					int duration = player.getDuration();

					seekBar.setMax(duration);

					int totalSec = duration / 1000;
					int totalMin = totalSec / 60;
					int totalHour = totalMin / 60;
					int mCurrentSec = totalSec % 60;
					int mCurrentMin = totalMin % 60;
					durationView.setText(String.format("%02d:%02d:%02d",
							totalHour, mCurrentMin, mCurrentSec));

					handler.sendEmptyMessage(MSG_PROGRESS);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * onError
	 */
	private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {

		// Returning true marks the error as handled, so MediaPlayer does not call the completion
		// listener itself; the button of the non-cancelable alert does that to reset the dialog.
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			new AlertDialog.Builder(context)
					.setTitle(R.string.record_play_error_title)
					.setMessage(R.string.record_play_error_text_unknown)
					.setPositiveButton(R.string.record_error_button,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									if (completionListener != null
											&& player != null) {
										completionListener
												.onCompletion(player);
									}
								}
							}).setCancelable(false).show();
			return true;
		}
	};

	/**
	 * OnSeekBarChangeListener
	 */
	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

		// Acts only on user drags. Progress is in milliseconds because the range was set to the
		// duration. After seeking, it reads back the player's offset, shows it as hh:mm:ss and
		// queues a refresh.
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			try {
				if (fromUser && player != null) {
					player.seekTo(progress);

					position = player.getCurrentPosition();
					int totalSec = position / 1000;
					int totalMin = totalSec / 60;
					int totalHour = totalMin / 60;
					int mCurrentSec = totalSec % 60;
					int mCurrentMin = totalMin % 60;
					durationView.setText(String.format("%02d:%02d:%02d",
							totalHour, mCurrentMin, mCurrentSec));

					// Send message
					if (handler != null) {
						handler.sendEmptyMessage(MSG_PROGRESS);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};

	/**
	 * Handler
	 */
	public Handler handler = new Handler() {

		// The Handler is created without a Looper, so it runs on the thread that built the dialog
		// and updates the views from there.
		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case MSG_PROGRESS:
					try {

						// The loop continues only while a player exists; stopPlayback and
						// completion set it to null and remove the queued messages.
						if (player != null) {
							position = player.getCurrentPosition();
							int currentPosition = player.getCurrentPosition();

							// The bar is moved only while the offset is below the duration, so it
							// is not set to the full length here.
							if (currentPosition < player.getDuration()) {
								seekBar.setProgress(currentPosition);
							}

							int totalSec = currentPosition / 1000;
							int totalMin = totalSec / 60;
							int totalHour = totalMin / 60;
							int mCurrentSec = totalSec % 60;
							int mCurrentMin = totalMin % 60;
							// Shows the elapsed time in the same hh:mm:ss form as the total, for
							// example 65400 ms as 00:01:05.
							durationView
									.setText(String.format("%02d:%02d:%02d",
											totalHour, mCurrentMin, mCurrentSec));

							// Continue sending 100 milliseconds after execution
							sendEmptyMessageDelayed(MSG_PROGRESS, 100);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				}
				super.handleMessage(msg);
			}
		}
	};
}
