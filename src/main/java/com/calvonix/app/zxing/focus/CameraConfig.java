package com.calvonix.app.zxing.focus;

import android.hardware.Camera;

import java.util.Comparator;
import java.util.List;

/**
 * 相机设置单例类
 * 
 * @classname CameraConfig
 */
public final class CameraConfig {

	private static CameraConfig instance = null;

	private CameraConfig() {
		new SizeComparator();
	}

	/**
	 * 获取到单例对象
	 * 
	 * @return CameraConfig
	 */
	public static CameraConfig getInstance() {
		if (instance == null) {
			instance = new CameraConfig();
		}
		return instance;
	}

	/**
	 * 开启连续聚焦
	 * 
	 * @param camParams
	 *            相机参数实体
	 */
	public static void enableContinuousFocus(Camera.Parameters camParams) {
		// The focus mode stays unchanged when continuous picture focus is not supported. The
		// parameters take effect only once passed to Camera.setParameters.
		List<String> supportedFocusModes = camParams.getSupportedFocusModes();
		if (supportedFocusModes
				.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			camParams
					.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}
	}

	/**
	 * 相机尺寸比较器
	 * 
	 */
	public static final class SizeComparator implements Comparator<Camera.Size> {
		@Override
		public final int compare(Camera.Size lhs, Camera.Size rhs) {
			// Orders by width alone, ascending. 640x480 and 640x360 compare equal, and 800 wide
			// sorts after 640 wide.
			int left = lhs.width;
			int right = rhs.width;
			if (left == right) {
				return 0;
			}
			return left > right ? 1 : -1;
		}
	}

}
