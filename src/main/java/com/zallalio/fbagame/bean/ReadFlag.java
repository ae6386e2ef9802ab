/*
 * Holds one boolean read flag, false until setRead changes it.
 */
package com.zallalio.fbagame.bean;

public class ReadFlag {
  private boolean read;

  public boolean isRead() {
    return read;
  }

  public void setRead(boolean read) {
    this.read = read;
  }
}
