// Stand-in for a video overlay renderer (a native library, not served, that decodes a video, draws
// still pictures over its frames and encodes it again). This stand-in checks the pictures and
// copies the video's samples to the output unchanged: the pictures are not drawn.
package com.overlayrender;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;

public class OverlayRenderer {

    public interface Listener {
        void onProgress(float fraction);
    }

    private final String input;
    private final String output;

    public OverlayRenderer(String input, String output) {
        this.input = input;
        this.output = output;
    }

    /**
     * Lays the picture over every frame with its top-left corner at (x, y), fractions of the frame.
     */
    public void addOverlay(String imagePath, float x, float y) throws FileNotFoundException {
        if (!new File(imagePath).isFile()) {
            throw new FileNotFoundException(imagePath);
        }
    }

    public void render(Listener listener) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try {
            extractor.setDataSource(input);
            int count = extractor.getTrackCount();
            for (int i = 0; i < count; i++) {
                muxer.addTrack(extractor.getTrackFormat(i));
            }
            muxer.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            for (int i = 0; i < count; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                ByteBuffer buffer = ByteBuffer.allocate(format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                        ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 1 << 20);
                extractor.selectTrack(i);
                int size;
                while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                    info.set(0, size, extractor.getSampleTime(), extractor.getSampleFlags());
                    muxer.writeSampleData(i, buffer, info);
                    buffer.clear();
                    extractor.advance();
                }
                extractor.unselectTrack(i);
                listener.onProgress((i + 1f) / count);
            }
            muxer.stop();
        } finally {
            extractor.release();
            muxer.release();
        }
    }
}
