/*
 * Wraps one CommentBean, null until set; the setter returns this so a holder can be made and
 * filled in one chained expression.
 */
package com.zallalio.fbagame.bean;

import com.zallalio.fbagame.model.CommentBean;

public class CommentHolder {
    private CommentBean comment;

    public CommentBean getComment() {
        return comment;
    }

    public CommentHolder setComment(CommentBean comment) {
        this.comment = comment;
        return this;
    }

}
