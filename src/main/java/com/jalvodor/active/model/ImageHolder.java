/*
 * Fills ImageViews by trying sources in order. Local file URIs are decoded directly. Other URIs
 * are looked up first in a static soft-reference memory cache, then in LocalImageCacheUtil's
 * stored copies, and only then handed to the shared ImageLoader. Thumbnails and avatars found
 * locally are added to the memory cache, but original images skip it. Both name helpers hash the
 * URI the same way, so one URI gives the same cache key whether it is used as a thumbnail or as an
 * avatar.
 */
package com.jalvodor.active.model;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jalvodor.active.classes.R;
import com.jalvodor.active.utils.StringUtil;
import com.jalvodor.data.Compress;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ImageHolder {

    public static final String IMAGE_URI_PERFIX_FILE                = "file://";

    private static ImageLoader imageLoader = ImageLoader.getInstance();

    public static void setThumbImage(ImageView imageView, String imageUri) {

        if (imageUri.startsWith(IMAGE_URI_PERFIX_FILE)) {
            String imagePath = imageUri.replace(IMAGE_URI_PERFIX_FILE, "");
            Bitmap attachThumb = Compress.compressPicToRotatedBitmap(new File(imagePath));
            imageView.setImageBitmap(attachThumb);
        } else {
            String imageName = getAttachImageName(imageUri);
            Bitmap bmp = getBitmapFromImageCache(imageName);
            if (bmp == null) {
                bmp = LocalImageCacheUtil.getThumbPic(imageName);
                if (bmp != null)
                    imageCache.put(imageName, new SoftReference<Bitmap>(bmp));
            }
            if (bmp != null)
                imageView.setImageBitmap(bmp);
            else
                imageLoader.loadThumbImage(imageUri, imageView);
        }

    }

    public static void setOriginalImage(ImageView imageView, String imageUri) {

        // Unlike the thumbnail and avatar paths, this one neither reads nor fills the memory
        // cache.
        String imageName = getAttachImageName(imageUri);
        Bitmap bmp =LocalImageCacheUtil.getOriginalPic(imageName);
        if (bmp != null)
            imageView.setImageBitmap(bmp);
        else
            imageLoader.loadOriginalImage(imageUri, imageView);
    }

    public static void setAvatar(ImageView imageView, String imageUri, int defaultImageId) {

        String imageName = getAvatarImageName(imageUri);
        Bitmap bmp = getBitmapFromImageCache(imageName);
        if (bmp == null) {
            bmp = LocalImageCacheUtil.getAvatar(imageName);
            if (bmp != null)
                imageCache.put(imageName, new SoftReference<Bitmap>(bmp));
        }
        if (bmp != null)
            imageView.setImageBitmap(bmp);
        else {
            // The default drawable replaces any earlier bitmap in the view before the loader is
            // asked for this URI.
            imageView.setImageResource(defaultImageId);
            imageLoader.loadAvatarImage(imageUri, imageView);
        }
    }

    public static void setAvatar(ImageView imageView, String imageUri) {
        setAvatar(imageView, imageUri, R.drawable.default_avatar);
    }

    public static String getAttachImageName(String imageUri) {
        String imageName = StringUtil.toMD5String(imageUri) + ".png";
        return imageName;
    }

    public static String getAvatarImageName(String imageUri) {
        String imageName = StringUtil.toMD5String(imageUri) + ".png";
        return imageName;
    }

    /**
     * Values are SoftReferences, so the garbage collector may clear a bitmap when memory is short.
     * The key then stays in the map, but a lookup treats it as a miss, and the callers reload the
     * bitmap and put it again.
     */
    public static HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

    /**
     * Returns null both when the key is absent and when its bitmap has been cleared.
     */
    public static Bitmap getBitmapFromImageCache(String imageName) {
        Bitmap bmp = null;
        if (imageCache.containsKey(imageName)) {
            SoftReference<Bitmap> softrefBmp = imageCache.get(imageName);
            bmp = softrefBmp.get();
        }
        return bmp;
    }
}
