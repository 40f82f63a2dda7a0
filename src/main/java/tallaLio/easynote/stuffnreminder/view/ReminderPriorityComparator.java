/*
 * Orders reminders in three steps. Tasks in state "未完成" come before tasks in "已完成", and the rest
 * are ordered by ascending taskType. Within taskType 1, a later easyNoteTime comes first. Within
 * other types, the promptTimeExt closer to the current time comes first, parsed with the list
 * view's dateTimeFormat.
 */
package tallaLio.easynote.stuffnreminder.view;

import tallaLio.easynote.stuffnreminder.database.ReminderModel;

import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;

class ReminderPriorityComparator implements Comparator {
	final EasyNotePromptListActivityView outerView;
	ReminderPriorityComparator(EasyNotePromptListActivityView pv) {
		outerView = pv;
	}
	@Override
	public int compare(Object lhs, Object rhs) {
		Date curDat = new Date();
		ReminderModel lm = (ReminderModel)lhs;
		ReminderModel rm = (ReminderModel)rhs;
	       // Only these exact state pairs are ranked here. Any other pairing falls through to the
	       // taskType comparison.
	       if ((lm.taskState.equals("已完成")) && (rm.taskState.equals("未完成")))
	         return 1;
	       
	       if ((lm.taskState.equals("未完成")) && (rm.taskState.equals("已完成"))) {
	         return -1;
	       }

	       if (lm.taskType == rm.taskType) {
	    	   if(lm.taskType == 1) {
	    		   // easyNoteTime is read as epoch milliseconds in text form. Long.parseLong
	    		   // throws NumberFormatException on any other text.
	    		   long ll = Long.parseLong(lm.easyNoteTime);
	    		   Date ld1 = new Date(ll);
	    		   Date ld2 = new Date(Long.parseLong(rm.easyNoteTime));
	    		   if(ld1.before(ld2)) {
	    			   return 1;
	    		   }else if(ld1.after(ld2)){
	    			   return -1;
	    		   }
	    		   return 0;
	    	   }
	    	   
	    	   else {
	    		   Date ld = null;
	    		   Date rd = null;
	    		   try {
	    			   ld = outerView.dateTimeFormat.parse(lm.promptTimeExt);
	    			   rd = outerView.dateTimeFormat.parse(rm.promptTimeExt);
	    			   
	    		   } catch (ParseException e) {
	    			   // If either text fails to parse, the two reminders count as equal.
	    			   return 0;
	    		   }

	    			   // The distance ignores direction, so a time 5 minutes past ranks ahead of
	    			   // one 10 minutes ahead.
	    			   long lt = Math.abs(ld.getTime() - curDat.getTime());
	    			   long rt = Math.abs(rd.getTime() - curDat.getTime());
	    			   if(lt > rt )
	    				   return 1;
	    			   else if(lt < rt )
	    				   return -1;
	    			   else return 0;
	    		   }
	    	   }
		  if(lm.taskType > rm.taskType)
			  return 1;
		  else if(lm.taskType == rm.taskType) {
			  return 0;
		  }
		   return -1;
	}
}
