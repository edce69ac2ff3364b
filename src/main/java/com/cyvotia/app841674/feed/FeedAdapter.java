/*
 * Binds feed entries to rows of the feed_entry layout for the generic list adapter base class,
 * with a ThumbnailLoadCallBack receiving loaded images. The base getView calls createView and
 * initViewHolder once per new row, then updateViewHolder on every bind, including binds of
 * recycled rows. getImageView supplies the row's thumbnail view. Theme colors are read from the
 * app config on each call, and any child lookup may return null, so every holder field is checked
 * before use.
 */
package com.cyvotia.app841674.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app841674.R;
import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.config.AppConfig;
import com.cyvotia.app841674.feed.components.Entity;
import com.cyvotia.app841674.image.callback.ThumbnailLoadCallBack;
import com.cyvotia.app841674.ui.ViewHolder;
import com.cyvotia.app841674.util.DateUtils;
import com.cyvotia.app841674.util.StringUtils;

public class FeedAdapter extends AbstractFeedAdapter<ThumbnailLoadCallBack> {

  /**
   * Creates a new instance of FeedAdapter
   * 
   * @param context The context storing feed data for use by the Feed Adapter
   * @param callback The object called back when images are loaded.
   */
  public FeedAdapter(Context context, ThumbnailLoadCallBack callback) {
        super(context, callback);
    }

    @Override
    public View createView(final LayoutInflater inflater) {
      // Inflated without a parent; the list view attaches the row itself when it places it.
      return inflater.inflate(R.layout.feed_entry, null);
    }
    
    @Override
    public void initViewHolder(final View v, final ViewHolder vh) {
        // Each child is looked up once per new row and cached in the holder, so rebinding a
        // recycled row needs no further findViewById calls.
        vh.row = (ViewGroup) (v.findViewById(R.id.list_row));

        vh.title = (TextView) v.findViewById(R.id.entryTitle);
        vh.summary = (TextView) v.findViewById(R.id.entryDescription);

        vh.authorName = (TextView) v.findViewById(R.id.authorName);
        vh.pubDate = (TextView) v.findViewById(R.id.pubDate);
        vh.audioIcon = (ImageView) v.findViewById(R.id.entryAudioIcon);
        vh.geoIcon = (ImageView) v.findViewById(R.id.entryGeoIcon);
        vh.movieIcon = (ImageView) v.findViewById(R.id.entryMovieIcon);
        
        // These are the first theme colors; updateViewHolder sets the title and summary colors
        // again on every bind.
        if (vh.summary != null) 
            vh.summary.setTextColor(SystemManager.getInstance()
                    .getConfigSystem().getAppConfig().getTheme().getDescriptionColor());

        if (vh.title != null) 
            vh.title.setTextColor(SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme().getDescriptionTitleColor());
        
        // The publication date uses the fixed lightgray resource color rather than a theme color.
        if (vh.pubDate != null) 
            vh.pubDate.setTextColor(context.getResources().getColor(R.color.lightgray));
    }
    
    @Override
    public void updateViewHolder(final View v, final ViewHolder vh,
            final Entity entry) {

        String entryAudioLink = entry.getPlayableAudioUrl();
        String entryVideoLink = entry.getPlayableVideoUrl();
        String entryGeoLat = entry.getGeoPointLat();
        
        AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
        
        // Each media icon is shown only when its video link, audio link or latitude is not null
        // per StringUtils.isNull, and is hidden otherwise. A recycled row could otherwise keep the
        // icons of its previous entry.
        if (vh.movieIcon != null) {
            if (! StringUtils.isNull(entryVideoLink)) {
                vh.movieIcon.setVisibility(View.VISIBLE);
            } else {
                vh.movieIcon.setVisibility(View.GONE);
            }
        }
        
        if (vh.audioIcon != null) {
            if (! StringUtils.isNull(entryAudioLink)) {
                vh.audioIcon.setVisibility(View.VISIBLE);
            } else {
                vh.audioIcon.setVisibility(View.GONE);
            }
        }
        
        if (vh.geoIcon != null) {
            if (! StringUtils.isNull(entryGeoLat)) {
                vh.geoIcon.setVisibility(View.VISIBLE);
            } else {
                vh.geoIcon.setVisibility(View.GONE);
            }
        }
        
        
        // set title and summary
        if (vh.title != null) {
            vh.title.setText(entry.getTitle());
            vh.title.setTextColor(appConfig.getTheme().getDescriptionTitleColor());
        }
        if (vh.summary != null) {
            vh.summary.setText(entry.getSummary());
            vh.summary.setTextColor(appConfig.getTheme().getDescriptionColor());
        }
        
        // set author name
        if (vh.authorName != null) {
            // The author line shares the title color and is hidden when there is no author name,
            // so its space collapses.
            if (!StringUtils.isNull(entry.getAuthorName())) {
                vh.authorName.setVisibility(View.VISIBLE);
                vh.authorName.setTextColor(appConfig.getTheme().getDescriptionTitleColor());
                vh.authorName.setText(entry.getAuthorName());
            } else {
                vh.authorName.setVisibility(View.GONE);
            }
        }
        
        // set date
        if (vh.pubDate != null) {
            // A null date hides the field; any other date is formatted with
            // DateUtils.FEED_ENTRY_FORMATTER.
            if (entry.getPubdate() != null) {
                vh.pubDate.setVisibility(View.VISIBLE);
                vh.pubDate.setText(DateUtils.FEED_ENTRY_FORMATTER.format(entry.getPubdate()));     
            } else {
                vh.pubDate.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ImageView getImageView(final View v) {
      // The base adapter hides this view when the row is created. It shows the view only when a
      // cached image passes its size check.
      return (ImageView) v.findViewById(R.id.entryIcon);
    }
    
    
}
