/*
 * Carries one message: an infoType string plus a Data payload of ip, userNama, head, type, content
 * and gamepath strings. Both classes are Serializable, so a whole message can be written as one
 * object stream, and both override toString to print every field.
 */
package com.zallalio.fbagame.model;

import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and changing fields
 * or methods can make older serialized copies unreadable.
 */
public class GameNetBean implements Serializable {
    private String infoType;

    @Override
    @NonNull
    public String toString() {
        // Concatenating data calls Data.toString, or prints null when data is unset.
        return "GameNetBean{" +
                "infoType='" + infoType + '\'' +
                ", data=" + data +
                '}';
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    private Data data;

    public String getInfoType() {
        return infoType;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data must be Serializable because GameNetBean holds it as a field; otherwise serializing a
     * message with non-null data would throw NotSerializableException.
     */
    public static class Data implements Serializable {
        private String ip;
        private String userNama;
        private String head;
        private String type;
        private String content;
        private String gamepath;

        public String getContent() {
            return content;
        }

        public String getGamepath() {
            return gamepath;
        }

        public String getHead() {
            return head;
        }

        public String getIp() {
            return ip;
        }

        public String getType() {
            return type;
        }

        public String getUserNama() {
            return userNama;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setGamepath(String gamepath) {
            this.gamepath = gamepath;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUserNama(String userNama) {
            this.userNama = userNama;
        }

        @Override
        @NonNull
        public String toString() {
            // Prints all six fields, type last, with unset ones shown as null.
            return "Data{" +
                    "ip='" + ip + '\'' +
                    ", userNama='" + userNama + '\'' +
                    ", head='" + head + '\'' +
                    ", content='" + content + '\'' +
                    ", gamepath='" + gamepath + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }
}
