/*
 * No fields or behaviour; the type alone is what an instance conveys.
 */
package com.zallalio.fbagame.event;

public class ListRefreshEvent {
}
