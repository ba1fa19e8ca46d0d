package tutu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    /**
     * {width, height} of an image file, read without decoding its pixels ({-1, -1} if unreadable).
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Decodes the image at the largest power-of-two reduction that still covers reqW x reqH,
     * e.g. 4000x3000 asked at 2000x1500 decodes at half size.
     */
    public static Bitmap decodeBitmap(String path, int reqW, int reqH, Bitmap.Config config) {
        int[] size = getImageSize(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (reqW > 0 && reqH > 0
                && size[0] / (options.inSampleSize * 2) >= reqW && size[1] / (options.inSampleSize * 2) >= reqH) {
            options.inSampleSize *= 2;
        }
        options.inPreferredConfig = config;
        return BitmapFactory.decodeFile(path, options);
    }
}
