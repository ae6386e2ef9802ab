/*
 * Models the room list answer: a message, a status and a list of DataBean rooms, each able to
 * carry a list of RoominfoBean entries. RoomListAdapter shows one DataBean per row. It counts
 * roominfo entries plus one as the number of people and uses the first entry's logo as the second
 * avatar. All three classes are plain getter/setter holders with no validation, so any field,
 * including both lists, stays null until set.
 */
package com.zallalio.fbagame.activity.netui.model;

import java.util.List;

public class RoomListBean {

    private String msg;
    private String status;
    /**
     * Null until set; no empty list is substituted, so readers must check for null before
     * iterating.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so instances can be created without an enclosing RoomListBean.
     */
    public static class DataBean {
        /**
         * RoomListAdapter subtracts this from System.currentTimeMillis() / 1000 and casts the
         * result to int, so there it is treated as a count of seconds.
         */
        private long addtime;
        private String gameid;
        private String ipaddress;
        /**
         * Kept as a String; RoomListAdapter shows the lock icon only when it equals "1".
         */
        private String ispwd;
        /**
         * Loaded as the row's main avatar by RoomListAdapter, which falls back to game_icon while
         * loading or on failure.
         */
        private String logo;
        private String roomid;
        private String title;
        private String isstart;
        private String username;
        private int vsnum;
        /**
         * May be null or empty. RoomListAdapter shows size + 1 as the people count, treats null as
         * 1, and reads only the first entry's logo.
         */
        private List<RoominfoBean> roominfo;

        public long getAddtime() {
            return addtime;
        }

        public void setAddtime(long addtime) {
            this.addtime = addtime;
        }

        public String getGameid() {
            return gameid;
        }

        public void setGameid(String gameid) {
            this.gameid = gameid;
        }

        public String getIpaddress() {
            return ipaddress;
        }

        public void setIpaddress(String ipaddress) {
            this.ipaddress = ipaddress;
        }

        public String getIspwd() {
            return ispwd;
        }

        public void setIspwd(String ispwd) {
            this.ispwd = ispwd;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getRoomid() {
            return roomid;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIsstart() {
            return isstart;
        }

        public void setIsstart(String isstart) {
            this.isstart = isstart;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getVsnum() {
            return vsnum;
        }

        public void setVsnum(int vsnum) {
            this.vsnum = vsnum;
        }

        public List<RoominfoBean> getRoominfo() {
            return roominfo;
        }

        public void setRoominfo(List<RoominfoBean> roominfo) {
            this.roominfo = roominfo;
        }

        /**
         * One entry of roominfo. Unlike DataBean, allowother and invalid are ints here, while
         * isstart remains a String.
         */
        public static class RoominfoBean {

            private long addtime;
            private int allowother;
            private String gamename;
            private int invalid;
            private String ipaddress;
            private String isstart;
            /**
             * RoomListAdapter loads this into the second avatar, for the first entry only.
             */
            private String logo;
            private String unionid;
            private String username;

            public long getAddtime() {
                return addtime;
            }

            public void setAddtime(long addtime) {
                this.addtime = addtime;
            }

            public int getAllowother() {
                return allowother;
            }

            public void setAllowother(int allowother) {
                this.allowother = allowother;
            }

            public String getGamename() {
                return gamename;
            }

            public void setGamename(String gamename) {
                this.gamename = gamename;
            }

            public int getInvalid() {
                return invalid;
            }

            public void setInvalid(int invalid) {
                this.invalid = invalid;
            }

            public String getIpaddress() {
                return ipaddress;
            }

            public void setIpaddress(String ipaddress) {
                this.ipaddress = ipaddress;
            }

            public String getIsstart() {
                return isstart;
            }

            public void setIsstart(String isstart) {
                this.isstart = isstart;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getUnionid() {
                return unionid;
            }

            public void setUnionid(String unionid) {
                this.unionid = unionid;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }
        }
    }
}
