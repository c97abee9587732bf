/*
 * Stand-in for the WeChat SDK: the message a share request carries.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /** What the message shows: a web page or an image. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
