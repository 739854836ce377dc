package com.pelronix.facerecognition;

import com.dornevan.utils.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The face recognition labels of one user's face directory: each label (the name part of the
 * training photos) with the numeric id the model is trained on. Kept in the file "faces.txt"
 * inside that directory, one "label,id" line each.
 */
public class Labels {

    private static final String FILE_NAME = "faces.txt";

    private final String mPath;
    private final List<Label> mLabels = new ArrayList<>();

    private static final class Label {
        final String label;
        final int id;

        Label(String label, int id) {
            this.label = label;
            this.id = id;
        }
    }

    /**
     * Reads the labels stored in the directory, if any.
     *
     * @param path the user's face directory, ending with a separator
     */
    public Labels(String path) {
        mPath = path;
        File file = new File(mPath + FILE_NAME);
        if (file.exists()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    int comma = line.lastIndexOf(',');
                    if (comma > 0) {
                        try {
                            mLabels.add(new Label(line.substring(0, comma), Integer.parseInt(line.substring(comma + 1).trim())));
                        } catch (NumberFormatException e) {
                            LogUtils.printException(e, false);
                        }
                    }
                }
            } catch (IOException e) {
                LogUtils.printException(e, false);
            }
        }
    }

    /**
     * @return the id of the label, or -1 when it is unknown
     */
    public int get(String label) {
        for (Label l : mLabels) {
            if (l.label.equals(label)) {
                return l.id;
            }
        }
        return -1;
    }

    /**
     * @return the label with this id, or "" when none has it
     */
    public String get(int id) {
        for (Label l : mLabels) {
            if (l.id == id) {
                return l.label;
            }
        }
        return "";
    }

    public void add(String label, int id) {
        mLabels.add(new Label(label, id));
    }

    /**
     * @return the highest id, or 0 when there is no label
     */
    public int max() {
        int max = 0;
        for (Label l : mLabels) {
            if (l.id > max) {
                max = l.id;
            }
        }
        return max;
    }

    /**
     * Writes the labels to the directory's file.
     */
    public void Save() {
        File dir = new File(mPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(new File(mPath + FILE_NAME)))) {
            for (Label l : mLabels) {
                writer.write(l.label + "," + l.id);
                writer.newLine();
            }
        } catch (IOException e) {
            LogUtils.printException(e);
        }
    }
}
