/*
 * Plain mutable holder for one video's id, title, size, duration and location.
 */
package com.yr.spin.ui.chat.domain;

import android.net.Uri;

public class VideoEntity {
    public int duration;
    public int ID;  //视频id
    public String title;
    public int size;
    public Uri uri;
    public String filePath;
}
