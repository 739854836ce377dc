/*
 * Builds and queries an OpenCV LBPH face model from JPEG face crops kept in one directory, mPath.
 * add writes crops named "<name>-NNN.jpg", and trainOne feeds it the first face detected in a
 * user's cached photo. train reads every JPEG back as grayscale, maps the name part to a numeric
 * id through Labels, normalises each image to 128x128 with histogram equalisation, and fits the
 * model. predict applies the same normalisation and returns the stored name for the matched id, so
 * train must run before predict for a model to exist. Most steps append a timestamped entry to
 * statusMessage, which toString reports.
 */
package com.pelronix.facerecognition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.dornevan.dal.ImageTargetType;
import com.dornevan.managers.ImageManager;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.LogUtils;
import com.pelronix.dal.QuatenusCheckPointUser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.face.FaceRecognizer;
import org.opencv.face.LBPHFaceRecognizer;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;

public class PersonRecognizer {

    /**
     * Gates only the LogUtils call inside log(); the direct LogUtils call in train ignores it.
     */
    private final boolean LOG = true;

    public static final int WIDTH = 128;
    public static final int HEIGHT = 128;
    /**
     * Per-name file cap that trainOne passes to add; once a name reaches it, add overwrites that
     * name's oldest image.
     */
    public static final int MAXIMG = 200;

    private Labels labelsFile;
    private FaceRecognizer faceRecognizer;
    private String mPath;
    private String lastLogMessage = "";
    /**
     * Accumulates an HTML-style trace, each entry prefixed with "<br/>"; it is never cleared, so
     * it grows with every call.
     */
    private StringBuffer statusMessage = new StringBuffer();
    private static final String SEP = "-";
    private int nReadPhotos = 0;
    /**
     * Changed only in train, by at most one per accepted image, and only while below the parsed
     * file number.
     */
    private int count = 0;
    /**
     * Stays 999 until predict first runs; after that it holds the truncated match distance, or -1
     * when no label matched.
     */
    private int mDistance = 999;
    /**
     * Training images and prediction inputs are both brought to this size so they go through the
     * same preprocessing.
     */
    private final Size DEFAULT_SIZE = new Size(WIDTH, HEIGHT);

    public PersonRecognizer(String fn) {
        registerStatus("Ctor Init.::." + System.currentTimeMillis());
        // LBPH with radius 1, 8 neighbours, an 8x8 grid and a distance threshold of 200; predict
        // yields label -1 when the closest match is farther than 200.
        faceRecognizer = LBPHFaceRecognizer.create(1, 8, 8, 8, 200);
        mPath = fn;
        // Labels over the same directory holds the name-to-id map that train extends and predict
        // reads back.
        labelsFile = new Labels(fn);
        registerStatus("Ctor End.::." + System.currentTimeMillis());
    }

    /**
     * lastLogMessage is updated even when LOG is false.
     */
    private void log(int prio, String TAG, String msg) {
        lastLogMessage = msg;
        if (LOG)
            LogUtils.log(prio, TAG, msg);
    }

    private void registerStatus(String msg) {
        statusMessage.append("<br/>" + msg);
    }

    private void printException(Exception exception) {
        lastLogMessage = exception.toString();
        LogUtils.printException(exception);
    }

    /**
     * Saves the image, scaled to WIDTH x HEIGHT, as a JPEG under the next free name for baseName
     * and returns the full path of the file.
     */
    public String add(Mat mat, int nlimit, String baseName) {
        registerStatus("add Init .::." + System.currentTimeMillis());
        // Name used when the directory holds no matching files, e.g. baseName "42" gives "42-000".
        String fn = baseName + "-000";
        File base = new File(mPath);
        if (!base.exists()) {
            registerStatus("add mkdirs .::." + System.currentTimeMillis());
            base.mkdirs();
        }
        String basename = baseName;
        final String SEPARATOR = "-";
        // Only JPEGs whose names start with baseName count towards the limit and the numbering.
        File[] files = base.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith(basename) && name.toLowerCase().endsWith(".jpg");
            }
        });
        if (files.length > 0) {

            registerStatus("images loaded .::." + files.length + " .::. " + System.currentTimeMillis());

            // Oldest first, newest last; both branches below depend on this order.
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File o1, File o2) {
                    return Long.valueOf(o1.lastModified()).compareTo(o2.lastModified());
                }
            });
            if (files.length >= nlimit) {
                // reuse the name of the oldest image
                Arrays.sort(files, new Comparator<File>() {
                    public int compare(File o1, File o2) {
                        return Long.valueOf(o1.lastModified()).compareTo(o2.lastModified());
                    }
                });
                // Strips the extension, e.g. "42-017.jpg" becomes "42-017"; that file is deleted
                // and the new image is written under the same name, so the count stays at the
                // limit.
                String[] split = files[0].getName().split("\\.");
                if (split.length > 0)
                    fn = split[0];
                else
                    fn = files[0].getName();
                files[0].delete();
            } else {
                // Takes the newest file's number: "42-004.jpg" splits on "-" into "42" and
                // "004.jpg", parses 4, and with nlimit 200 yields "42-005". A "-" inside baseName
                // would shift these splits.
                String last = files[files.length - 1].getName();
                String[] splits = last.split(SEPARATOR);
                String lastNn = splits[1].split("\\.")[0];
                int nn = Integer.parseInt(lastNn);
                nn = nn + 1 % nlimit;
                fn = String.format("%s%s%03d", splits[0], SEPARATOR, nn);
            }
        }
        Bitmap bmp = null;
        bmp = Bitmap.createBitmap(mat.width(), mat.height(), Bitmap.Config.ARGB_8888);
        org.opencv.android.Utils.matToBitmap(mat, bmp);
        // Scaled straight to 128x128 without keeping the source aspect ratio.
        Bitmap bmpBig = Bitmap.createScaledBitmap(bmp, WIDTH, HEIGHT, false);
        // mPath is joined without a separator, so it has to end with one.
        String fullName = mPath + fn + ".jpg";
        try {
            FileOutputStream out = new FileOutputStream(fullName, true);
            bmpBig.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            registerStatus("add file .::." + fullName + " .::. " + System.currentTimeMillis());
        } catch (Exception e) {
            log(Log.ERROR, "error", e.getCause() + " " + e.getMessage());
            printException(e);
            registerStatus("add Error .::." + e.toString() + " .::. " + System.currentTimeMillis());
            // A null return tells the caller the write failed; the scaled bitmap is still recycled
            // below.
            fullName = null;
        }
        bmpBig.recycle();
        registerStatus("add End .::." + System.currentTimeMillis());
        return fullName;
    }

    public boolean train() {
        registerStatus("train init .::." + System.currentTimeMillis());
        File root = new File(mPath);
        FilenameFilter pngFilter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.toLowerCase().endsWith(".jpg");
            }
        };

        // Null when mPath is missing or unreadable, which the check below treats the same as no
        // images.
        File[] imageFiles = root.listFiles(pngFilter);

        if (imageFiles != null && imageFiles.length > 0) {
            registerStatus("train has images .::." + imageFiles.length + ".::." + System.currentTimeMillis());

            List<Mat> images = new ArrayList<Mat>();
            // Sized for every file; rows left over for skipped files are cut off by rowRange
            // before training.
            Mat labels = new Mat(imageFiles.length, 1, CvType.CV_32SC1);

            int counter = 0;
            int label;
            int nAddedImages = 0;

            int lengthOfDir = mPath.length();

            Mat img = null;
            for (File image : imageFiles) {

                try {
                    String absoluteImagePath = image.getAbsolutePath();

                    registerStatus("train process image .::." + absoluteImagePath + ".::." + System.currentTimeMillis());

                    // Read as grayscale because equalizeHist needs single-channel 8-bit input.
                    img = Imgcodecs.imread(absoluteImagePath, Imgcodecs.IMREAD_GRAYSCALE);

                    if (img != null && img.rows() > 0 && img.cols() > 0) {
                        Size size = img.size();
                        if (size != null && size.height > 0 && size.width > 0 && img.width() > 0 && img.height() > 0) {
                            registerStatus("image Loaded .::." + absoluteImagePath + ".::." + System.currentTimeMillis());

                            log(Log.INFO, "image", absoluteImagePath);
                            // E.g. "/data/faces/42-003.jpg": the text between the last "-" and the
                            // last "." is "003". With no "." after the last "-", substring throws
                            // and the file gets label -1 and is skipped.
                            int lastIndexOf = absoluteImagePath.lastIndexOf(SEP);
                            int lastIndexOfPoint = absoluteImagePath.lastIndexOf(".");
                            String substring;
                            try {
                                substring = absoluteImagePath.substring(lastIndexOf + 1, lastIndexOfPoint);
                                if (substring.contains(".")) //allow save with (n) ex. 001 (2).jpg ...
                                {
                                    String[] splitedstring = substring.split("\\.");
                                    if (splitedstring.length > 0)
                                        substring = splitedstring[0];
                                }
                                if (substring.contains(" ")) //allow save with (n) ex. 001 (2).jpg ...
                                {
                                    String[] splitedstring = substring.split(" ");
                                    if (splitedstring.length > 0)
                                        substring = splitedstring[0];
                                }
                                // The parsed number only filters out files that don't parse; the
                                // model label is replaced below by the id of the name part.
                                label = Integer.parseInt(substring);
                            } catch (Exception expc) {
                                registerStatus("cannot parse image  .::." + absoluteImagePath + ".::." + System.currentTimeMillis());
                                label = -1;
                            }
                            if (label > -1) {
                                if (count < label)
                                    count++;

                                // The name part runs from the end of mPath to the last "-", e.g.
                                // "42"; this assumes the absolute path begins exactly with mPath.
                                String labelDesc = absoluteImagePath.substring(lengthOfDir, lastIndexOf);

                                registerStatus("label description .::." + labelDesc + ".::." + System.currentTimeMillis());

                                if (labelsFile.get(labelDesc) < 0) {
                                    // New names get max()+1, so ids follow the order in which
                                    // names first appear in the listing.
                                    labelsFile.add(labelDesc, labelsFile.max() + 1);
                                    registerStatus("label .::." + labelDesc + ".::. added, now " + labelsFile.max() + " Labels" + System.currentTimeMillis());
                                } else
                                    registerStatus("label .::." + labelDesc + ".::. already exists!!!!! now " + labelsFile.max() + " Labels" + System.currentTimeMillis());

                                label = labelsFile.get(labelDesc);


                                if (img.size().height != DEFAULT_SIZE.height || img.size().width != DEFAULT_SIZE.width)
                                    Imgproc.resize(img, img, DEFAULT_SIZE);
                                Imgproc.equalizeHist(img, img);
                                // imread returns a new Mat on each iteration, so every list entry
                                // is a separate image.
                                images.add(counter, img);
                                labels.put(counter, 0, new double[]{label});
                                ++counter;
                                ++nAddedImages;

                            }
                        }
                    }
                } catch (Exception exp) {
                    printException(exp);
                    registerStatus("train process image error .::." + exp.toString() + ".::." + System.currentTimeMillis());
                }
            }
            nReadPhotos = counter;
            if (nAddedImages > 0) {
                // Same threshold as canPredict; with fewer labels the images are read but the
                // model is not retrained.
                if (labelsFile.max() > 1) {
                    registerStatus("image added to train .::." + nAddedImages + ".::." + System.currentTimeMillis());
                    LogUtils.log(Log.ASSERT, "TRAIN", "end");
                    faceRecognizer.train(images, labels.rowRange(0, counter));
                } else
                    registerStatus("failed to add image to train .::." + nAddedImages + ".::." + System.currentTimeMillis());
            } else {
                registerStatus("train no images to process .::." + System.currentTimeMillis());
            }

            // The label map is saved even when training was skipped, so newly seen names persist.
            labelsFile.Save();
            for (int x = 0; x < labelsFile.max(); x++) {
                registerStatus("train label file .::." + x + " : " + labelsFile.get(x) + ".::." + System.currentTimeMillis());
            }
            registerStatus("train end true .::." + System.currentTimeMillis());
            // true only means JPEGs were found, not that the model was trained.
            return true;
        } else {
            registerStatus("train end false .::." + System.currentTimeMillis());
            return false;
        }
    }

    public int getNReadPhotos() {
        return nReadPhotos;
    }

    public boolean canPredict() {
        registerStatus("canPredict .::." + (labelsFile.max() > 1) + ".::." + System.currentTimeMillis());
        return (labelsFile.max() > 1);
    }

    public String predict(Mat mat) {
        registerStatus("predict init .::." + System.currentTimeMillis());
        // Returns "" when no model can be used, as opposed to "Unknown" when the model rejects the
        // face.
        if (!canPredict())
            return "";

        int[] label = new int[1];
        double[] prob = new double[1];

        // The caller's Mat is resized and equalized in place and must be 8-bit single-channel,
        // like the training images.
        if (mat.size().height != DEFAULT_SIZE.height || mat.size().width != DEFAULT_SIZE.width)
            Imgproc.resize(mat, mat, DEFAULT_SIZE);
        Imgproc.equalizeHist(mat, mat);

        faceRecognizer.predict(mat, label, prob);

        // prob receives a distance, where lower means closer; it is truncated to int for
        // getDistance.
        if (label[0] != -1)
            mDistance = (int) prob[0];
        else
            mDistance = -1;
        if (label[0] != -1) {
            registerStatus("predict label .::." + label[0] + ".::." + System.currentTimeMillis());
            registerStatus("predict label String .::." + labelsFile.get(label[0]) + ".::." + System.currentTimeMillis());
            registerStatus("predict prob .::." + mDistance + ".::." + System.currentTimeMillis());
            registerStatus("predict end .::." + (label[0] != -1) + ".::." + System.currentTimeMillis());

            return labelsFile.get(label[0]);
        } else {
            registerStatus("predict unknown .::." + System.currentTimeMillis());
            return "Unknown";
        }
    }

    /**
     * Writes at JPEG quality 100 in append mode; failures are only logged, with nothing returned
     * to the caller.
     */
    protected void SaveBmp(Bitmap b, String fullName) {
        registerStatus("SaveBmp init .::." + System.currentTimeMillis());
        try {
            FileOutputStream out = new FileOutputStream(fullName, true);
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            registerStatus("SaveBmp saved .::." + fullName + System.currentTimeMillis());
        } catch (Exception e) {
            log(Log.ERROR, "", e.getMessage() + e.getCause());
            printException(e);
            registerStatus("SaveBmp error .::." + e.toString() + System.currentTimeMillis());
        }
        registerStatus("SaveBmp end .::." + System.currentTimeMillis());
    }

    /**
     * Reads no saved model; the model is rebuilt from the image files each time.
     */
    public void load() {

        train();

    }

    public int getDistance() {
        return mDistance;
    }

    public boolean trainOne(Context context, CascadeClassifier mJavaDetector, QuatenusCheckPointUser user) {
        registerStatus("trainOne init .::." + System.currentTimeMillis());

        ImageManager imageManager = ServiceFactory.getInstance().getService(ImageManager.class, context);
        // Path of the user's photo in the ImageManager cache, keyed by company id, user id and the
        // USER target type.
        String fileName = imageManager.getCacheDirectory() + imageManager.getImageName(user.getCompanyIdForPic(), user.getId(), ImageTargetType.USER);
        File file = new File(fileName);

        FileInputStream fis;

        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            printException(e);
            // false is returned only when the cached photo can't be opened; every later outcome
            // returns true.
            return false;
        }
        Bitmap bmap = BitmapFactory.decodeStream(fis);
        try {
            fis.close();
        } catch (IOException e) {
            printException(e);
        }

        Mat aInputFrame = new Mat();
        Mat aInputFrameGray = new Mat();
        Utils.bitmapToMat(bmap, aInputFrame);
        // Detection runs on the gray copy while the crop is taken from the colour frame.
        Imgproc.cvtColor(aInputFrame, aInputFrameGray, Imgproc.COLOR_BGR2GRAY);
        user.getFaceRecognitionLabel();

        MatOfRect faces = new MatOfRect();

        // With a null detector, faces stays empty, so nothing is added but train still runs.
        if (mJavaDetector != null)
            mJavaDetector.detectMultiScale(aInputFrameGray, faces);

        Rect[] facesArray = faces.toArray();
        if (facesArray.length > 0) {
            Mat img = new Mat();
            // Only the first detected face is used; add copies the submat's pixels into a bitmap
            // before aInputFrame is released below.
            img = aInputFrame.submat(facesArray[0]);
            add(img, MAXIMG, String.valueOf(user.getDisplayUserId()));
        }
        aInputFrame.release();
        aInputFrameGray.release();
        faces.release();
        // The face found is stored under the user's display id, the name face training uses, and
        // the model is rebuilt from every image in mPath.
        train();
        registerStatus("trainOne end .::." + System.currentTimeMillis());
        return true;
    }

    @Override
    public String toString() {
        // HTML-style summary for display, combining the read count, last log message and the full
        // status trace.
        return "Recognizer: " + "<br/>" +
                "Readed Photos: " + getNReadPhotos() + "<br/>" +
                "Last Log message: " + lastLogMessage +
                "Status Message: " + statusMessage.toString();
    }
}
