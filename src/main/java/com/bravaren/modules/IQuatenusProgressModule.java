package com.bravaren.modules;

/**
 * A module that shows the progress of a task it started.
 */
public interface IQuatenusProgressModule {
    void onTaskStarted();

    void onProgressUpdate(int percent);

    void onTaskFinished();
}
