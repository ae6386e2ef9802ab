/*
 * Holds two strings, appHost and dataHost, set and read without checks; toString puts both in
 * quotes, so a null host prints as appHost='null'.
 */
package com.zallalio.fbagame.model;

public class ConfigInfo {
    private String appHost;
    private String dataHost;

    public String getAppHost() {
        return this.appHost;
    }

    public String getDataHost() {
        return this.dataHost;
    }

    public void setAppHost(String appHost) {
        this.appHost = appHost;
    }

    public void setDataHost(String dataHost) {
        this.dataHost = dataHost;
    }

    @Override
    public String toString() {
        return "ConfigInfo{appHost='" + this.appHost + '\'' + ", dataHost='" + this.dataHost + '\'' + '}';
    }
}
