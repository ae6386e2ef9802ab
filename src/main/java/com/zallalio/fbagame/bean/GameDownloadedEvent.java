/*
 * Carries no data; a receiver can tell it apart only by its class.
 */
package com.zallalio.fbagame.bean;

public class GameDownloadedEvent {
}
