/*
 * Reads the feed url, entry url and caption from the intent extras, looks the entry up in the feed
 * store and builds an HTML page from it for the WebView. The page ends with links for audio, video
 * and map, and four handlers are passed to WebViewMediaLinkInterceptor: start AudioService, open a
 * video viewer, open MapViewActivity, or open a link through WebUtils. The first three ignore the
 * clicked link and read their urls or coordinates from the entry. The entry field is set once in
 * onCreate and read later by the handlers, the menu and getEntryLink.
 */
package com.cyvotia.app841674.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

import com.cyvotia.app841674.R;
import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.UiExtra;
import com.cyvotia.app841674.feed.IFeedStore;
import com.cyvotia.app841674.feed.components.Entity;
import com.cyvotia.app841674.media.audio.AudioService;
import com.cyvotia.app841674.socialize.SocializeUtils;
import com.cyvotia.app841674.util.DateUtils;
import com.cyvotia.app841674.util.StringUtils;
import com.cyvotia.app841674.util.WebViewFixer;
import com.cyvotia.app841674.web.WebUtils;
import com.cyvotia.app841674.web.WebViewMediaLinkInterceptor;
import com.cyvotia.app841674.web.WebViewMediaLinkInterceptor.MediaLinkInterceptorHandler;

/**
 * Shows one feed entry ("url" is the feed, "entry_url" the entry, "caption" its title) as HTML,
 * with a link for each medium the entry has.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Null when the store has no entry for the two urls. The handlers, getEntryLink and the menu
     * actions all dereference it, so they rely on the page and the menu never being offered in
     * that case.
     */
    private Entity entry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras() is used without a null check, so the starting intent must carry extras.
        Bundle extras = getIntent().getExtras();
        String url = extras.getString("url");
        String entryUrl = extras.getString("entry_url");
        String caption = extras.getString("caption");

        IFeedStore feedStore = SystemManager.getInstance().getFeedSystem().getFeedStore();
        entry = feedStore.getFeedEntry(url, entryUrl);

        // The layout is passed through SocializeUtils.insertActionBar together with the urls and
        // caption, and findViewById below finds the WebView inside the view it returns.
        setContentView(new SocializeUtils().insertActionBar(this, R.layout.feed_web_view, url, entryUrl, caption));

        WebView webView = (WebView) findViewById(R.id.feed_entry_webview);
        WebViewFixer.fix(webView);
        webView.setWebViewClient(new WebViewMediaLinkInterceptor(new MediaLinkInterceptorHandler() {

            // The clicked link is ignored; AudioService is started with the entry's playable audio
            // url under UiExtra.URL.
            public void handleUrl(String link) {
                Intent intent = new Intent(WebViewActivity.this, AudioService.class);
                intent.putExtra(UiExtra.URL, entry.getPlayableAudioUrl());
                startService(intent);
            }

        }, new MediaLinkInterceptorHandler() {

            public void handleUrl(String link) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(entry.getPlayableVideoUrl()), "video/*");
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(WebViewActivity.this, R.string.video_error_message, Toast.LENGTH_LONG).show();
                }
            }

        }, new MediaLinkInterceptorHandler() {

            public void handleUrl(String link) {
                // Passes the entry's coordinates and title as extras named lat, long and caption.
                Intent intent = new Intent(WebViewActivity.this, MapViewActivity.class);
                intent.putExtra("lat", entry.getGeoPointLat());
                intent.putExtra("long", entry.getGeoPointLong());
                intent.putExtra("caption", entry.getTitle());
                startActivity(intent);
            }

        }, new MediaLinkInterceptorHandler() {

            public void handleUrl(String link) {
                // Every other link goes through openLink, which shows a toast when WebUtils cannot
                // follow it.
                openLink(link);
            }

        }));

        // FeedEntryOnClickListener may open this screen without an entry; it then stays empty.
        if (entry != null) {
            StringBuilder html = new StringBuilder("<html><body>");
            // The colour is the theme's raw HTML colour string, and the title is HTML-encoded.
            // String.valueOf turns a null title into the text "null" instead of failing.
            html.append("<h3 style=\"color:")
                    .append(SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme().getDescriptionTitleColorHTMLRGB())
                    .append("\">").append(TextUtils.htmlEncode(String.valueOf(entry.getTitle()))).append("</h3>");
            if (entry.getPubdate() != null) {
                html.append("<p>").append(DateUtils.FEED_ENTRY_FORMATTER.format(entry.getPubdate())).append("</p>");
            }
            // The full content is preferred, and the summary is used only when the content is null
            // per StringUtils.isNull. Either one is appended unescaped, as HTML.
            html.append(StringUtils.isNull(entry.getContent()) ? entry.getSummary() : entry.getContent());
            // Each media link is added only when its value is present; the map link depends on the
            // latitude alone.
            if (!StringUtils.isNull(entry.getPlayableAudioUrl())) {
                appendMediaLink(html, "playaudio://entry", R.string.button_audio);
            }
            if (!StringUtils.isNull(entry.getPlayableVideoUrl())) {
                appendMediaLink(html, "playvideo://entry", R.string.button_video);
            }
            if (!StringUtils.isNull(entry.getGeoPointLat())) {
                appendMediaLink(html, "showmap://entry", R.string.button_map);
            }
            html.append("</body></html>");
            // The entry's link, or else its url, is the base URL, so relative links and images in
            // the content resolve against it.
            webView.loadDataWithBaseURL(getEntryLink(), html.toString(), "text/html", "UTF-8", null);
        }
    }

    private void appendMediaLink(StringBuilder html, String href, int captionId) {
        html.append("<p><a href=\"").append(href).append("\">").append(getString(captionId)).append("</a></p>");
    }

    /**
     * Returns the entry's link, or its url when the link is null per StringUtils.isNull. It is
     * used as the page base, in the shared text and by the open-link menu item.
     */
    private String getEntryLink() {
        return StringUtils.isNull(entry.getLink()) ? entry.getUrl() : entry.getLink();
    }

    private void openLink(String link) {
        // goToLink returns false when it could not open the link, and the user then sees
        // url_link_error_message.
        if (!new WebUtils().goToLink(this, link)) {
            Toast.makeText(this, R.string.url_link_error_message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.entry_context_menu, menu);
        // Returning false keeps the menu hidden when no entry was found, which is why
        // onOptionsItemSelected can use entry without a null check.
        return entry != null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.mnu_share:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, entry.getTitle());
                // share_content formats the title (%1$s) and the link (%2$s)
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content, entry.getTitle(), getEntryLink()));
                // The share is sent through a chooser, so the user picks the receiving app each
                // time.
                startActivity(Intent.createChooser(share, getString(R.string.share_title)));
                return true;
            case R.id.mnu_link:
                openLink(getEntryLink());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
