/*
 * Holds one comment as eight strings: comment text, author id and name, creation time, and two
 * pairs of ids for a news item or a media item and the comment's id under each. Values are stored
 * and returned through plain accessors, and toString prints every field.
 */
package com.torvaza.developer.motorcityarabia.Models;

public class NewsComments {

    /**
     * The media ids and news ids are independent fields, and nothing here checks which pair is
     * filled or keeps the two pairs consistent.
     */
    private String media_id;

    private String news_comment_id;

    /**
     * created_on is plain text, and no date parsing happens in this class.
     */
    private String created_on;

    private String media_comment_id;

    private String user_id;

    private String reg_name;

    private String news_id;

    private String comment;

    /**
     * The media_comment_id accessors are placed first but work the same way as the others.
     */
    public String getMedia_comment_id() {
        return media_comment_id;
    }

    public void setMedia_comment_id(String media_comment_id) {
        this.media_comment_id = media_comment_id;
    }

    public String getMedia_id ()
    {
        return media_id;
    }

    public void setMedia_id (String media_id)
    {
        this.media_id = media_id;
    }

    public String getNews_id ()
    {
        return news_id;
    }

    public void setNews_id (String news_id)
    {
        this.news_id = news_id;
    }

    public String getNews_comment_id ()
    {
        return news_comment_id;
    }

    public void setNews_comment_id (String news_comment_id)
    {
        this.news_comment_id = news_comment_id;
    }

    public String getCreated_on ()
    {
        return created_on;
    }

    public void setCreated_on (String created_on)
    {
        this.created_on = created_on;
    }

    public String getUser_id ()
    {
        return user_id;
    }

    public void setUser_id (String user_id)
    {
        this.user_id = user_id;
    }

    public String getReg_name ()
    {
        return reg_name;
    }

    public void setReg_name (String reg_name)
    {
        this.reg_name = reg_name;
    }

    public String getComment ()
    {
        return comment;
    }

    public void setComment (String comment)
    {
        this.comment = comment;
    }

    /**
     * Prints all eight fields, starting with the news id, under a generic "ClassPojo" label.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [news_id = "+news_id+", media_id = "+media_id+", media_comment_id = "+media_comment_id+", news_comment_id = "+news_comment_id+", created_on = "+created_on+", user_id = "+user_id+", reg_name = "+reg_name+", comment = "+comment+"]";
    }
}
