package com.lanvelor.recorder.component.task;

import android.graphics.Bitmap;

/**
 * One row of the video list. url is the uploaded video's address, "" while not uploaded.
 */
public class VideoFile {
    public String filePath;
    public String fileName;
    public String createTime;
    public String videoSize;
    public long videoLength;
    public Bitmap thumbnail;
    public boolean isPortrait;
    public String url;

    public VideoFile(String filePath, String fileName, String createTime, String videoSize, long videoLength,
                     Bitmap thumbnail, boolean isPortrait, String url) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.createTime = createTime;
        this.videoSize = videoSize;
        this.videoLength = videoLength;
        this.thumbnail = thumbnail;
        this.isPortrait = isPortrait;
        this.url = url;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Two rows are the same video when they point at the same file.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VideoFile)) return false;
        VideoFile other = (VideoFile) o;
        return filePath != null ? filePath.equals(other.filePath) : other.filePath == null;
    }

    @Override
    public int hashCode() {
        return filePath != null ? filePath.hashCode() : 0;
    }
}
