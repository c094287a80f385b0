package com.baidu.duer.superapp.service.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Shares through Android's own share sheet (ACTION_SEND in a chooser): the user picks the app to share
 * to. The share platforms' SDKs (WeChat and the like) that the platform numbers name are not in this app.
 */
public class ShareProviderImpl implements ShareProvider {

    private ShareTarget shareTarget;

    /** The mall page's share button (parallel arrays, one entry per share item): the first item goes to the sheet. */
    @Override
    public void initShare(Activity context, int[] sharePlatforms, String[] titles, String[] contents, String[] targetUrls,
                          String[] imageUrls) {
        if (titles != null && titles.length > 0) {
            shareLink(context, titles[0], contents[0], imageUrls[0], targetUrls[0]);
        }
    }

    /** Shares an image: a local file as the image itself, anything else (a web address) as text. */
    @Override
    public void openShareDialog(Activity context, String shareContent) {
        send(context, null, shareContent, shareContent);
    }

    @Override
    public void shareImage(Activity context, int shareType, String contenthead, String content, String shareImgUrl,
                           String filePath) {
        send(context, contenthead, join(contenthead, content, shareImgUrl), filePath);
    }

    @Override
    public void shareLink(Activity activity, String title, String content, String imageUrl, String url) {
        send(activity, title, join(title, content, url), null);
    }

    @Override
    public void shareText(Activity activity, String title) {
        send(activity, null, title, null);
    }

    @Override
    public void shareFile(Activity activity, int[] type, String filePath, boolean isThumbPic, String title) {
        send(activity, title, null, filePath);
    }

    @Override
    public void sendEvent(String location, String key) {
        Map<String, String> params = new HashMap<>();
        params.put("location", location);
        params.put("key", key);
        StatisticsUtil.logEvent("share", params);
    }

    @Override
    public void setShareCallback(ShareTarget shareTarget) {
        this.shareTarget = shareTarget;
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (!TextUtils.isEmpty(p)) {
                sb.append(sb.length() > 0 ? "\n" : "").append(p);
            }
        }
        return sb.toString();
    }

    /** Opens the share sheet with the text and, when path names a local file, the file through the app's file provider. */
    private static void send(Activity activity, String subject, String text, String path) {
        if (activity == null || (TextUtils.isEmpty(text) && TextUtils.isEmpty(path))) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        if (!TextUtils.isEmpty(subject)) {
            send.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        File file = TextUtils.isEmpty(path) ? null : new File(path.startsWith("file:") ? Uri.parse(path).getPath() : path);
        if (file != null && file.isFile()) {
            try {
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".webprovider", file);
                String mime = URLConnection.guessContentTypeFromName(file.getName());
                send.setType(mime != null ? mime : "*/*").putExtra(Intent.EXTRA_STREAM, uri)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                text = TextUtils.equals(text, path) ? null : text;
            } catch (IllegalArgumentException e) {
                Logger.t("ShareProvider").w("not shareable: " + file);
            }
        }
        if (!TextUtils.isEmpty(text)) {
            send.putExtra(Intent.EXTRA_TEXT, text);
        } else if (!send.hasExtra(Intent.EXTRA_STREAM)) {
            return;
        }
        Logger.t("ShareProvider").i("share sheet: " + send.getType() + " " + text);
        activity.startActivity(Intent.createChooser(send, subject));
    }
}
