/*
 * Lets a fragment or activity get one image from the camera or the gallery. takePhoto or
 * pickFromAlbum launch an intent through start, and the host must pass its onActivityResult calls
 * on to this class. onActivityResult takes the camera's thumbnail extra or decodes the album uri,
 * scales the picture with scale, and writes it with write. The outcome is stored in bitmap, which
 * getBitmap returns until the next result. A failure at any of these steps leaves bitmap null.
 */
package com.ralbetec.jalnoren.recommendapp.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.jalnoren.android.fw.helper.FileHelper;
import com.jalnoren.android.fw.helper.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picks a head image from the camera or the album for a fragment: the picture, scaled to at most
 * {@value #MAX_SIDE} px a side, is written as JPEG to {@link #imageFile} and handed to the
 * listener (null when nothing usable came back). The host fragment forwards its onActivityResult.
 */
public class ImagePicker {

    /**
     * Called for each OK result that carries data, with null when the image could not be read or
     * written; a cancelled pick never reaches it.
     */
    public interface ImagePickListener {
        void onImagePicked(Bitmap bitmap);
    }

    /**
     * onActivityResult matches on these request codes and ignores results with any other code, so
     * they must differ from the host's own request codes.
     */
    static final int REQUEST_CAMERA = 201;
    static final int REQUEST_ALBUM = 202;
    static final int MAX_SIDE = 480;

    private final Activity activity;
    private final Fragment fragment;
    private final ImagePickListener listener;
    private Bitmap bitmap;

    /** Where the picked image is written. */
    public final File imageFile;

    /**
     * fragment may be null, and then start launches through activity; activity is needed in every
     * case, because decode reads album results through its content resolver.
     */
    public ImagePicker(Activity activity, Fragment fragment, ImagePickListener listener) {
        this.activity = activity;
        this.fragment = fragment;
        this.listener = listener;
        // The file name is fixed, so every pick overwrites the previous image.
        this.imageFile = new File(FileHelper.getBaseCachePath() + "head_image.jpg");
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void takePhoto() {
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void pickFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(intent, REQUEST_ALBUM);
    }

    /**
     * Launching from the fragment makes the result arrive at that fragment's onActivityResult.
     * When no app handles the intent, a toast is shown and no result will follow.
     */
    private void start(Intent intent, int requestCode) {
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            ToastHelper.showToast("没有可用的相机或相册");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) {
            return;
        }
        // A cancelled pick, or one with no data, returns here without telling the listener, unlike
        // a failed decode.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Bitmap picked = null;
        if (requestCode == REQUEST_CAMERA) {
            Bundle extras = data.getExtras();
            // ACTION_IMAGE_CAPTURE with no output uri returns a small bitmap in the "data" extra;
            // anything else found there leaves picked null.
            Object thumb = extras == null ? null : extras.get("data");
            if (thumb instanceof Bitmap) {
                picked = (Bitmap) thumb;
            }
        } else if (data.getData() != null) {
            picked = decode(data.getData());
        }
        bitmap = picked == null ? null : scale(picked);
        // If the JPEG cannot be written the image is dropped as well, so a non-null bitmap always
        // has a matching file.
        if (bitmap != null && !write(bitmap)) {
            bitmap = null;
        }
        if (listener != null) {
            listener.onImagePicked(bitmap);
        }
    }

    private Bitmap decode(Uri uri) {
        // openInputStream may return null or throw, and decodeStream may fail to decode the
        // stream; each of these cases ends as null.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private static Bitmap scale(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int max = Math.max(w, h);
        if (max <= MAX_SIDE) {
            return source;
        }
        // Example: a 1920x1080 image gives f = 0.25 and a 480x270 result. The Math.max(1, ...)
        // keeps a very thin image from rounding to 0 px.
        float f = (float) MAX_SIDE / max;
        return Bitmap.createScaledBitmap(source, Math.max(1, Math.round(w * f)), Math.max(1, Math.round(h * f)), true);
    }

    private boolean write(Bitmap image) {
        try (FileOutputStream out = new FileOutputStream(imageFile)) {
            // Saves at quality 90 of 100. A false from compress and an IOException both come back
            // as false.
            return image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
