package com.lanvelor.recorder.component.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.LruCache;
import android.widget.ImageView;

import com.lanvelor.recorder.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads video covers (a frame of the video) off the main thread and keeps them in a memory cache.
 * A cover is set only while its ImageView is still tagged with the same path, so a recycled row
 * never shows another video's cover.
 */
public class ImageLoader {

    private static final LruCache<String, Bitmap> cache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    private final RecyclerView mRecyclerView;
    private final Set<CoverTask> tasks = new HashSet<>();

    public ImageLoader(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    /**
     * The frame at timeMs (closest key frame), or null when the file cannot be read.
     */
    public static Bitmap getFrameAtTime(String filePath, int timeMs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            return retriever.getFrameAtTime(timeMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void showImageByAsyncTask(ImageView imageView, String path, Context context) {
        Bitmap bitmap = cache.get(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        CoverTask task = new CoverTask(imageView, path);
        tasks.add(task);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Loads the covers of the rows from start (inclusive) to end (exclusive).
     */
    public void loadImages(int start, int end, Context context) {
        for (int i = start; i < end; i++) {
            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
            if (holder == null) {
                continue;
            }
            ImageView cover = (ImageView) holder.itemView.findViewById(R.id.video_cover_img);
            if (cover != null && cover.getTag() instanceof String) {
                showImageByAsyncTask(cover, (String) cover.getTag(), context);
            }
        }
    }

    public void cancelAllAsyncTask() {
        for (CoverTask task : tasks) {
            task.cancel(false);
        }
        tasks.clear();
    }

    private class CoverTask extends AsyncTask<Void, Void, Bitmap> {
        private final ImageView imageView;
        private final String path;

        CoverTask(ImageView imageView, String path) {
            this.imageView = imageView;
            this.path = path;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bitmap = getFrameAtTime(path, 0);
            if (bitmap != null) {
                cache.put(path, bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            tasks.remove(this);
            if (bitmap != null && path.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
