/*
 * Calls updateViews on the given calendar on whichever thread runs it, with no recalculation
 * first.
 */
package ru.ps.tibetastrology;

class CalendarRefreshRunnable implements Runnable {

	final ACalendar calendar;

	CalendarRefreshRunnable(ACalendar calendar) {
		this.calendar = calendar;
	}

	@Override
	public void run() {
		calendar.updateViews();
	}

}
