/*
 * Carries one video from the screen that starts UploadService to its upload task. The path and
 * size tell the task how to cut the file, and toParams turns the form fields into the text parts
 * that each chunk request repeats. It is Serializable so it travels as an Intent extra.
 */
package com.lanvelor.recorder.model.bizservice.video.uploadfile;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 待上传的视频文件及其表单字段
 */
public class FileInfo implements Serializable {
    /**
     * Used only to open the file; it is not among the fields sent.
     */
    private String filePath;
    private String id;
    private String tagId;
    private String fileName;
    private String fileId;
    private String uploaderGname;
    private String uploaderGid;
    private String uploaderQq;
    private String uploadDesc;
    /**
     * Also the key of the service's resume map and of every broadcast about this upload, so two
     * uploads running together must not share it.
     */
    private String gguid;
    private long fileLength;
    /**
     * Decides whether the file is split into CHUNK_SIZE pieces or sent in one request; it is not
     * sent as a field itself.
     */
    private boolean isChunk;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setUploaderGname(String uploaderGname) {
        this.uploaderGname = uploaderGname;
    }

    public void setUploaderGid(String uploaderGid) {
        this.uploaderGid = uploaderGid;
    }

    public void setUploaderQq(String uploaderQq) {
        this.uploaderQq = uploaderQq;
    }

    public void setUploadDesc(String uploadDesc) {
        this.uploadDesc = uploadDesc;
    }

    public String getGguid() {
        return gguid;
    }

    public void setGguid(String gguid) {
        this.gguid = gguid;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public boolean isChunk() {
        return isChunk;
    }

    public void setIsChunk(boolean isChunk) {
        this.isChunk = isChunk;
    }

    /**
     * The text fields of every chunk request; a field never set is sent empty.
     */
    public HashMap<String, String> toParams(String token) {
        HashMap<String, String> params = new HashMap<>();
        // Keys and values alternate, so the array's length must stay even: the loop reads index i
        // as the key and i + 1 as its value.
        String[] pairs = {"id", id, "tag_id", tagId, "file_name", fileName, "file_id", fileId,
                "uploader_gname", uploaderGname, "uploader_gid", uploaderGid, "uploader_qq", uploaderQq,
                "upload_desc", uploadDesc, "gguid", gguid, "file_length", String.valueOf(fileLength), "token", token};
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return params;
    }
}
