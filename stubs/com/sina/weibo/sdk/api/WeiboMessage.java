// Stand-in for the Weibo SDK's single-item message.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public TextObject mediaObject;
}
