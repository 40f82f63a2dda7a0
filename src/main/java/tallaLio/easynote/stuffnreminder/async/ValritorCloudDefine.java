/*
 * Collects the string constants shared by the cloud sync code: request function names, multipart
 * form field names, and start/end marker strings.
 */
package tallaLio.easynote.stuffnreminder.async;

public interface ValritorCloudDefine {
	public static final String CLUND_SYN_URL_CLUND_SYN = "cloud";
	public static final String CLUND_SYN_URL_CLUND_DEL = "cloudDel";
	public static final String CLUND_SYN_URL_CLUND_SUNC = "cloudSuc";
	public static final String CLUND_SYN_URL_CLUND_IMPORT = "cloudImport";
	public static final String CLUND_SYN_URL_CLUND_DILAT = "cloudDilat";
	public static final String CLUND_SYN_URL_CLUNDINFO = "cloudInfo";

	public static final String CLOUD_SYN_URL_UPLOAD = "cloudUpload";
	public static final String CLOUD_SYN_URL_DOWNLOAD = "cloudDownload";
	
	/**
	 * Same text as the function value that ReminderAsyncUtil sets before committing reminders.
	 */
	public static final String CLOUD_SYN_URL_REMINDER="cloudPrompt";
	
	/**
	 * Form field that carries the CloudHead JSON in every request built by ReminderAsyncUtil.
	 */
	public static final String CLOUD_KEY_HAED = "head";
	
	/**
	 * Form field name used for each reminder JSON part. One part with this name is sent per
	 * changed reminder.
	 */
	public static final String CLOUD_KEY_REMINDERLIST = "promptList";
	/**
	 * Same text as the function value that ReminderAsyncUtil posts after a successful sync.
	 */
	public static final String CLOUD_KEY_REMINDER_SUCC = "cloudPromptSuc";
	
	/**
	 * The markers come in start/end pairs for four kinds: note info, book, label, and note-label
	 * relation.
	 */
	public static final String NOTE_START_INFO = "start_note_info";
	public static final String NOTE_END_INFO = "end_note_info";
	public static final String NOTE_START_BOOK = "start_book_info";
	public static final String NOTE_END_BOOK = "end_book_info";
	public static final String NOTE_START_LABEL = "start_label_info";
	public static final String NOTE_END_LABEL = "end_label_info";
	public static final String NOTE_START_RAL = "start_note_label_rela";
	public static final String NOTE_END_REL = "end_note_label_rela";
}
