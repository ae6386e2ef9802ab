/*
 * Carries no data; only the class type itself tells its instances apart.
 */
package com.zallalio.fbagame.activity.netui.model;

public class NetStartEvent {
}
