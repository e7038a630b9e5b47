/*
 * Turns a view about a vertical axis through (centerX, centerY), moving from fromDegrees to
 * toDegrees over the run. Angles within 14 degrees of edge-on snap to a full 90 or -90.
 */
package com.evrarel.eframe;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Flip3dAnimation extends Animation {
	private float fromDegrees;
	private float toDegrees;
	private float centerX;
	private float centerY;
	private float translateX;
	private float translateY;
	private Camera camera;

	public Flip3dAnimation(float fromDegrees, float toDegrees, float translateX, float translateY, float centerX, float centerY) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.translateX = translateX;
		this.translateY = translateY;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();

	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) { 
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		final float centerX = this.centerX;
		final float centerY = this.centerY;
		final Matrix matrix = t.getMatrix(); 
		
		// From 0 to -90, time 0.5 gives -45 and a real turn, while time 0.85 gives -76.5 and snaps
		// to -90. From 90 to 0, the view stays edge-on until time passes about 0.16, where 90
		// minus 90 times 0.16 is about 75.6.
		if (degrees <= -76.0f) { 
			camera.save(); 
			camera.rotateY(-90); 
			camera.getMatrix(matrix); 
			camera.restore(); 
		} else if (degrees >= 76.0f) { 
			camera.save(); 
			camera.rotateY(90); 
			camera.getMatrix(matrix); 
			camera.restore(); 
		} else { 
			camera.save(); 
			// The view is pushed back along z by centerX before it turns and is returned
			// afterwards, so the turn happens at that depth.
			camera.translate(0, 0, centerX); 
			camera.rotateY(degrees); 
			camera.translate(0, 0, -centerX); 
			camera.getMatrix(matrix); 
			camera.restore(); 
		} 
		
		// The origin is shifted to the center before the camera matrix and shifted back after it,
		// so the view pivots on (centerX, centerY) rather than on its top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
	
}
