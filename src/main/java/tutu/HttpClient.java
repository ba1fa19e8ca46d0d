/*
 * Declares a contract that pairs form posting and file uploads with a small string key-value store
 * (putString, getValue, hasKey, remove, clear) and a release call.
 */
package tutu;

import java.io.File;
import java.util.HashMap;

public interface HttpClient {
    void postForm(String serviceUrl, HashMap<String, String> postParams, PostCallback callback);

    void uploadFile(String uploadUrl, File uploadFile, HashMap<String, String> uploadParams);

    void uploadFileWithProgress(String uploadUrl, File uploadFile, HashMap<String, String> uploadParams,
                               int[] settings);

    void release();

    void remove(String key);

    void putString(String key, String value);

    boolean hasKey(String key);

    String getValue(String key);

    void clear();
}
