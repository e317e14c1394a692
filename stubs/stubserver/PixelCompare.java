// Stand-in part: the image comparison of the real-name and face-verification services, which
// cannot be had. Both images are scaled down to 16x16 grey and compared by correlation.
package stubserver;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public final class PixelCompare {

    /**
     * 0..100: the correlation of the two grey thumbnails (negative counts as 0); 0 when either is
     * not an image or is one flat colour.
     */
    public static double similarity(byte[] imageA, byte[] imageB) {
        double[] a = grey(imageA), b = grey(imageB);
        if (a == null || b == null) {
            return 0;
        }
        double ma = mean(a), mb = mean(b), ab = 0, aa = 0, bb = 0;
        for (int i = 0; i < a.length; i++) {
            ab += (a[i] - ma) * (b[i] - mb);
            aa += (a[i] - ma) * (a[i] - ma);
            bb += (b[i] - mb) * (b[i] - mb);
        }
        return aa == 0 || bb == 0 ? 0 : Math.max(0, 100 * ab / Math.sqrt(aa * bb));
    }

    private static double[] grey(byte[] image) {
        try {
            BufferedImage in = ImageIO.read(new ByteArrayInputStream(image));
            if (in == null) {
                return null;
            }
            BufferedImage small = new BufferedImage(16, 16, BufferedImage.TYPE_BYTE_GRAY);
            Graphics2D g = small.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(in, 0, 0, 16, 16, null);
            g.dispose();
            double[] out = new double[256];
            small.getRaster().getPixels(0, 0, 16, 16, out);
            return out;
        } catch (IOException e) {
            return null;
        }
    }

    private static double mean(double[] v) {
        double sum = 0;
        for (double x : v) {
            sum += x;
        }
        return sum / v.length;
    }
}
