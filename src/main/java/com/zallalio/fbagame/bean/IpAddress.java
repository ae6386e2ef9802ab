/*
 * Holds one ip string, readable through the public field or the getter.
 */
package com.zallalio.fbagame.bean;

public class IpAddress {
    public String ip;

    public IpAddress(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }
}
