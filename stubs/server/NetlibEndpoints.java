// Stands in for the app's backend: the endpoints of the network library (netlib/) that no screen's
// part answers. uploadFile (netlib.net.UploadEncryptFileUtil, posted to the upload service's
// action?command=uploadFile as multipart): each file comes in the library's upload format (its
// first 5 bytes as they are, the next ones, up to 10, as the hex text of their XOR with the
// SHA-256 of the library's key, then the rest); it is decoded, stored and answered with its
// address as plain text. html/<id>.zip: a stored file (a zipped html package, as
// netlib.downloadzip.AsyncZipFileLoader fetches one) under a name that ends in .zip.
package server;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

public final class NetlibEndpoints implements Endpoints {

    /** The key the library's upload format scrambles with (netlib.net.UploadTask). */
    static final String UPLOAD_KEY = "ENCODE_KEY_PLACEHOLDER";

    @Override
    public void register(Router router) {
        OldUiEndpoints.COMMANDS.put("uploadFile", new Handler() {
            @Override
            public Reply handle(Request request, State state) throws Exception {
                if (request.files().isEmpty()) {
                    return OldUiEndpoints.old(Reply.BAD_DATA, "no file");
                }
                StringBuilder urls = new StringBuilder();
                for (Request.Part part : request.files()) {
                    State.StoredFile file = state.storeFile(part.fileName, part.contentType, decodeUpload(part.bytes), null);
                    urls.append(urls.length() > 0 ? "," : "").append(file.url(request.baseUrl()));
                }
                return Reply.text(200, urls.toString());
            }
        });
        router.get("html/*", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                String name = request.rest();
                State.StoredFile file = name.endsWith(".zip") ? state.files.get(name.substring(0, name.length() - 4)) : null;
                if (file == null) {
                    return Reply.notFound(request.path());
                }
                return Reply.bytes("application/zip", file.bytes);
            }
        });
    }

    /**
     * A file as the upload format sent it, back as it was: a file of 15 bytes or more arrives as
     * 25 bytes or more with 20 hex characters after the first 5; a shorter one has only hex text
     * after them.
     */
    static byte[] decodeUpload(byte[] sent) throws Exception {
        if (sent.length <= 5) {
            return sent;
        }
        int hexLength = sent.length >= 25 ? 20 : sent.length - 5;
        byte[] key = MessageDigest.getInstance("SHA-256").digest(UPLOAD_KEY.getBytes());
        ByteArrayOutputStream out = new ByteArrayOutputStream(sent.length);
        out.write(sent, 0, 5);
        for (int i = 0; i < hexLength / 2; i++) {
            int hi = Character.digit(sent[5 + 2 * i], 16);
            int lo = Character.digit(sent[5 + 2 * i + 1], 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not the upload format");
            }
            out.write(((hi << 4) | lo) ^ key[i % key.length]);
        }
        out.write(sent, 5 + hexLength, sent.length - 5 - hexLength);
        return out.toByteArray();
    }
}
