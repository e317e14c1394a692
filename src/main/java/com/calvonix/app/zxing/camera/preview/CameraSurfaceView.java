package com.calvonix.app.zxing.camera.preview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import com.calvonix.camera.AppUtil;

/**
 * Sets up its own SurfaceHolder and gets that holder's create, change and destroy callbacks.
 */
public class CameraSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback {

	private SurfaceHolder holder;

	private Camera camera;

	public CameraSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		holder = getHolder(); // 获取SurfaceHolder实例对象
		holder.setFormat(PixelFormat.TRANSPARENT);// 设置surfaceView透明
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Registered last, after the holder's format and type are set.
		holder.addCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		AppUtil.logInfo("CameraSurfaceView--->", "surfaceChanged...");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		AppUtil.logInfo("CameraSurfaceView--->", "surfaceCreated...");
		camera = null;
		// With no camera there is no preview display to set.
		if (camera != null) {
			try {
				// Uses the holder field, not the parameter of the same name.
				camera.setPreviewDisplay(this.holder);
			} catch (IOException ex) {
				// The exception is only printed and not rethrown, so the surface callback still
				// returns normally.
				ex.printStackTrace();
			}
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		AppUtil.logInfo("CameraSurfaceView--->", "surfaceDestroyed...");
	}

}
