package com.welleren.sliderpuzzle;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.io.FileNotFoundException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays the gallery's media provider, the host's part: PICTURE is a 200x100 photo with a black
 * border 20 px wide at its left and right and four coloured quarters between; SCREENSHOT is a
 * plain blue picture of the screen's size, immutable like a decoded file; any other URI cannot be
 * loaded.
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowGallery {

    static final Uri PICTURE = Uri.parse("content://media/external/images/media/1");
    static final Uri SCREENSHOT = Uri.parse("content://media/external/images/media/2");

    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws FileNotFoundException {
        if (SCREENSHOT.equals(uri)) {
            DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
            Bitmap shot = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
            shot.eraseColor(Color.BLUE);
            return shot.copy(Bitmap.Config.ARGB_8888, false);
        }
        if (!PICTURE.equals(uri)) {
            throw new FileNotFoundException(uri.toString());
        }
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLACK);
        Canvas canvas = new Canvas(picture);
        fill(canvas, 20, 0, Color.RED);
        fill(canvas, 100, 0, Color.YELLOW);
        fill(canvas, 20, 50, Color.BLUE);
        fill(canvas, 100, 50, Color.GREEN);
        return picture;
    }

    private static void fill(Canvas canvas, int left, int top, int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawRect(left, top, left + 80, top + 50, paint);
    }
}
