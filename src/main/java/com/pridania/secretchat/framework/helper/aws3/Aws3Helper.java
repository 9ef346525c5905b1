/*
 * Runs blocking S3 uploads and downloads for one bucket through a single lazily built client. An
 * upload derives a unique per-user key from a type prefix and the file name, grants public read
 * unless the type is backup, and returns the object's resource URL. A download turns such a URL
 * back into a key, streams the object into a working file and then moves it into place.
 * mTotalLengths holds each active download's object size so the progress listener can report a
 * total. Both methods catch every exception and return null, so callers must treat null as
 * failure.
 */
package com.pridania.secretchat.framework.helper.aws3;

import android.net.Uri;
import android.text.TextUtils;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.Protocol;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.AccessControlList;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.GroupGrantee;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.Permission;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectInputStream;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.media.load.callbacks.Callback;
import com.pridania.secretchat.framework.helper.media.load.file.FileHandler;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.net.api.APIService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Aws3Helper {

    private static Aws3Helper Instance;

    private final AmazonS3Client mAmazonS3Client;
    /**
     * Object sizes keyed by the download uri; an entry exists only from the moment getObject
     * returns until download finishes.
     */
    private final ConcurrentHashMap<String, Float> mTotalLengths;

    private Aws3Helper() {
        BasicAWSCredentials credentials = new BasicAWSCredentials(APIService.getkAS3AccessKey(), APIService.getkAS3SecretKey());
        ClientConfiguration clientConfiguration = new ClientConfiguration().withProtocol(Protocol.HTTPS);
        mAmazonS3Client = new AmazonS3Client(credentials, clientConfiguration);
        mAmazonS3Client.setRegion(Region.getRegion(Regions.AP_SOUTHEAST_1));
        // the system property secretchat.s3, when set, names an S3 server to reach path-style over its own scheme
        String s3 = System.getProperty("secretchat.s3");
        // Without the property, transfer acceleration is on and the default endpoint is used; with
        // it, acceleration is off and the bucket name goes in the path, as a custom host needs.
        mAmazonS3Client.setS3ClientOptions(S3ClientOptions.builder().setAccelerateModeEnabled(s3 == null).setPathStyleAccess(s3 != null).build());
        if (s3 != null) mAmazonS3Client.setEndpoint(s3);
        mTotalLengths = new ConcurrentHashMap<String, Float>();
    }

    public static synchronized Aws3Helper getInstance() {
        if (Instance == null) Instance = new Aws3Helper();
        return Instance;
    }

    /**
     * Builds type/hashed-userId/uuid_filename; for a chat upload of a.png that is "chat/<hashed
     * user id>/<uuid>_a.png". The random UUID makes each call return a different key, and userId
     * falls back to "default" when unset.
     */
    public String buildBucketKey(final String aws3Type, final String protectedPath) {
        return StringHandler.format("%s/%s/%s_%s", aws3Type, StringHandler.md5(SharedPrefsHelper.getValue("userId", "default")).toLowerCase(Locale.getDefault()), UUID.randomUUID().toString(), FileHandler.readyFile(protectedPath).getName());
    }

    /**
     * Adds expire hours to now: expire 2 gives now plus 7,200,000 ms. The product is int
     * arithmetic, so beyond 596 hours it overflows, and the default of -1 gives a time one hour in
     * the past.
     */
    public Date buildExpiration(final int expire) {
        return new Date(System.currentTimeMillis() + 3600000 * expire);
    }

    public String download(final String uri, final String downloadPath, final Callback callback) {
        String path = null;
        try {
            if (!TextUtils.isEmpty(uri) && !TextUtils.isEmpty(downloadPath)) {
                final GetObjectRequest request = new GetObjectRequest(APIService.getkAS3BucketName(), resolveBucketKey(uri));
                request.withGeneralProgressListener(new ProgressListener() {
                    // Running byte count for this request; each event adds its delta, so the
                    // callback receives cumulative bytes.
                    private long mCurrentLength;

                    @Override
                    public void progressChanged(ProgressEvent event) {
                        if (event != null) mCurrentLength += event.getBytesTransferred();
                        if (callback != null) callback.onProgress(uri, mTotalLengths.get(uri), mCurrentLength);
                    }
                });
                final S3Object s3Object = mAmazonS3Client.getObject(request);
                final ObjectMetadata objectMetadata = s3Object.getObjectMetadata();
                // Recorded after getObject returns, so progress reported while the body streams
                // can carry the size; missing metadata records 0.
                mTotalLengths.put(uri, (float) (objectMetadata == null ? 0 : objectMetadata.getContentLength()));
                final S3ObjectInputStream s3ObjectInputStream = s3Object.getObjectContent();
                // The body is written to the file from readyFile(downloadPath, 0) and moved to
                // readyFile(downloadPath) only after the stream ends; path stays null unless the
                // move reports success.
                final File file = FileHandler.readyFile(downloadPath, 0);
                final FileOutputStream outputStream = new FileOutputStream(file);
                byte[] bytes = new byte[1024];
                int len;
                while (-1 != (len = s3ObjectInputStream.read(bytes))) {
                    outputStream.write(bytes, 0, len);
                    outputStream.flush();
                }
                s3ObjectInputStream.close();
                outputStream.close();
                if (FileHandler.moveFile(file, FileHandler.readyFile(downloadPath))) {
                    path = downloadPath;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
        } finally {
            // Drops the size entry whether the download succeeded or threw, so the map does not
            // grow with finished uris.
            if (mTotalLengths.containsKey(uri)) mTotalLengths.remove(uri);
        }
        return path;
    }

    /**
     * Computes a URL from a freshly built key without uploading anything; each call draws a new
     * UUID.
     */
    public String generateUri(final String aws3Type, final String protectedPath) {
        return mAmazonS3Client.getResourceUrl(APIService.getkAS3BucketName(), buildBucketKey(aws3Type, protectedPath));
    }

    /**
     * Keeps only the URL path without its leading slash: a URL whose path is /chat/u/x_a.png gives
     * the key chat/u/x_a.png. Null or empty input is returned unchanged.
     */
    public String resolveBucketKey(final String uri) {
        String bucketKey = null;
        if (!TextUtils.isEmpty(bucketKey = uri)) {
            bucketKey = Uri.parse(uri).getPath();
            if (!TextUtils.isEmpty(bucketKey) && bucketKey.startsWith("/")) {
                bucketKey = bucketKey.substring(1);
            }
        }
        return bucketKey;
    }

    /**
     * Returns the object's resource URL when putObject returns a result, or null if the file does
     * not exist or any step throws.
     */
    public String upload(final String aws3Type, final String protectedPath, final long expire, final ProgressListener callback) {
        String uri = null;
        try {
            File file = new File(protectedPath);
            if (file.exists()) {
                String bucketKey = buildBucketKey(aws3Type, protectedPath);
                PutObjectRequest request = new PutObjectRequest(APIService.getkAS3BucketName(), bucketKey, file);
                if (callback != null) request.withGeneralProgressListener(callback);
                //添加公共读权限
                if (!TextUtils.equals(Aws3Type.AWS3_TYPE_BACKUP, aws3Type)) {
                    AccessControlList acl = new AccessControlList();
                    acl.grantPermission(GroupGrantee.AllUsers, Permission.Read);
                    request.withAccessControlList(acl);
                }
                if (mAmazonS3Client.putObject(request) != null) {
                    uri = mAmazonS3Client.getResourceUrl(APIService.getkAS3BucketName(), bucketKey);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
        }
        return uri;
    }

}
