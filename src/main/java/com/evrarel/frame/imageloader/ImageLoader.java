/*
 * Loads images into ImageViews using a memory cache of soft references and a disk cache keyed by a
 * hash of the url. display posts an immediate result through LoaderHandler: a cached bitmap, a
 * thumbnail or the empty drawable. On a miss it starts a LoadTask, which fills the request map
 * from disk or network on a worker thread and then calls showResult again. showResult paints a
 * view only while its tag still equals the url, so callers must set that tag first.
 */
package com.evrarel.frame.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.evrarel.common.BaseConfig;
import com.evrarel.util.HashUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader
{
  /**
   * Created by the constructor if missing. Every cached file sits directly inside it.
   */
  public static final String cacheDir = BaseConfig.imageCacheDir;
  /**
   * Maps url to a SoftReference of a Bitmap, so the VM may reclaim bitmaps under memory pressure.
   * It is synchronized because LoadTask writes it from a worker thread.
   */
  public Map memoryCache = Collections.synchronizedMap(new HashMap());
  private Handler handler;
  /**
   * Shown when no bitmap is available. It starts out null.
   */
  private Drawable emptyDrawable = null;
  

  private ImageLoader() {
    // The handler binds to the looper of the thread calling create, so create must run on the main
    // thread for views to be updated.
    handler = new LoaderHandler(this);

    File cacheFolder = new File(cacheDir);
    if (!cacheFolder.exists()) {
      cacheFolder.mkdirs();
    }

  }

  public static ImageLoader create() {
    return new ImageLoader();
  }

  /**
   * The map holds "v" (view), "url", "backgroundId" (background resource, 0 for none) and
   * optionally a "bitmap" SoftReference.
   */
  final void showResult(Map data) {
    ImageView imageView = (ImageView) data.get("v");
    String url = (String) data.get("url");
    int backgroundId = (Integer) data.get("backgroundId");

    // the view was recycled for another url
    if (imageView.getTag() == null || imageView.getTag().equals(url) == false) {
      return;
    }

    // A backgroundId of 0 keeps the view's current background.
    if (backgroundId != 0) {
      imageView.setBackgroundResource(backgroundId);
    }

    if (data.containsKey("bitmap")) {
      Object obj = data.get("bitmap");
      if (obj != null) {
        SoftReference reference = (SoftReference) obj;
        if (reference != null && reference.get() != null) {
          Bitmap bitmap = (Bitmap) reference.get();
          BitmapDrawable d = new BitmapDrawable(bitmap);
          TransitionDrawable drawable = BaseConfig.createTransition(d);
          imageView.setImageDrawable(drawable);
          drawable.startTransition(300);
          return;
        }
        // The reference was cleared before it could be shown, so loading restarts without a
        // thumbnail. Meanwhile, the empty drawable below is shown.
        display(imageView, url, null, backgroundId);
      }
    }

    imageView.setImageDrawable(emptyDrawable);
    return;
  }

  final void loadInBackground(Map data) {
    String url = (String) data.get("url");
    // One cache file per url, named by HashUtils.hash(url) inside cacheDir.
    String filePath = BaseConfig.joinPath(cacheDir, HashUtils.hash(url));
    File cacheFile = new File(filePath);
    Bitmap bitmap = null;

    // An existing file is used as is. Only a missing file goes to the network, and a downloaded
    // bitmap is written so the next request reads it from disk.
    if (cacheFile.exists()) {
      bitmap = BitmapFiles.loadBitmap(cacheFile);
    } else {

      try {
        bitmap = BitmapFiles.loadBitmapFromUrl(url);
        if (bitmap != null) {
          BitmapFiles.saveBitmap(cacheFile, bitmap);
        }
      } catch (IOException e) {
        e.printStackTrace();
      }

    }

    // If loading failed, any thumbnail reference put in by display stays in the map, so showResult
    // falls back to the thumbnail.
    if (bitmap != null) {
      SoftReference reference = new SoftReference(bitmap);
      memoryCache.put(url, reference);
      data.put("bitmap", reference);
    }

  }

  public void display(ImageView imageView, String url, String thumbnail) {
    display(imageView, url, thumbnail, 0);
  }

  public void display(ImageView imageView, String url, String thumbnail, int backgroundId) {
    // Synchronized because the main thread and the LoadTask thread both use this map.
    Map data = Collections.synchronizedMap(new HashMap());
    data.put("url", url);
    data.put("backgroundId", backgroundId);
    data.put("v", imageView);

    // A live cached bitmap is shown through the handler, and no task starts.
    if (memoryCache.containsKey(url)) {
      SoftReference reference = (SoftReference) memoryCache.get(url);
      if (reference != null && reference.get() != null) {
        Message msg = handler.obtainMessage();
        data.put("bitmap", reference);
        msg.obj = data;
        handler.sendMessage(msg);
        return;
      }
    }

    // A cached thumbnail fills the view while the full image loads.
    if (thumbnail != null && memoryCache.containsKey(thumbnail)) {
      SoftReference reference = (SoftReference) memoryCache.get(thumbnail);
      if (reference.get() != null) {
        data.put("bitmap", reference);
      }
    }

    Message msg = new Message();
    msg.obj = data;
    handler.sendMessage(msg);

    // The task's onPostExecute calls showResult again with this same map.
    new LoadTask(this).execute(data);
  }

}
