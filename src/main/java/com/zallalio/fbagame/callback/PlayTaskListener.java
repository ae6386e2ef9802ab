/*
 * Two callbacks: onTaskStart takes nothing, and onTaskReady receives a PlayTaskInfo.
 */
package com.zallalio.fbagame.callback;

import com.zallalio.fbagame.model.PlayTaskInfo;

public interface PlayTaskListener {
    void onTaskStart();
    void onTaskReady(PlayTaskInfo taskInfo);
}
