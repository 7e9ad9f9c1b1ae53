// Stand-in for Luban 1.0.x: in the background, scales a picture to <= 1280 px into a JPEG.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Luban {
    public static final int THIRD_GEAR = 3;
    private final Context context;
    private File file;
    private OnCompressListener listener;

    private Luban(Context context) { this.context = context; }

    public static Luban get(Context context) { return new Luban(context); }

    public Luban load(File file) {
        this.file = file;
        return this;
    }

    /**
     * The gear is ignored; Luban picks its compression rule by gear, while this stub always halves
     * down to 1280 px and writes JPEG at quality 60.
     */
    public Luban putGear(int gear) { return this; }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        listener.onStart();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    result = compress();
                } catch (IOException e) {
                    result = e;
                }
                final Object r = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (r instanceof File) listener.onSuccess((File) r);
                        else listener.onError((Throwable) r);
                    }
                });
            }
        }).start();
    }

    private File compress() throws IOException {
        if (!file.isFile()) throw new FileNotFoundException(file.getPath());
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), o);
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > 1280) o.inSampleSize *= 2;
        o.inJustDecodeBounds = false;
        // EXIF rotation is not applied here, unlike Luban, which turns the picture upright.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), o);
        if (bitmap == null) throw new IOException("无法解码图片: " + file.getPath());
        File out = new File(context.getCacheDir(), System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        }
        return out;
    }
}
