/*
 * Immutable holder that pairs an advertisement id with its image string; both values are set once
 * in the constructor and only read back through getters.
 */
package com.zenlavan.kasmadeupdate.DataModels;

public class AdvertisementItem {
    String advertisement_id, advertisement_image;

    public AdvertisementItem(String advertisement_id, String advertisement_image){
        this.advertisement_id = advertisement_id;
        this.advertisement_image = advertisement_image;
    }

    public String getAdvertisement_id() {
        return advertisement_id;
    }

    public String getAdvertisement_image() {
        return advertisement_image;
    }
}
