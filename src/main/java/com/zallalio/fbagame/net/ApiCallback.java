package com.zallalio.fbagame.net;

/**
 * The callback GuideActivity passes to ApiClient; the same contract as ResponseCallback.
 */
public abstract class ApiCallback<T> extends ResponseCallback<T> {
}
