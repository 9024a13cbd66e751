/*
 * Holds one video's id, title, playback URL and thumbnail URL, all set by the constructor. Getters
 * exist for all but video_id.
 */
package com.zenlavan.kasmadeupdate.DataModels;

public class VideoItem {
    String video_id, video_title, video_url, video_thumb_url;

    public VideoItem(String video_id, String video_title, String video_url, String video_thumb_url){
        this.video_id = video_id;
        this.video_title = video_title;
        this.video_url = video_url;
        this.video_thumb_url = video_thumb_url;
    }

    public String getVideo_title() {
        return video_title;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVideo_thumb_url() {
        return video_thumb_url;
    }
}
