/*
 * Comparator that sorts reminders by their promptTimeExt text, parsed with the pattern yyyy-MM-dd
 * HH:mm, so earlier prompt times come first.
 */
package tallaLio.easynote.stuffnreminder;

import tallaLio.easynote.stuffnreminder.database.ReminderModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

/**
 * 按提醒时间的大小比较
 * 
 */
class PromptTimeComparator implements Comparator {
    final EasyNotePromptCalendarActivity activity;

    PromptTimeComparator(EasyNotePromptCalendarActivity easyNotePromptCalendarActivity) {
        activity = easyNotePromptCalendarActivity;
    }

    /**
     * Orders reminders by promptTimeExt ("yyyy-MM-dd HH:mm"), earliest first. Equal times give 0,
     * and a parse failure on either side gives 0 after printing the stack trace.
     */
    @Override
    public int compare(Object object, Object object1) {
        int result = 0;
        // The formatter is lenient by default, so an out-of-range field such as month 13 rolls
        // into the next year instead of failing the parse.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        ReminderModel reminder1 = (ReminderModel) object;
        ReminderModel reminder2 = (ReminderModel) object1;
        try {
            // Each string is parsed again for the before test; for example, 09:00 against 10:00 on
            // the same day fails the after test, passes before, and gives -1.
            if (format.parse(reminder1.promptTimeExt).after(format.parse(reminder2.promptTimeExt))) {
                result = 1;
            } else if (format.parse(reminder1.promptTimeExt).before(format.parse(reminder2.promptTimeExt))) {
                result = -1;
            } else {
                result = 0;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            result = 0;
        }
        return result;
    }
}
