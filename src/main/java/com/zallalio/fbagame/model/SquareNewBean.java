/*
 * Wraps a square post detail reply. A single Data object holds the author's avatar and name, the
 * post text, its like count, a logo and the media fields. The value of actiontype decides whether
 * images or video_url is the one that applies.
 */
package com.zallalio.fbagame.model;

/**
 * 帖子详情 (api/squarenew)。actiontype "1" 为图片帖 (images 逗号分隔)，"2" 为视频帖。
 */
public class SquareNewBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * "1" marks an image post and "2" marks a video post. The value is a String, so compare it
         * with equals, not ==.
         */
        private String actiontype;
        private String avatar;
        private String username;
        private String content;
        /**
         * The like count is kept as a String, so changing it needs parsing first.
         */
        private String dignum;
        /**
         * A comma-separated list for image posts. For example, "a.jpg,b.jpg" splits on the comma
         * into two entries.
         */
        private String images;
        private String logo;
        private String video_url;

        public String getActiontype() {
            return actiontype;
        }

        public void setActiontype(String actiontype) {
            this.actiontype = actiontype;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDignum() {
            return dignum;
        }

        public void setDignum(String dignum) {
            this.dignum = dignum;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }
    }
}
