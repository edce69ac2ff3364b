/*
 * Sends sessions to the analytics server as plain HTTP GETs. init must run first: it reads app and
 * system config, and either disables sending or builds one URL for downloads and one for opens.
 * send picks the URL by session kind and reports whether the call succeeded. When sending is
 * disabled, send returns true without making any request.
 */
package com.cyvotia.app841674.session.transport;

import android.content.Context;

import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.config.AppConfig;
import com.cyvotia.app841674.session.ISessionTransport;
import com.cyvotia.app841674.session.Session;
import com.cyvotia.app841674.systems.LogSystem;
import com.cyvotia.app841674.util.HashUtils;
import com.cyvotia.app841674.util.StringUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UrlSessionTransport implements ISessionTransport {

  private String downloadUrl;

  private String openUrl;

  /**
   * Starts true; init sets it false when sessions are disabled or no host is configured.
   */
  private boolean sendOk = true;

  public void init(Context context) {

    AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();

    /* session must be enabled for session messages to get sent to the server */
    if (!SystemManager.getInstance().getConfigSystem().getSysConfig().getBooleanProperty("session.enabled", true)
            || StringUtils.isNull(config.getCyvotiaHost())) {
      sendOk = false;
      return;
    }

    String secret = "SESSION_SECRET_PLACEHOLDER";
    String udid = config.getDeviceID();
    int appId = config.getAppID();
    String build = config.getBuildID();

    // request key: upper-case MD5 of secret, device id and app id
    String key = HashUtils.getMd5Hash(secret + udid + appId).toUpperCase();

    // Both URLs share host and query and differ only in their path, each taken from system config
    // with a default.
    downloadUrl = config.getCyvotiaHost()
            + SystemManager.getInstance().getConfigSystem().getSysConfig().getStringProperty("download.url.root", "/analytics/log_application_new_user") + "?udid="
            + udid + "&app=" + appId + "&build=" + build + "&k=" + key;
    openUrl = config.getCyvotiaHost()
            + SystemManager.getInstance().getConfigSystem().getSysConfig().getStringProperty("session.url.root", "/analytics/log_application_session") + "?udid=" + udid + "&app="
            + appId + "&build=" + build + "&k=" + key;
  }

  @Override
  public boolean send(final Context context, final Session session) throws Exception {

    if (sendOk) {

      DefaultHttpClient httpclient = null;

      try {

        httpclient = new DefaultHttpClient();

        // Any kind other than DOWNLOAD, including OPEN, uses the open URL.
        String url = this.openUrl;
        switch (session.getSessionType()) {

          case DOWNLOAD:
            url = this.downloadUrl;
            break;
          case OPEN:
          default:
            url = this.openUrl;
            break;

        }

        LogSystem.getLogger().info("Calling session api [" + url + "]");
        HttpGet httpget = new HttpGet(url);

        // An exception from execute propagates to the caller after the finally block runs.
        HttpResponse response = httpclient.execute(httpget);

        Integer statusCode = response.getStatusLine().getStatusCode();
        // Only status 200 counts as success; any other code makes send return false.
        if (statusCode != HttpStatus.SC_OK) {

          LogSystem.getLogger().warn("Session api responded with [" + statusCode + "].  Session will be queued");
          return false;
        }
      }
      finally {
        // Shuts down the client's connections on every exit, whether by return or by exception.
        httpclient.getConnectionManager().shutdown();
      }

    }

    // Reached after a 200 response, or straight away when sending is disabled.
    return true;

  }

}
