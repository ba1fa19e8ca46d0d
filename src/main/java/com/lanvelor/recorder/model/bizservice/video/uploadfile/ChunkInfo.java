/*
 * An immutable progress report that UploadService puts into each ACTION_UPDATE broadcast; it is
 * Serializable so it can travel as an Intent extra.
 */
package com.lanvelor.recorder.model.bizservice.video.uploadfile;

import java.io.Serializable;

/**
 * 上传进度：第chunk块（共chunks块），本块已发送progress字节
 */
public class ChunkInfo implements Serializable {
    /**
     * Counts from 0, so the last chunk is chunks - 1.
     */
    private final int chunk;
    private final int chunks;
    private final long progress;

    public ChunkInfo(int chunk, int chunks, long progress) {
        this.chunk = chunk;
        this.chunks = chunks;
        this.progress = progress;
    }

    public int getChunk() {
        return chunk;
    }

    public int getChunks() {
        return chunks;
    }

    public long getProgress() {
        return progress;
    }
}
