/*
 * An empty type whose instances carry no state of their own.
 */
package com.zallalio.fbagame.bean;

public class GameListChangedEvent {
}
