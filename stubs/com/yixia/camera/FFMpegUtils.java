// Stand-in for the yixia camera library (VCameraDemo SDK: device camera and native FFmpeg, not served).
// FFmpeg is native code that is not here and the camera stand-in records no frames, so the joined
// video is an MP4 file with the recorded length and no tracks.
package com.yixia.camera;

import com.yixia.camera.model.MediaObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FFMpegUtils {

    /**
     * Joins the recorded parts of mediaObject into output: an MP4 file (ftyp, moov with the movie
     * header's duration in milliseconds, empty mdat). Answers false when nothing was recorded or
     * the file cannot be written.
     */
    public static boolean videoTranscoding(MediaObject mediaObject, String output, int width, boolean mute) {
        if (mediaObject == null || output == null || mediaObject.getDuration() <= 0) {
            return false;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // ftyp
            out.writeInt(24);
            out.writeBytes("ftyp");
            out.writeBytes("isom");
            out.writeInt(512);
            out.writeBytes("isom");
            out.writeBytes("mp41");
            // moov with its movie header (version 0)
            out.writeInt(8 + 108);
            out.writeBytes("moov");
            out.writeInt(108);
            out.writeBytes("mvhd");
            out.writeInt(0); // version, flags
            out.writeInt(0); // creation time
            out.writeInt(0); // modification time
            out.writeInt(1000); // time scale: milliseconds
            out.writeInt(mediaObject.getDuration());
            out.writeInt(0x00010000); // rate 1.0
            out.writeShort(0x0100); // volume 1.0
            out.write(new byte[10]);
            int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
            for (int m : matrix) {
                out.writeInt(m);
            }
            out.write(new byte[24]);
            out.writeInt(1); // next track id
            // mdat, empty
            out.writeInt(8);
            out.writeBytes("mdat");
            out.flush();
            File file = new File(output);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(bytes.toByteArray());
            } finally {
                fos.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
