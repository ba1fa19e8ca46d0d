/*
 * Names the PrefStore keys for user fields; only the token has a getter, which reads through
 * PrefStore.getStoredString.
 */
package tutu;

public class UserPrefs {
    public static final String tokenKey = "token";
    public static final String userQqKey = "userQQ";
    public static final String nicknameKey = "nickname";
    public static final String accountKey = "account";
    public static final String avatarKey = "avatar";
    public static final String deviceTokenKey = "device_token";

    public static String getToken() {
        return PrefStore.getStoredString(tokenKey);
    }
}
