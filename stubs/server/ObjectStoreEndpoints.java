// Stands in for the stores the app keeps uploaded files in: Amazon S3, which the real AWS SDK
// (framework/helper/aws3/Aws3Helper) reaches path-style at PUT and GET /<bucket>/<key> when the
// system property secretchat.s3 (set by Backend) points it here, the bucket being the app's own
// (APIService.getkAS3BucketName()), and Alibaba OSS, whose stand-in
// (stubs/com/alibaba/sdk/android/oss/OSSClient) puts and gets at oss/<bucket>/<key>. Each object
// goes to the files store (State.storeFile) and is served at the address it was put to, with its
// MD5 as ETag, which the SDK checks its upload against. Over plain HTTP the SDK sends its upload
// in signed chunks (aws-chunked); they are joined again here.
package server;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ObjectStoreEndpoints implements Endpoints {
    /** The system property that points the app's S3 client here: http://127.0.0.1:PORT */
    public static final String PROPERTY = "secretchat.s3";
    /** The S3 bucket the app puts to (APIService's kAS3BucketName). */
    static final String S3_BUCKET = "secretchat-files";
    /** What the SDK sends as x-amz-content-sha256 when its body comes in signed chunks. */
    private static final String CHUNKED = "STREAMING-AWS4-HMAC-SHA256-PAYLOAD";

    @Override
    public void register(Router router) {
        for (String store : new String[]{S3_BUCKET, "oss"}) {
            router.on("PUT", store + "/*", (request, state) -> {
                byte[] bytes = CHUNKED.equals(request.header("x-amz-content-sha256"))
                        ? unchunk(request.body()) : request.body();
                String path = Router.normalize(request.path());
                State.StoredFile file = state.storeFile(path.substring(path.lastIndexOf('/') + 1),
                        request.header("content-type"), bytes, null);
                objects(state).put(path, file.id);
                return Reply.bytes(null, new byte[0]).header("ETag", etag(bytes));
            });
            router.get(store + "/*", (request, state) -> {
                String id = objects(state).get(Router.normalize(request.path()));
                State.StoredFile file = id == null ? null : state.files.get(id);
                if (file == null) {
                    return Reply.notFound(request.path());
                }
                return Reply.bytes(file.contentType, file.bytes).header("ETag", etag(file.bytes));
            });
        }
    }

    /** Object path (bucket/key, or oss/bucket/key) to the id of its file in the files store. */
    @SuppressWarnings("unchecked")
    private static Map<String, String> objects(State state) {
        return state.table("objects", LinkedHashMap.class);
    }

    private static String etag(byte[] bytes) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(bytes);
        return "\"" + String.format("%032x", new BigInteger(1, md5)) + "\"";
    }

    /** Joins an aws-chunked body: chunks of "hex-size;chunk-signature=...\r\n" data "\r\n", the last empty. */
    static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pos = 0;
        while (pos < body.length) {
            int eol = pos;
            while (eol + 1 < body.length && !(body[eol] == '\r' && body[eol + 1] == '\n')) {
                eol++;
            }
            String head = new String(body, pos, eol - pos, StandardCharsets.ISO_8859_1);
            int size = Integer.parseInt(head.split(";")[0].trim(), 16);
            if (size == 0) {
                break;
            }
            out.write(body, eol + 2, size);
            pos = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }
}
