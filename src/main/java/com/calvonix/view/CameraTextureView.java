package com.calvonix.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import com.calvonix.camera.Uploader;

/**
 * TextureView that keeps the latest SurfaceTexture the framework hands it.
 */
public class CameraTextureView extends TextureView implements TextureView.SurfaceTextureListener {
	private SurfaceTexture surfaceTexture;

	public CameraTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSurfaceTextureListener(this);
	}

	/**
	 * Null until onSurfaceTextureAvailable has run, and again once the texture is destroyed.
	 */
	public final SurfaceTexture getAvailableSurfaceTexture() {
		return surfaceTexture;
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
		this.surfaceTexture = surfaceTexture;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

	}

	/**
	 * Returning true lets the view release the texture, so the stored reference is cleared.
	 */
	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		Uploader.getInstance();
		this.surfaceTexture = null;
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

	}
}
