/*
 * Wires the Socialize library into the app's activities. init writes a socialize.properties file
 * from AppConfig credentials when none exists, then sets credentials, the Facebook app id and the
 * entity loader on the pre-init config. Each lifecycle wrapper runs init before forwarding to
 * Socialize. insertActionBar wraps a layout with the Socialize action bar when Socialize is
 * enabled, and otherwise inflates the layout plainly.
 */
package com.cyvotia.app841674.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.config.AppConfig;
import com.cyvotia.app841674.util.StringUtils;
import com.socialize.ActionBarUtils;
import com.socialize.ConfigUtils;
import com.socialize.Socialize;
import com.socialize.config.SocializeConfig;
import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class SocializeUtils {

  /**
   * Read by init; when it is true, init does nothing.
   */
  static boolean initialized = false;

  public static void init(Activity context) {

    if (!initialized) {

      AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();

      // Nothing is configured without an AppConfig or with Socialize disabled.
      if (config != null && config.isSocializeEnabled()) {

        final File file = context.getFileStreamPath("socialize.properties");

        // Only a run with no properties file writes it; the pre-init config is set on every run.
        if (!file.exists()) {

          Properties props = new Properties();
          props.put("socialize.consumer.key", config.getSocializeConsumerKey());
          props.put("socialize.consumer.secret", config.getSocializeConsumerSecret());

          // The Facebook id is written only when it is non-empty. The pre-init config below gets
          // it even when empty.
          if (!StringUtils.isEmpty(config.getFacebookAppId())) {
            props.put("facebook.app.id", config.getFacebookAppId());
          }

          FileOutputStream out = null;

          try {
            // MODE_PRIVATE limits the file to this app. A write failure is printed and init
            // carries on to set the config.
            out = context.openFileOutput("socialize.properties", Context.MODE_PRIVATE);
            props.store(out, null);
          }
          catch (Exception e) {
            e.printStackTrace();
          }
          finally {

            // Closing is kept apart from the write so the stream is closed even when store throws.
            if (out != null) {
              try {
                out.close();
              }
              catch (IOException e) {
                e.printStackTrace();
              }
            }
          }
        }

        String socializeConsumerKey = config.getSocializeConsumerKey();
        String socializeConsumerSecret = config.getSocializeConsumerSecret();
        String fbId = config.getFacebookAppId();
        SocializeConfig socializeConfig = ConfigUtils.getPreInitConfig();
        // Routes opened entities to CyvoTiaEntityLoader, which resolves them from the feed
        // store.
        socializeConfig.setProperty("socialize.entity.loader", CyvoTiaEntityLoader.class.getName());        
        socializeConfig.setSocializeCredentials(socializeConsumerKey, socializeConsumerSecret);
        socializeConfig.setFacebookAppId(fbId);
      }

    }
  }

  /**
   * Each wrapper runs init first, so Socialize is configured before any lifecycle call.
   */
  public static void onCreate(Activity context, final Bundle savedInstanceState) {
    init(context);
    Socialize.onCreate(context, savedInstanceState);
  }

  public static void onPause(Activity context) {
    init(context);
    Socialize.onPause(context);
  }

  public static void onResume(Activity context) {
    init(context);
    Socialize.onResume(context);
  }

  public static void onDestroy(Activity context) {
    init(context);
    Socialize.onDestroy(context);
  }

  /**
   * Returns the inflated layout resId, wrapped in a Socialize action bar for the given feed entry
   * when that succeeds.
   */
  public View insertActionBar(Activity parent, final int resId, final String feedUrl, final String entryUrl, final String name) {

    try {

      AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
      
      // A failure here, including a missing config, is printed and falls through to the plain
      // layout.
      if (config.isSocializeEnabled()) {
        Entity entity = Entity.newInstance(entryUrl, name);
        // The feed URL goes in the metadata so CyvoTiaEntityLoader can find the feed again.
        entity.setMetaData(feedUrl);

        ActionBarOptions options = new ActionBarOptions();
        // setAddScrollView(false) keeps the action bar from adding a scroll view around the
        // content.
        options.setAddScrollView(false);
        return ActionBarUtils.showActionBar(parent, resId, entity, options, null);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    // The fallback inflates with no parent view, so the caller must attach the returned view
    // itself.
    LayoutInflater layoutInflater = (LayoutInflater) parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    return  layoutInflater.inflate(resId, null);
  }

}
