/*
 * Stand-in for the native face engine (a JNI library finding the face and its landmarks in NV21
 * preview frames). This one reads only the luma plane, the first width * height bytes:
 * <ul>
 * <li>The face box B is x in [w/4, w/4 + w/2), y in [h/4, h/4 + h/2) (integer division), split into
 * a 3x3 grid: pixel (x, y) of B lies in cell row (y - h/4) * 3 / (h/2), column (x - w/4) * 3 / (w/2);
 * c(r, k) is the mean luma of a cell.</li>
 * <li>A face is present when the mean luma in B is at least 40 above the mean luma outside B.</li>
 * <li>process returns null without a face, else {eyes, mouth, yaw, pitch}: eyes = c(0,1),
 * mouth = c(2,1), yaw = c(1,0) - c(1,2), pitch = (c(0,0) + c(0,2)) / 2 - (c(2,0) + c(2,2)) / 2.</li>
 * </ul>
 * FacialActionVerifier passes an action when its measure moves by 30 against its extreme since the
 * action started: 1 blink, eyes fall; 3 open mouth, mouth falls; 51 turn left, yaw falls; 52 turn
 * right, yaw rises; 53 raise head, pitch rises; 54 lower head, pitch falls. A frame without a face
 * after one with a face fails the action; otherwise it times out.
 * cropFace returns B as a grey JPEG, turned by preRotationDegree, mirrored when shouldFlip, scaled
 * to cropWidth x cropHeight. The crop percentages and the white margin are not used.
 */
package com.zaltevio.face.nativecode.facial_action;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

public class NativeFaceProcessor {
    private final int width;
    private final int height;
    private final int cropWidth;
    private final int cropHeight;
    private final int rotation;
    private final boolean flip;

    public NativeFaceProcessor(int previewWidth, int previewHeight, int cropWidth, int cropHeight,
                               float cropWidthPercent, float verticalTopPercent, int preRotationDegree,
                               float horizontalWhiteMargin, boolean shouldFlip) {
        width = previewWidth;
        height = previewHeight;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        rotation = preRotationDegree;
        flip = shouldFlip;
    }

    public float[] process(byte[] nv21) {
        int x0 = width / 4, y0 = height / 4, boxWidth = width / 2, boxHeight = height / 2;
        long[] sums = new long[9];
        int[] counts = new int[9];
        long inside = 0, outside = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = nv21[y * width + x] & 0xff;
                if (x >= x0 && x < x0 + boxWidth && y >= y0 && y < y0 + boxHeight) {
                    int cell = (y - y0) * 3 / boxHeight * 3 + (x - x0) * 3 / boxWidth;
                    sums[cell] += luma;
                    counts[cell]++;
                    inside += luma;
                } else {
                    outside += luma;
                }
            }
        }
        int boxArea = boxWidth * boxHeight;
        if ((float) inside / boxArea - (float) outside / (width * height - boxArea) < 40) {
            return null;
        }
        float[] c = new float[9];
        for (int i = 0; i < 9; i++) {
            c[i] = (float) sums[i] / counts[i];
        }
        return new float[]{c[1], c[7], c[3] - c[5], (c[0] + c[2]) / 2 - (c[6] + c[8]) / 2};
    }

    public byte[] cropFace(byte[] nv21) {
        int x0 = width / 4, y0 = height / 4, boxWidth = width / 2, boxHeight = height / 2;
        int[] pixels = new int[boxWidth * boxHeight];
        for (int y = 0; y < boxHeight; y++) {
            for (int x = 0; x < boxWidth; x++) {
                pixels[y * boxWidth + x] = 0xff000000 | (nv21[(y0 + y) * width + x0 + x] & 0xff) * 0x010101;
            }
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        if (flip) {
            matrix.postScale(-1, 1);
        }
        Bitmap box = Bitmap.createBitmap(pixels, boxWidth, boxHeight, Bitmap.Config.ARGB_8888);
        Bitmap face = Bitmap.createBitmap(box, 0, 0, boxWidth, boxHeight, matrix, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createScaledBitmap(face, cropWidth, cropHeight, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
