/*
 * Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare; the SDK is not served). A share
 * service is not rebuilt: show() hands what the app set to the device's own share sheet
 * (ACTION_SEND): the title as the subject, the text and link as the text, the image URL as the
 * stream, the comment and site in their own extras.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class OnekeyShare {
    public static final String EXTRA_TITLE_URL = "sharesdk.title_url";
    public static final String EXTRA_COMMENT = "sharesdk.comment";
    public static final String EXTRA_SITE = "sharesdk.site";
    public static final String EXTRA_SITE_URL = "sharesdk.site_url";

    private final Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
    private String text = "";
    private String url = "";

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        send.putExtra(Intent.EXTRA_SUBJECT, title);
    }

    public void setTitleUrl(String titleUrl) {
        send.putExtra(EXTRA_TITLE_URL, titleUrl);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        if (imageUrl != null) {
            send.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl));
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        send.putExtra(EXTRA_COMMENT, comment);
    }

    public void setSite(String site) {
        send.putExtra(EXTRA_SITE, site);
    }

    public void setSiteUrl(String siteUrl) {
        send.putExtra(EXTRA_SITE_URL, siteUrl);
    }

    public void show(Context context) {
        send.putExtra(Intent.EXTRA_TEXT, text + "\n" + url);
        context.startActivity(Intent.createChooser(send, null));
    }
}
