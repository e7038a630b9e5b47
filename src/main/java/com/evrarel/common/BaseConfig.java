/*
 * Holds the image cache directory under external storage and static helpers: a path joiner, a
 * string concatenator and a drawable that fades in from transparent.
 */
package com.evrarel.common;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;

import java.io.File;

/**
 * Shared settings and small helpers of the evrarel frame.
 */
public class BaseConfig {

	/** 图片缓存目录 */
	public static final String imageCacheDir = joinPath(Environment.getExternalStorageDirectory().getPath(),
			"evrarel/cache/images");

	/** 从透明渐变到指定图片 */
	public static TransitionDrawable createTransition(Drawable d) {
		// Layer 0 is transparent and layer 1 is d, so the drawable starts invisible and fades d in
		// once startTransition is called on it.
		return new TransitionDrawable(new Drawable[] { new ColorDrawable(Color.TRANSPARENT), d });
	}

	/** 拼接路径 */
	public static String joinPath(String dir, String name) {
		return new File(dir, name).getPath();
	}

	/** 拼接字符串 */
	public static String concat(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			sb.append(part);
		}
		return sb.toString();
	}
}
