/*
 * Loads an image from a URL into an ImageView with Picasso, using resId as both placeholder and
 * error image, and scales down any bitmap wider than a target width while keeping its aspect
 * ratio. The four apply overloads differ only in how that target width is found. Each
 * transformation stores the bitmap it returns in sourceBitmap, and saveImageToSDCard later writes
 * that bitmap out, so it has nothing to save until a load has passed through the transformation.
 * The fallback image and StatusListener are read when Picasso reports back, so set them before
 * calling apply.
 */
package com.brabelor.christmascarols.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.brabelor.christmascarols.utilities.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * ImageLoader Helper for Image Loading from URL and Resources.
 */
public class PicassoHelper {
  StatusListener mStatusListener;
  int resId;
  Context context;
  ImageView imageView;
  String strImageUrl;
  Drawable defaultDrawable;
  /**
   * sourceBitmap is the bitmap last returned by a transformation, whether the scaled copy or the
   * untouched source; the fallbacks are shown only after a failed load.
   */
  Bitmap sourceBitmap, defaultBitmap;

  public PicassoHelper(Context context, ImageView imageView, String strImageUrl, int resId) {
    this.context = context;
    this.imageView = imageView;
    this.strImageUrl = strImageUrl;
    this.resId = resId;
  }

  public void apply() {
    Transformation transformation = new Transformation() {

      @Override
      public String key() {
        // Picasso adds this fixed key to its cache key, so the screen width is not part of it.
        return "transformation desiredWidth";
      }

      @Override
      public Bitmap transform(Bitmap source) {
        sourceBitmap = source;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int targetWidth = dm.widthPixels;
        // Only wider images shrink; narrower ones pass through at their own size, never enlarged.
        if (source.getWidth() > targetWidth) {
          // With a 1080 px wide screen and a 2000x1500 source, the ratio is 0.75, so the result is
          // 1080x810.
          double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
          int targetHeight = (int) (targetWidth * aspectRatio);
          Bitmap result =
              Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
          // createScaledBitmap can return the same instance when the size already matches, and
          // Picasso requires the source to be recycled only when a new bitmap is returned.
          if (result != source) {
            source.recycle();
          }
          sourceBitmap = result;
          return result;
        } else {
          return source;
        }
      }
    };
    Picasso.with(context).load(strImageUrl).error(resId).placeholder(resId)
        .transform(transformation).into(imageView, new Callback() {

          @Override
          public void onSuccess() {
            MyLog.d("PicassoHelper", "ImageLoadSuccess: url=" + strImageUrl);
            if (mStatusListener != null) {
              mStatusListener.onSuccess(imageView);
            }
          }

          @Override
          public void onError() {
            MyLog.d("PicassoHelper", "ImageLoadError: url=" + strImageUrl);
            // A default drawable wins over a default bitmap, and either replaces the resId error
            // image Picasso already set.
            if (imageView != null && defaultDrawable != null) {
              imageView.setImageDrawable(defaultDrawable);
            } else if (imageView != null && defaultBitmap != null) {
              imageView.setImageBitmap(defaultBitmap);
            }
            if (mStatusListener != null) {
              mStatusListener.onError(imageView);
            }
          }
        });
  }

  /**
   * Target width is percentWidth percent of the screen width. On a 1080 px screen, 50 gives 540. A
   * float literal selects this overload, and an int literal selects apply(int).
   */
  public void apply(final float percentWidth) {
    Transformation transformation = new Transformation() {

      @Override
      public String key() {
        // The percentage is part of the key, so results cached for different percentages stay
        // apart.
        return "transformation desiredWidth percent " + percentWidth;
      }

      @Override
      public Bitmap transform(Bitmap source) {
        sourceBitmap = source;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int targetWidth = (int) (dm.widthPixels * percentWidth / 100);
        if (source.getWidth() > targetWidth) {
          double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
          int targetHeight = (int) (targetWidth * aspectRatio);
          Bitmap result =
              Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
          if (result != source) {
            source.recycle();
          }
          sourceBitmap = result;
          return result;
        } else {
          return source;
        }
      }
    };
    Picasso.with(context).load(strImageUrl).error(resId).placeholder(resId)
        .transform(transformation).into(imageView, new Callback() {

          @Override
          public void onSuccess() {
            MyLog.d("PicassoHelper", "ImageLoadSuccess: url=" + strImageUrl);
            if (mStatusListener != null) {
              mStatusListener.onSuccess(imageView);
            }
          }

          @Override
          public void onError() {
            MyLog.d("PicassoHelper", "ImageLoadError: url=" + strImageUrl);
            if (imageView != null && defaultDrawable != null) {
              imageView.setImageDrawable(defaultDrawable);
            } else if (imageView != null && defaultBitmap != null) {
              imageView.setImageBitmap(defaultBitmap);
            }
            if (mStatusListener != null) {
              mStatusListener.onError(imageView);
            }
          }
        });

  }

  /**
   * Target width is the screen width minus lessWidth, for example 1080 - 40 = 1040. The target
   * must stay positive, because createScaledBitmap rejects a zero or negative size.
   */
  public void apply(final int lessWidth) {
    Transformation transformation = new Transformation() {

      @Override
      public String key() {
        return "transformation desiredWidth less " + lessWidth;
      }

      @Override
      public Bitmap transform(Bitmap source) {
        sourceBitmap = source;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int targetWidth = dm.widthPixels - lessWidth;
        if (source.getWidth() > targetWidth) {
          double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
          int targetHeight = (int) (targetWidth * aspectRatio);
          Bitmap result =
              Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
          if (result != source) {
            source.recycle();
          }
          sourceBitmap = result;
          return result;
        } else {
          return source;
        }
      }
    };
    Picasso.with(context).load(strImageUrl).error(resId).placeholder(resId)
        .transform(transformation).into(imageView, new Callback() {

          @Override
          public void onSuccess() {
            MyLog.d("PicassoHelper", "ImageLoadSuccess: url=" + strImageUrl);
            if (mStatusListener != null) {
              mStatusListener.onSuccess(imageView);
            }
          }

          @Override
          public void onError() {
            MyLog.d("PicassoHelper", "ImageLoadError: url=" + strImageUrl);
            if (imageView != null && defaultDrawable != null) {
              imageView.setImageDrawable(defaultDrawable);
            } else if (imageView != null && defaultBitmap != null) {
              imageView.setImageBitmap(defaultBitmap);
            }
            if (mStatusListener != null) {
              mStatusListener.onError(imageView);
            }
          }
        });
  }

  /**
   * With true the bitmap is kept at full size. With false it behaves like apply().
   */
  public void apply(final boolean setAsSource) {
    Transformation transformation = new Transformation() {

      @Override
      public String key() {
        return "transformation desiredWidth setAsSource " + setAsSource;
      }

      @Override
      public Bitmap transform(Bitmap source) {
        sourceBitmap = source;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int targetWidth = dm.widthPixels;
        // Returning here skips the width check, so even bitmaps wider than the screen are kept as
        // loaded.
        if (setAsSource) {
          return source;
        }
        if (source.getWidth() > targetWidth) {
          double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
          int targetHeight = (int) (targetWidth * aspectRatio);
          Bitmap result =
              Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
          if (result != source) {
            source.recycle();
          }
          sourceBitmap = result;
          return result;
        } else {
          return source;
        }
      }
    };
    Picasso.with(context).load(strImageUrl).error(resId).placeholder(resId)
        .transform(transformation).into(imageView, new Callback() {

          @Override
          public void onSuccess() {
            MyLog.d("PicassoHelper", "ImageLoadSuccess: url=" + strImageUrl);
            if (mStatusListener != null) {
              mStatusListener.onSuccess(imageView);
            }
          }

          @Override
          public void onError() {
            MyLog.d("PicassoHelper", "ImageLoadError: url=" + strImageUrl);
            if (imageView != null && defaultDrawable != null) {
              imageView.setImageDrawable(defaultDrawable);
            } else if (imageView != null && defaultBitmap != null) {
              imageView.setImageBitmap(defaultBitmap);
            }
            if (mStatusListener != null) {
              mStatusListener.onError(imageView);
            }
          }
        });
  }

  /**
   * Does nothing until a transformation has run. The file has a fixed name, so each call
   * overwrites the previous one.
   */
  public void saveImageToSDCard() throws IOException {
    if (sourceBitmap == null)
      return;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Compressing to memory first means the file is opened only once the JPEG bytes (quality 75)
    // exist.
    sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 75, bytes);
    File f =
        new File(Environment.getExternalStorageDirectory() + File.separator + "test.jpg");
    // createNewFile returns false when the file already exists, and the FileOutputStream then
    // truncates it.
    f.createNewFile();
    FileOutputStream fo = new FileOutputStream(f);
    try {
      fo.write(bytes.toByteArray());
    } finally {
      // Closes the stream even when write throws; the IOException still reaches the caller.
      fo.close();
    }
  }

  public void setDefaultBitmap(Bitmap defaultBitmap) {
    this.defaultBitmap = defaultBitmap;
  }

  public void setDefaultDrawable(Drawable defaultDrawable) {
    this.defaultDrawable = defaultDrawable;
  }

  public void setStatusListener(StatusListener mStatusListener) {
    this.mStatusListener = mStatusListener;
  }

  /**
   * Both callbacks receive the ImageView the helper was built with.
   */
  public interface StatusListener {
    public void onSuccess(ImageView ivBackground);

    public void onError(ImageView ivBackground);
  }
}
