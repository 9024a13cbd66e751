/*
 * Read-only record of one comment: its id, author, text and date, all kept as strings exactly as
 * passed to the constructor, with no parsing or checks.
 */
package com.zenlavan.kasmadeupdate.DataModels;

public class CommentItem {
    String comment_id, comment_by, comment, comment_ondate;
    /**
     * Argument order is id, author, text, date, so keep it when calling with positional strings.
     */
    public CommentItem(String comment_id, String comment_by,  String comment, String comment_ondate){
        this.comment_id = comment_id;
        this.comment_by = comment_by;
        this.comment = comment;
        this.comment_ondate = comment_ondate;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getComment() {
        return comment;
    }

    public String getComment_by() {
        return comment_by;
    }

    public String getComment_ondate() {
        return comment_ondate;
    }
}
