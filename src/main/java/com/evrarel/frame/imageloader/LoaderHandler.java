/*
 * Hands each message's obj, the request map built by ImageLoader.display, to showResult on the
 * handler's thread.
 */
package com.evrarel.frame.imageloader;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

class LoaderHandler extends Handler
{
  final ImageLoader loader;

  LoaderHandler(ImageLoader loader) {
    this.loader = loader;
  }

  public void handleMessage(Message msg) {
    Map data = (Map) msg.obj;
    this.loader.showResult(data);
  }
}
