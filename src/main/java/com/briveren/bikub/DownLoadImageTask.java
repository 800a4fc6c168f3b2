/*
 * Downloads an image from a URL on a background thread and decodes it into a Bitmap, which
 * AsyncTask then passes to onPostExecute on the main thread to set on the ImageView given at
 * construction.
 */
package com.briveren.bikub;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class DownLoadImageTask extends AsyncTask<String, Void, Bitmap> {

    private final ImageView imageView;

    DownLoadImageTask(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // Only the first URL is read; an I/O failure, or data BitmapFactory cannot decode, yields
        // null, which is still passed to setImageBitmap.
        try (InputStream in = new URL(urls[0]).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
