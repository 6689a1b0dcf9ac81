// Stand-in for the maker's request library (com.ky.syntask): a thread that a screen can cancel.
package com.ky.syntask;

public class XThread extends Thread {
    private volatile boolean cancelled;

    /** A thread interrupted by its screen reports nothing back, even when its work had ended. */
    @Override
    public void interrupt() {
        cancelled = true;
        super.interrupt();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isFinished() {
        return getState() == State.TERMINATED;
    }
}
