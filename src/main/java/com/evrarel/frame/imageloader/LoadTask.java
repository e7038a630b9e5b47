/*
 * Runs ImageLoader.loadInBackground for one request map on the AsyncTask worker thread, then
 * passes that map to showResult on the main thread.
 */
package com.evrarel.frame.imageloader;

import android.os.AsyncTask;

import java.util.Map;

class LoadTask extends AsyncTask<Map, Object, Map>
{
  final ImageLoader loader;

  LoadTask(ImageLoader loader) {
    this.loader = loader;
  }

  protected Map loadImage(Map... data) {
    // Only the first map given to execute is used.
    Map m = data[0];
    this.loader.loadInBackground(m);
    return m;
  }

  protected void deliverResult(Map data) {
    this.loader.showResult(data);
  }

  protected Map doInBackground(Map[] data) {
    return loadImage(data);
  }

  protected void onPostExecute(Map result) {
    deliverResult(result);
  }
}
