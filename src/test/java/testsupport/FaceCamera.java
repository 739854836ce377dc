package testsupport;

import android.content.Context;
import android.graphics.PixelFormat;

import com.pelronix.R;

import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.JavaCameraView;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Test glue for the face screens: drawn faces (an oval with brows, eyes, nose and mouth, which the
 * app's LBP cascades take for a face) shown to the OpenCV camera view as NV21 preview frames, the
 * way the camera hands them over.
 */
public final class FaceCamera {

    private FaceCamera() {
    }

    /**
     * A gray face filling most of the frame. The other person has wider-set eyes, a wider mouth and
     * a striped face.
     */
    public static Mat face(int width, int height, boolean otherPerson) {
        Mat m = new Mat(height, width, CvType.CV_8UC1, new Scalar(60));
        double skin = otherPerson ? 200 : 180;
        double eyes = otherPerson ? 0.45 : 0.35;
        double mouth = otherPerson ? 0.45 : 0.3;
        Point c = new Point(width / 2.0, height / 2.0);
        double fw = height * 0.30;
        double fh = height * 0.40;
        Imgproc.ellipse(m, c, new Size(fw, fh), 0, 0, 360, new Scalar(skin), -1);
        for (int side = -1; side <= 1; side += 2) {
            Point eye = new Point(c.x + side * fw * eyes, c.y - fh * 0.2);
            Imgproc.ellipse(m, new Point(eye.x, eye.y - fh * 0.17), new Size(fw * 0.28, fh * 0.05), 0, 0, 360, new Scalar(skin * 0.35), -1);
            Imgproc.ellipse(m, eye, new Size(fw * 0.22, fh * 0.09), 0, 0, 360, new Scalar(skin + 20), -1);
            Imgproc.circle(m, eye, (int) (fh * 0.07), new Scalar(20), -1);
        }
        Imgproc.ellipse(m, new Point(c.x, c.y + fh * 0.15), new Size(fw * 0.12, fh * 0.06), 0, 0, 360, new Scalar(skin * 0.6), -1);
        Imgproc.ellipse(m, new Point(c.x, c.y + fh * 0.45), new Size(fw * mouth, fh * 0.07), 0, 0, 360, new Scalar(skin * 0.4), -1);
        if (otherPerson) {
            for (int y = 0; y < height; y += Math.max(2, height / 80)) {
                Imgproc.line(m, new Point(0, y), new Point(width, y), new Scalar(60), Math.max(1, height / 240));
            }
            Imgproc.GaussianBlur(m, m, new Size(0, 0), 1);
        } else {
            Imgproc.GaussianBlur(m, m, new Size(0, 0), height / 100.0);
        }
        return m;
    }

    /** The face as the app's first LBP cascade finds it, in colour (as face training stores it). */
    public static Mat faceCrop(Context context, Mat gray) throws Exception {
        File cascade = File.createTempFile("cascade", ".xml");
        try (InputStream in = context.getResources().openRawResource(R.raw.lbpcascade_frontalface)) {
            Files.copy(in, cascade.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        MatOfRect faces = new MatOfRect();
        new CascadeClassifier(cascade.getAbsolutePath()).detectMultiScale(gray, faces, 1.1, 1, 0,
                new Size(gray.rows() * 0.3, gray.rows() * 0.3), new Size());
        Rect face = faces.toArray()[0];
        Mat crop = new Mat();
        Imgproc.cvtColor(gray.submat(face), crop, Imgproc.COLOR_GRAY2RGBA);
        return crop;
    }

    /** The view's surface is ready (as the system reports it), so the enabled view opens the camera. */
    public static void surfaceReady(CameraBridgeViewBase view) {
        view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 640, 480);
    }

    /** Width and height of the preview frames the view's camera delivers. */
    public static int[] frameSize(CameraBridgeViewBase view) throws Exception {
        Field w = CameraBridgeViewBase.class.getDeclaredField("mFrameWidth");
        Field h = CameraBridgeViewBase.class.getDeclaredField("mFrameHeight");
        w.setAccessible(true);
        h.setAccessible(true);
        return new int[]{w.getInt(view), h.getInt(view)};
    }

    /** One preview frame (NV21: the gray face as luma, neutral chroma) from the camera. */
    public static void show(JavaCameraView view, Mat gray) {
        byte[] luma = new byte[gray.cols() * gray.rows()];
        gray.get(0, 0, luma);
        byte[] frame = new byte[luma.length * 3 / 2];
        System.arraycopy(luma, 0, frame, 0, luma.length);
        java.util.Arrays.fill(frame, luma.length, frame.length, (byte) 128);
        view.onPreviewFrame(frame, null);
    }
}
