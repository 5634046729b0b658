/*
 * Recalculates the calendar with the given flag on the running thread, then hands the view update
 * to the UI thread through CalendarRefreshFinishTask.
 */
package ru.ps.tibetastrology;

class CalendarRefreshTask implements Runnable {

	private final boolean refreshFlag;
	final ACalendar calendar;

	CalendarRefreshTask(ACalendar calendar, boolean b) {
		this.calendar = calendar;
		refreshFlag = b;
	}

	@Override
	public void run() {
		calendar.recalculateAll(refreshFlag);
		calendar.runOnUiThread(new CalendarRefreshFinishTask(this));
	}

}
