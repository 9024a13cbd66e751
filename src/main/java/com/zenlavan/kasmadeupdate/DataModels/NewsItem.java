/*
 * Mutable record of one news entry: id, heading, category, date, three photo strings, views,
 * comments, type and audio. Unlike the other models here, every field has a setter, so an instance
 * can be edited in place after it is built. Nothing is parsed or checked, and each value stays the
 * string it was given.
 */
package com.zenlavan.kasmadeupdate.DataModels;

public class NewsItem {

    /**
     * All eleven fields are strings, including views and comments, so any numeric use needs
     * parsing by the caller; they are package-private, so classes in this package can read them
     * without the getters.
     */
    String news_id, news_heading, news_category, news_date, news_photo, news_photo1, news_photo2, news_views, news_comments, news_type, news_audio;

    /**
     * Eleven positional String parameters in field order; a swapped pair still compiles, so match
     * this order exactly at every call site.
     */
    public NewsItem(String news_id, String news_heading, String news_category, String news_date, String news_photo, String news_photo1, String news_photo2, String news_views, String news_comments, String news_type, String news_audio){
        this.news_id = news_id;
        this.news_heading = news_heading;
        this.news_category = news_category;
        this.news_date = news_date;
        this.news_photo = news_photo;
        this.news_photo1 = news_photo1;
        this.news_photo2 = news_photo2;
        this.news_views = news_views;
        this.news_comments = news_comments;
        this.news_type = news_type;
        this.news_audio = news_audio;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getNews_heading() {
        return news_heading;
    }

    public void setNews_heading(String news_heading) {
        this.news_heading = news_heading;
    }

    public String getNews_category() {
        return news_category;
    }

    public void setNews_category(String news_category) {
        this.news_category = news_category;
    }

    public String getNews_date() {
        return news_date;
    }

    public void setNews_date(String news_date) {
        this.news_date = news_date;
    }

    public String getNews_photo() {
        return news_photo;
    }

    public void setNews_photo(String news_photo) {
        this.news_photo = news_photo;
    }

    public String getNews_photo1() {
        return news_photo1;
    }

    public void setNews_photo1(String news_photo1) {
        this.news_photo1 = news_photo1;
    }

    public String getNews_photo2() {
        return news_photo2;
    }

    public void setNews_photo2(String news_photo2) {
        this.news_photo2 = news_photo2;
    }

    /**
     * Returned as stored, so comparing or sorting these strings puts "10" before "9"; parse first
     * when numeric order matters.
     */
    public String getNews_views() {
        return news_views;
    }

    public void setNews_views(String news_views) {
        this.news_views = news_views;
    }

    public String getNews_comments() {
        return news_comments;
    }

    public void setNews_comments(String news_comments) {
        this.news_comments = news_comments;
    }

    public String getNews_type() {
        return news_type;
    }

    public void setNews_type(String news_type) {
        this.news_type = news_type;
    }

    public String getNews_audio() {
        return news_audio;
    }

    public void setNews_audio(String news_audio) {
        this.news_audio = news_audio;
    }
}
