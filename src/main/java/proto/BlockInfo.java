package proto;

import org.json.JSONObject;

/**
 * One download block (DownloadBlock): its byte range, read and write positions, target file, iv,
 * padding and digest, and its saved JSON form.
 */
public interface BlockInfo {
    void writeTo(JSONObject parent);

    boolean isEncrypted();

    void setIv(byte[] ivs);

    byte[] getIv();

    void setDigest(byte[] digest);

    long getDownloaded();

    String getSaveName();

    long getStart();

    long getWritePos();

    byte[] getDigest();

    void reset();

    int getPayloadLength();

    String getSavedVersion();

    String getFilePath();

    int getIndex();

    long getReadPos();

    void advance(int bytes, int crypted);

    long getEnd();
}
