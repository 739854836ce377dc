/*
 * Base for screens that run an action after a period with no touches. On create it starts a
 * background task that counts seconds while the screen is resumed. Resume and every touch reset
 * the count to zero. When the count reaches the timeout (30 by default), the task's true result
 * leads to the subclass's runAfterTimeoutOnUi. Pausing stops the counting without ending the loop,
 * and destroy ends the loop and cancels the task.
 */
package com.pelronix.ui;

import android.os.Bundle;
import android.view.MotionEvent;

import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.utils.LogUtils;

public abstract class MyCheckPointTimedActivity extends MyCheckPointBaseActivity {
    private static final int TIMEOUT = 30;
    private volatile boolean shouldContinue;
    private volatile int time;
    private volatile int timeout = TIMEOUT;
    private volatile boolean paused;
	private BaseAsyncTask timedTask;
    private final boolean LOG = true;

    private void log(int logType, String tag, String message) {
        if (LOG) {
            LogUtils.log(logType, tag, message);
        }
    }

    private void printException(Exception e) {
        if (LOG) {
            LogUtils.printException(e);
        }
    }

    protected synchronized void reset() {
        time = 0;
    }

    public boolean runTimeoutBackground(BaseAsyncTask task) {
        boolean timeoutReached = false;
        // The outer loop waits one second at a time while paused. The inner loop adds one per
        // second while resumed. For example, with a timeout of 30 and no touches, the count
        // reaches 30 after about 30 seconds and the loop exits.
        while (!task.isCancelledBase() && shouldContinue && !timeoutReached) {
            while (!task.isCancelledBase() && !paused && time < timeout) {
                timeIncrement();
                sleep();
            }
            // Leaving the inner loop because of a pause does not count as a timeout, so the outer
            // loop keeps waiting.
            timeoutReached = !task.isCancelledBase() && !paused;
            if (!task.isCancelledBase()) {
                sleep();
            }
        }
        // This is true only if the task was not cancelled and the count reached the timeout while
        // the screen was resumed.
        return !task.isCancelledBase() & timeoutReached;
    }
	private void sleep() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			printException(e);
		}
	}

    private synchronized void timeIncrement() {
        time++;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		shouldContinue = true;
		// The task starts paused, so counting begins only after onResume calls resume.
		paused = true;
		time = 0;
		super.onCreate(savedInstanceState);
		// The task starts with no parameter, and the boolean from the background lambda is passed
		// to runAfterTimeout.
		this.timedTask = BaseAsyncTask.exec(
				null,
				(task, param) -> runTimeoutBackground(task),
				result -> runAfterTimeout((boolean) result)
		);
	}

    private void runAfterTimeout(boolean result) {
        if (result) {
            runAfterTimeoutOnUi();
        }
    }
    protected abstract void runAfterTimeoutOnUi();

    @Override
    protected void onResume() {
        resume();
        super.onResume();
    }

    protected void resume() {
        // The count restarts from zero, so time from before the pause is not carried over.
        reset();
        paused = false;
    }

    @Override
    protected void onPause() {
        pause();
        super.onPause();
    }

    protected void pause() {
        paused = true;
    }

    @Override
    protected void onDestroy() {
        // Stopping the loop and cancelling the task make runTimeoutBackground return false, so the
        // timeout action does not run.
        shouldContinue = false;
        if (timedTask != null) {
            timedTask.cancelBase();
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any touch resets the idle count before the event is dispatched.
        reset();
        return super.dispatchTouchEvent(event);
    }

    /**
     * The background loop reads this on every check, so it takes effect without a restart. A value
     * at or below the current count ends the counting at once.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
