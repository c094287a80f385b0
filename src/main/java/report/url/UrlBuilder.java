package report.url;

/**
 * Builds the address one batch of reports is posted to.
 */
public class UrlBuilder {
    public static String buildUrl(String req, String url) {
        return url;
    }
}
