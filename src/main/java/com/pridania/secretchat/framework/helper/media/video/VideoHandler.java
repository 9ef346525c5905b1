/*
 * Produces derived video files: a still image of a video's first frame, and a copy trimmed to a
 * time range. The frame is decoded through FFmpegMediaMetadataRetriever, rotated by the stream's
 * rotation metadata and saved via ImageHandler, staging in a temporary file before it is moved to
 * the requested location. Trimming first snaps the range to key frames via rightTimeToSyncSamples,
 * then rebuilds an mp4parser Movie from cropped tracks and writes it under the application cache.
 * Both public paths log and swallow exceptions and report failure through their return value.
 */
package com.pridania.secretchat.framework.helper.media.video;

import android.graphics.Bitmap;
import android.os.Build;

import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.TimeToSampleBox;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.media.SuperHandler;
import com.pridania.secretchat.framework.helper.media.image.ImageHandler;
import com.pridania.secretchat.framework.helper.media.load.file.FileHandler;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * 视频处理器
 */
public final class VideoHandler extends SuperHandler {

    private VideoHandler() {
    }

    public static String clipVideoFirstFrame(String videoAddress, File deviceFile) {
        LogUtil.e(StringHandler.format("address:%s", videoAddress));
        long endEnable = -1;
        if (!TextUtils.isEmpty(videoAddress) && null != deviceFile) {
            // The frame goes to a temporary file first and is moved onto deviceFile only after
            // saving reports a positive result.
            File cacheFile = FileHandler.readyFile(deviceFile.getAbsolutePath(), 0);
            try {
                endEnable = ImageHandler.saveBitmapToPath(cacheFile.getAbsolutePath(), readVideoFirstFrameFromAddress(videoAddress));
                LogUtil.e(StringHandler.format("%s --> cacheFile:%s, clipFile:%s", endEnable, cacheFile, deviceFile));
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(e.toString());
            } finally {
                File[] deleteFile = new File[]{
                        cacheFile,
                        deviceFile
                };
                // A result of zero or less, or a failed move, becomes -1, and then both the
                // temporary file and deviceFile are deleted so no partial image is left. An empty
                // address or a null file also leaves -1, giving null without touching any file.
                endEnable = (0 >= endEnable ? -1 : (FileHandler.moveFile(deleteFile[0], deleteFile[1]) ? endEnable : -1));
                if (-1 == endEnable) {
                    for (File file : deleteFile) {
                        try {
                            if (file.exists()) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.e(e.toString());
                        }
                    }
                }
            }
        }
        return (-1 == endEnable) ? null : deviceFile.getAbsolutePath();
    }

    /**
     * 视频截取
     *
     * @param videoAddress    视频
     * @param clipMillisFirst 开始时间(ms)
     * @param clipMillisEnd   结束时间(ms)
     * @return 截取后的视频路径，失败时返回原视频地址
     */
    public static String clipVideoFromTime(String videoAddress, double clipMillisFirst, double clipMillisEnd) {
        String returnedData = videoAddress;
        try {
            Movie rawMovie = MovieCreator.build(videoAddress);
            List<Track> rawTrack = rawMovie.getTracks();
            // The movie is emptied here and refilled below with cropped copies of the original
            // tracks.
            rawMovie.setTracks(new LinkedList<Track>());
            double clipSecondFirst = clipMillisFirst / 1000;
            double clipSecondEnd = clipMillisEnd / 1000;
            boolean timeCorrected = false;
            for (Track track : rawTrack) {
                // Only one track may carry sync samples. For that track, the start moves back to
                // the preceding key frame and the end moves forward to the following one. A second
                // such track throws, which ends in returning the original address.
                if (null != track.getSyncSamples() && 0 < track.getSyncSamples().length) {
                    if (timeCorrected) {
                        throw new RuntimeException("The startTime is error. Not supported.");
                    }
                    clipSecondFirst = rightTimeToSyncSamples(track, clipSecondFirst, false);
                    clipSecondEnd = rightTimeToSyncSamples(track, clipSecondEnd, true);
                    timeCorrected = true;
                }
            }
            for (Track track : rawTrack) {
                long currentSample = 0;
                double currentTime = 0.00f;
                long startSample = -1L;
                long endSample = -1L;
                for (int indexFrame = 0; indexFrame < decodingTimeEntries(track).size(); indexFrame++) {
                    TimeToSampleBox.Entry entry = decodingTimeEntries(track).get(indexFrame);
                    for (int indexChild = 0; indexChild < entry.getCount(); indexChild++) {
                        // startSample ends as the last sample starting at or before the start
                        // time, and endSample as the last one starting at or before the end time.
                        // With timescale 1000 and every delta 500, samples start at 0, 0.5, 1.0,
                        // 1.5 and 2.0 s, so a range of 1.2 to 2.0 s gives startSample 2 and
                        // endSample 4.
                        if (currentTime <= clipSecondFirst) {
                            startSample = currentSample;
                        }
                        if (currentTime <= clipSecondEnd) {
                            endSample = currentSample;
                            currentTime += (double) entry.getDelta() / track.getTrackMetaData().getTimescale();
                            currentSample++;
                        } else {
                            break;
                        }
                    }
                }
                rawMovie.addTrack(new CroppedTrack(track, startSample, endSample));
            }
            Container container = new DefaultMp4Builder().build(rawMovie);
            String fileName = StringHandler.formatDate(System.currentTimeMillis());
            // Output goes to <cache root>/media/video/<yyyyMMdd>/<yyyyMMdd_HHmmss>.mp4, with the
            // folder named by the date part before the underscore.
            File targetFile = FileHandler.readyFile(StringHandler.format("%s%s%s%s%s%s%s%s%s.mp4",
                    FileHandler.generateRootCache(),
                    File.separator,
                    "media",
                    File.separator,
                    "video",
                    File.separator,
                    fileName.substring(0, fileName.indexOf("_")),
                    File.separator,
                    fileName));
            FileOutputStream outputStream = new FileOutputStream(targetFile);
            FileChannel outputChannel = outputStream.getChannel();
            container.writeContainer(outputChannel);
            outputChannel.close();
            outputStream.close();
            returnedData = targetFile.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.e(e.toString());
            e.printStackTrace();
        }
        return returnedData;
    }

    public static Bitmap readVideoFirstFrameFromAddress(String videoAddress) {
        LogUtil.e(StringHandler.format("address:%s", videoAddress));
        Bitmap category = null;
        if (!TextUtils.isEmpty(videoAddress)) {
            FFmpegMediaMetadataRetriever retriever = new FFmpegMediaMetadataRetriever();
            try {
                if (videoAddress.trim().toLowerCase().startsWith("http://") && 14 <= Build.VERSION.SDK_INT) {
                    retriever.setDataSource(videoAddress, new HashMap<String, String>());
                } else {
                    retriever.setDataSource(videoAddress);
                }
                category = retriever.getFrameAtTime();
                if (null != category) {
                    // If the rotate metadata is missing or not a number, Integer.valueOf throws
                    // before the assignment, so the unrotated frame is returned.
                    category = ImageHandler.rotateBitmap(Integer.valueOf(retriever.extractMetadata("rotate")), category);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(e.toString());
            } finally {
                try {
                    // Runs on every path, including after failures.
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(e.toString());
                }
            }
        }
        return category;
    }

    /** The track's sample durations as time-to-sample entries (isoparser 1.1 gives durations only). */
    private static List<TimeToSampleBox.Entry> decodingTimeEntries(Track track) {
        List<TimeToSampleBox.Entry> entries = new java.util.ArrayList<>();
        for (long delta : track.getSampleDurations()) {
            // Each entry has count 1, so callers' inner loops run once per sample, and the delta
            // is that sample's duration in timescale units.
            entries.add(new TimeToSampleBox.Entry(1, delta));
        }
        return entries;
    }

    private static double rightTimeToSyncSamples(Track track, double cutHere, boolean next) {
        double lastTime = 0;
        long[] syncSamples = track.getSyncSamples();
        double[] timeOfSyncSamples = new double[syncSamples.length];
        long currentSample = 0;
        double currentTime = 0;
        for (int indexFrame = 0; indexFrame < decodingTimeEntries(track).size(); indexFrame++) {
            TimeToSampleBox.Entry entry = decodingTimeEntries(track).get(indexFrame);
            for (int indexChild = 0; indexChild < entry.getCount(); indexChild++) {
                // Sync sample numbers are 1-based while currentSample counts from 0, hence the +1.
                // binarySearch assumes the array is sorted in ascending order.
                if (Arrays.binarySearch(syncSamples, currentSample + 1) >= 0) {
                    // Holds the time at the start of that sample.
                    timeOfSyncSamples[Arrays.binarySearch(syncSamples, currentSample + 1)] = currentTime;
                }
                currentTime += (double) entry.getDelta() / track.getTrackMetaData().getTimescale();
                currentSample++;
            }
        }
        // Returns the first key-frame time after cutHere when next is true, otherwise the
        // key-frame time just before it (0 if there is none). If no key frame starts after
        // cutHere, the last one's time is returned. With key frames at 0, 2 and 4 s, cutHere 3
        // gives 4 or 2, and cutHere 5 gives 4.
        for (double timeOfSyncSample : timeOfSyncSamples) {
            if (timeOfSyncSample > cutHere) {
                if (next) {
                    return timeOfSyncSample;
                } else {
                    return lastTime;
                }
            }
            lastTime = timeOfSyncSample;
        }
        return timeOfSyncSamples[timeOfSyncSamples.length - 1];
    }

}
