package ru.ps.tibetastrology;

/**
 * Lets ASetTimePos.showCurrentPosition be scheduled wherever a Runnable is accepted.
 */
class TimePosRunner implements Runnable {
    final ASetTimePos pos;

    TimePosRunner(ASetTimePos timePos) {
        this.pos = timePos;
    }

    @Override
    public void run() {
        this.pos.showCurrentPosition();
    }
}
