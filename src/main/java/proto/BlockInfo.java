package proto;

import org.json.JSONObject;

/**
 * One download block: its byte range, progress, source url, target file and validity. setRange
 * takes int bounds, while the getters return long.
 */
public interface BlockInfo {
    void fromJson(JSONObject json);

    byte[] getData();

    long getDownloaded();

    long getEnd();

    String getEtag();

    String getFilePath();

    int getIndex();

    long getOffset();

    long getStart();

    int getStatus();

    long getTotal();

    String getUrl();

    boolean isValid();

    void reset();

    void setData(byte[] data);

    void setHash(byte[] hash);

    void setRange(int start, int end);
}
