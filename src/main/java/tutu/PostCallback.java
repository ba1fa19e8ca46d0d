package tutu;

/**
 * The callback type of HttpClient.postForm. Nothing implements HttpClient, so no member is called.
 */
public interface PostCallback {
}
