/*
 * Launches whichever activity the package manager resolves for the launcher intent, checks the
 * home screen's figures against traffic recorded beforehand, and then renders the window into a
 * PNG file. useToday writes the traffic through FlowDatabase before the activity exists, so the
 * first screen already reads it. The other test classes reuse useToday and text as shared helpers.
 */
package com.evrarel.enetraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.evrarel.enetraffic.core.FlowDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way a launcher does and saves its first screen as target/screen-home.png
 * (the README's start command runs this class alone).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void launcherActivityShowsHomeFigures() throws Exception {
		// 5 MB counted today, against the default 30 MB quota
		useToday(RuntimeEnvironment.getApplication(), 5L << 20);

		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		// Exactly one launcher activity must resolve in this package; its class comes from the
		// manifest entry rather than a fixed name.
		assertEquals(1, launchers.size());
		Class<? extends Activity> cls = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
		// setup() takes the activity through create, start, resume and visible; idling the main
		// looper then runs anything it posted to the main thread before the views are read.
		Activity activity = Robolectric.buildActivity(cls, main).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		// Remaining is the 30 MB quota less 5 MB used, i.e. 25 << 20 bytes, formatted the same way
		// the screen formats sizes.
		assertEquals(Formatter.formatFileSize(activity, 25L << 20), text(activity, R.id.ent_summary_content_flow_remain_month));
		assertEquals(Formatter.formatFileSize(activity, 5L << 20), text(activity, R.id.ent_summary_content_flow_today_used));
		assertTrue(text(activity, R.id.ent_summary_content_flow_month_summary).startsWith("Quota: 30MB   Used: "));

		View root = activity.getWindow().getDecorView();
		// The decor view is measured and laid out by hand at an exact 480×800, as nothing else
		// gives it a size before it is drawn.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screen-home.png");
		// The path is relative to the working directory; mkdirs creates target if it does not
		// exist yet.
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument of 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertTrue(png.length() > 0);
	}

	/** Records bytes of mobile traffic for today, through the recorder's own table. */
	public static void useToday(Context context, long bytes) {
		// recordFlow(0L) comes first so that the second call's bytes count in full as today's use;
		// the launcher test expects exactly 5 MB after one call.
		FlowDatabase db = new FlowDatabase(context);
		db.open();
		db.recordFlow(0L);
		db.recordFlow(bytes);
		db.close();
	}

	public static String text(Activity activity, int id) {
		// Throws ClassCastException when id names a view that is not a TextView, and
		// NullPointerException when no view has that id.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
