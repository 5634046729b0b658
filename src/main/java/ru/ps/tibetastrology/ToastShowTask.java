/*
 * Shows the owner's prepared position toast; posted to the UI thread from the poll thread.
 */
package ru.ps.tibetastrology;

class ToastShowTask implements Runnable {

	final LocationActivity owner;

	ToastShowTask(LocationActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.toast.show();
	}

}
