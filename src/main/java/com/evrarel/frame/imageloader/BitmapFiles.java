/*
 * Reads bitmaps from a file or a url and writes them as PNG files. Both load methods turn any
 * failure into a null result.
 */
package com.evrarel.frame.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapFiles
{

  public static final Bitmap loadBitmap(File file) {
    Bitmap bitmap = null;
    InputStream is = null;
    try {
      is = new FileInputStream(file);
      // decodeStream returns null for data it cannot decode, so an unreadable file also yields
      // null.
      bitmap = BitmapFactory.decodeStream(is);
    } catch (Exception e) {
      // A missing file ends up here too, so callers only ever see null.
      bitmap = null;
    }

    try {
      if (is != null) {
        is.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return bitmap;
  }

  public static final Bitmap loadBitmapFromUrl(String imageUrl) {
    Bitmap bitmap = null;
    URL url;
    InputStream is = null;

    try {
      url = new URL(imageUrl);
      is = url.openConnection().getInputStream();
      bitmap = BitmapFactory.decodeStream(is);
      is.close();
    } catch (Exception e) {
    } finally {
      try {
        if (is != null) {
          is.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }

    }

    return bitmap;
  }

  public static final void saveBitmap(File file, Bitmap bitmap) throws IOException {
    FileOutputStream fos = null;
    try {
      // createNewFile returns false for an existing file, and the stream below truncates it. An
      // IOException from createNewFile still reaches the caller.
      file.createNewFile();
      fos = new FileOutputStream(file);
      // PNG is lossless, so the quality value 100 has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }

    // fos is null only when opening the file failed, and then nothing was written.
    if (fos != null) {
      try {
        fos.flush();
      } catch (IOException e) {
        e.printStackTrace();
      }

      try {
        fos.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    
  }

}
