/*
 * Stand-in for zip4j 1.x's progress monitor (net.lingala.zip4j.progress.ProgressMonitor), in place of
 * zip4j 1.3.3, which lacks the OnUpdateWorkCompletedListener the code calls: counts the work of the
 * current operation (bytes) and tells the listener after each update.
 */
package net.lingala.zip4j.progress;

public class ProgressMonitor {

    public interface OnUpdateWorkCompletedListener {

        /**
         * @param workCompleted bytes done in the current operation
         * @param totalWork     bytes of the whole operation
         * @param percentDone   workCompleted over totalWork, 0..100
         */
        void onUpdateWorkCompleted(long workCompleted, long totalWork, int percentDone);
    }

    private final OnUpdateWorkCompletedListener listener;
    private long totalWork;
    private long workCompleted;

    public ProgressMonitor(OnUpdateWorkCompletedListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a new operation of totalWork bytes.
     */
    public void setTotalWork(long totalWork) {
        this.totalWork = totalWork;
        this.workCompleted = 0;
    }

    public void updateWorkCompleted(long workedOn) {
        workCompleted += workedOn;
        if (listener != null) {
            int percentDone = totalWork > 0 ? (int) Math.min(100, workCompleted * 100 / totalWork) : 100;
            listener.onUpdateWorkCompleted(workCompleted, totalWork, percentDone);
        }
    }
}
