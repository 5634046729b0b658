/*
 * Posted by CalendarRefreshTask to the UI thread after recalculation, it updates that task's
 * calendar views.
 */
package ru.ps.tibetastrology;

class CalendarRefreshFinishTask implements Runnable {

	final CalendarRefreshTask parent;

	CalendarRefreshFinishTask(CalendarRefreshTask calendarRefreshTask) {
		parent = calendarRefreshTask;
	}

	@Override
	public void run() {
		parent.calendar.updateViews();
	}

}
