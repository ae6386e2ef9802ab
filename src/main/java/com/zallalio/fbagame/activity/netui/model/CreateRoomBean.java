/*
 * Holds the server's answer to creating a room: a message, a status, and a Data object with the
 * created room's details. Every value is kept as a String and exposed through plain getters and
 * setters, with no parsing or validation. The outer class implements Serializable. Data is a
 * non-static inner class, so each Data instance belongs to an enclosing CreateRoomBean.
 */
package com.zallalio.fbagame.activity.netui.model;

import java.io.Serializable;

public class CreateRoomBean implements Serializable{

    private String msg;
    private String status;
    /**
     * Null until setData is called; no default Data object is created.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    /**
     * A non-static inner class, so creating one directly needs an existing CreateRoomBean
     * instance. Unlike the outer class, it does not itself implement Serializable.
     */
    public class Data {
        /**
         * Kept as a raw String, like allowother and every other field here; no numeric or flag
         * conversion happens in this class.
         */
        private String addtime;

        private String allowother;

        private String gameid;

        private String ipaddress;

        private String password;

        private String roomid;

        private String unionid;

        private String username;

        public String getAddtime()
        {
            return this.addtime;
        }

        public void setAddtime(String addtime)
        {
            this.addtime = addtime;
        }

        public String getAllowother()
        {
            return this.allowother;
        }

        public void setAllowother(String allowother)
        {
            this.allowother = allowother;
        }

        public String getGameid()
        {
            return this.gameid;
        }

        public void setGameid(String gameid)
        {
            this.gameid = gameid;
        }

        public String getIpaddress()
        {
            return this.ipaddress;
        }

        public void setIpaddress(String ipaddress)
        {
            this.ipaddress = ipaddress;
        }

        public String getPassword()
        {
            return this.password;
        }

        public void setPassword(String password)
        {
            this.password = password;
        }

        public String getRoomid()
        {
            return this.roomid;
        }

        public void setRoomid(String roomid)
        {
            this.roomid = roomid;
        }

        public String getUnionid()
        {
            return this.unionid;
        }

        public void setUnionid(String unionid)
        {
            this.unionid = unionid;
        }

        public String getUsername()
        {
            return this.username;
        }

        public void setUsername(String username)
        {
            this.username = username;
        }
    }
}
