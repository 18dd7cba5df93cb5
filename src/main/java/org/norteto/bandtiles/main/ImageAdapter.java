/*
 * Feeds a list view from the static ListActivity.URLS array, which ListActivity fills and this
 * adapter only reads. getView inflates an image row and starts a DownloadImage task for that row's
 * URL. The task fetches and decodes the bitmap off the main thread, then sets it on the row's
 * ImageView in onPostExecute, on the main thread.
 */
package org.norteto.bandtiles.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

import org.norteto.bandtiles.R;

/**
 * Lists the tile URLs in ListActivity.URLS as images. Like CustomList, each call inflates a fresh
 * row, so a download still running never lands in a recycled row.
 */
public class ImageAdapter extends BaseAdapter {
    @Override
    public int getCount() {
        // URLS is null until ListActivity has a page, so the list is empty rather than throwing.
        return ListActivity.URLS == null ? 0 : ListActivity.URLS.length;
    }

    /** The tile's URL, which ListActivity hands to SampleTest. */
    @Override
    public Object getItem(int position) {
        return ListActivity.URLS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_row, parent, false);
        ImageView image = (ImageView) rowView.findViewById(R.id.imageView);
        // A new download starts on every getView call, even for a position already shown.
        new DownloadImage(image).execute(ListActivity.URLS[position]);
        return rowView;
    }

    private static class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        private final ImageView image;

        DownloadImage(ImageView image) {
            this.image = image;
        }

        @Override
        protected Bitmap doInBackground(String... url) {
            try (InputStream input = new URL(url[0]).openStream()) {
                return BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the bitmap is null, so onPostExecute leaves the row with no
                // image.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            image.setImageBitmap(bitmap);
        }
    }
}
