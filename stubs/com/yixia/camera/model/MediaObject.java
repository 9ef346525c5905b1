// Stand-in for the yixia camera library (VCameraDemo SDK: device camera and native FFmpeg, not served).
// One recording: its output folder and the parts recorded so far, each with its start and end time.
package com.yixia.camera.model;

import java.io.File;
import java.util.LinkedList;

public class MediaObject {
    public static final int DEFAULT_MAX_DURATION = 10 * 1000;

    public MediaThemeObject mThemeObject;

    private final String key;
    private final String outputDirectory;
    private final int videoBitrate;
    private int maxDuration = DEFAULT_MAX_DURATION;
    private final LinkedList<MediaPart> mediaParts = new LinkedList<MediaPart>();
    private MediaPart currentPart;

    public MediaObject(String key, String outputDirectory, int videoBitrate) {
        this.key = key;
        this.outputDirectory = outputDirectory;
        this.videoBitrate = videoBitrate;
    }

    public static class MediaPart {
        public int index;
        public int cameraId;
        public boolean remove;
        public long startTime;
        public long endTime;
        public boolean recording;

        public int getDuration() {
            long end = recording ? System.currentTimeMillis() : endTime;
            return (int) Math.max(0, end - startTime);
        }
    }

    public MediaPart buildMediaPart(int cameraId) {
        MediaPart part = new MediaPart();
        part.index = mediaParts.size();
        part.cameraId = cameraId;
        part.startTime = System.currentTimeMillis();
        part.recording = true;
        mediaParts.add(part);
        currentPart = part;
        return part;
    }

    public void stopCurrentPart() {
        if (currentPart != null) {
            currentPart.endTime = System.currentTimeMillis();
            currentPart.recording = false;
            currentPart = null;
        }
    }

    public LinkedList<MediaPart> getMedaParts() {
        return mediaParts;
    }

    /** Milliseconds recorded over all parts, the one being recorded included. */
    public int getDuration() {
        int duration = 0;
        for (MediaPart part : mediaParts) {
            duration += part.getDuration();
        }
        return duration;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        if (maxDuration >= 1000) {
            this.maxDuration = maxDuration;
        }
    }

    public String getKey() {
        return key;
    }

    public String getOutputDirectory() {
        return outputDirectory;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public String getOutputTempVideoPath() {
        return new File(outputDirectory, key + ".mp4").getAbsolutePath();
    }

    /** Forgets the parts and removes the output folder with what it holds. */
    public void delete() {
        stopCurrentPart();
        mediaParts.clear();
        deleteDir(new File(outputDirectory));
    }

    private static void deleteDir(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteDir(c);
            }
        }
        f.delete();
    }
}
