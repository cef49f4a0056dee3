/*
 * Plain data holder for a gift's file, images, name and a long time value; every field is public.
 */
package com.talnovex.service.gift;

public class GiftDetail {

    public String fileUrl;

    public String fileName;

    public int fileType;

    public int fileSize;

    public String thumbUrl;

    public String previewUrl;

    public String coverUrl;

    public String extraInfo;

    public String giftPic;

    public String giftName;


    public long time;
}
