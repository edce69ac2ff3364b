package com.cyvotia.app841674.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.error.ErrorHandler;
import com.cyvotia.app841674.event.ICallback;
import com.cyvotia.app841674.feed.components.Entity;
import com.cyvotia.app841674.feed.components.Feed;
import com.cyvotia.app841674.image.cache.ImageCacheRef;
import com.cyvotia.app841674.systems.LogSystem;
import com.cyvotia.app841674.ui.ViewHolder;
import com.cyvotia.app841674.util.StringUtils;
import com.cyvotia.app841674.util.Vector2D;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * <p>
 * Displays feed entries in a list view.
 * </p>
 * 
 * <p>
 * Inflates and populates a list view in order to display the entries of a
 * feed, loading their images through the image cache.
 * </p>
 * 
 */
public abstract class AbstractFeedAdapter<C extends ICallback<ImageCacheRef>> extends BaseAdapter {

	/* Store context for possible later reference */
	protected Context context;
	
    /**
     * The list of {@link Entity} objects loaded from the
     * feed content for the display in the list view.
     */
    private List<Entity> entries;

    /**
     * Guarded by this object's lock through the synchronized accessors below.
     */
    private boolean canReload = true;
    private boolean pendingReload = false;
    /**
     * Image URLs already requested from the cache, so that rebinding recycled rows does not ask
     * again. Only non-empty URLs are added. A TreeSet rejects null.
     */
    private Set<String> requests = null;

    /**
     * The object that is called back when images are loaded.
     */
    private C callback;

    /** The feed object associated with this feed. */
    private Feed feed;

    /** The URL of the feed that will be displayed in the feed list. */
    private String url;
    
    private LayoutInflater inflater;

    /**
     * Creates a new instance of AbstractFeedAdapter
     * 
     * @param context
     *            The context storing feed data for use by the Feed Adapter
     * @param callback
     *            The object called back when images are loaded.
     */
    public AbstractFeedAdapter(Context context, C callback) {
    	inflater=LayoutInflater.from(context);
        this.callback = callback;
        requests = new TreeSet<String>();
        
        // store context for possible later reference
        this.context=context;
    }

    /**
     * Gets the entries loaded from the database for the list view.
     * 
     * @return The entries.
     */
    public final List<Entity> getEntries() {
        return entries;
    }

    /**
     * Sets the entries to populate the list view with.
     * 
     * @param entries
     *            The entries loaded from the database for the list view
     */
    public final void setEntries(final List<Entity> entries) {
        this.entries = entries;
    }

    /**
     * Gets the number of rows that will be in the list.
     * 
     * @return The number of entries in the list view or 0 if there are no
     *         entries.
     */
    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not called before setEntries.
        return (entries == null) ? 0 : entries.size();
    }

    /**
     * Returns the entry at the specified position in the list.
     * 
     * @param position
     *            Index of the item whose data you want.
     * @return The data at the specified position in the list view.
     */
    @Override
    public Object getItem(final int position) {
        return (entries == null) ? null : entries.get(position);
    }

    /**
     * Gets the row id for a given position in the list.
     * 
     * @param position
     *            The row whose id we want.
     * @return The id of the element at position.
     */
    @Override
    public long getItemId(final int position) {
        // Ids are positions, so they change whenever the entries list is replaced.
        return position;
    }

    /*
     * Resets the feed adapter, should be called when loading new entries.
     */
    public void reset() {
    	// Clears only the requested-URL set so images for new entries can be requested again. The
    	// entries themselves are kept.
    	LogSystem.getLogger().info("Adapter reset");
        if (requests != null) {
            requests.clear();
        }
    }

    /**
     * Gets the View that displays the data at the specified position in the
     * data set.
     * 
     * This is called each time that the view is about to be displayed. Rows
     * are reused, so it may be called repeatedly for the same position.
     * 
     * @param position
     *            The position of the item within the adapter's data set of the
     *            item whose view we want.
     * @param view
     *            The old view to reuse, if possible.
     * @param parent
     *            The parent that this view will eventually be attached to
     */
    @Override
    public View getView(final int position, final View view,
            final ViewGroup parent) {
        // Get the entry.
        Entity entry = entries.get(position);

        ViewHolder vh;
        
        // If the view does not yet exist then inflate it. Otherwise reuse
        // its view holder.
        View viewToReturn = view;
        // A new row is inflated and its holder is built once. The image stays hidden until one is
        // found. Storing the holder in the tag lets recycled rows skip the view lookups.
        if (viewToReturn == null) {
            viewToReturn=createView(inflater);
            
            vh=new ViewHolder();
            initViewHolder(viewToReturn, vh);
            
            vh.imageView=getImageView(viewToReturn);
            vh.imageView.setVisibility(View.GONE);
            
            viewToReturn.setTag(vh);
        } else {
        	// A recycled view's tag must be a ViewHolder created by this adapter.
        	vh=(ViewHolder)viewToReturn.getTag();
        }
        // Reassigned on every bind, because a recycled row may have held another entry.
        vh.entry=entry;
        
        // fill in the fields of the row
        try {
            // A failure in the subclass is reported, and the row is still returned with its image
            // handled.
            updateViewHolder(viewToReturn, vh, entry);
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }

        // Add the image for the given entry. If there is no such image in
        // the cache then request it.
        ImageCacheRef thumbnailToDraw=null;
        String thumbnailUrl = entry.getThumbnailUrl();
        String mediaImageUrl = entry.getImageUrl();
        
        // The thumbnail is preferred. The media image is tried only when the thumbnail is absent,
        // recycled or too small.
        if(!StringUtils.isNull(thumbnailUrl)) {
        	LogSystem.getLogger().debug("Feed entry has thumbnail ["+thumbnailUrl+"]");
        	thumbnailToDraw=getImageForList(thumbnailUrl);
        }
        
        if(thumbnailToDraw==null && !StringUtils.isNull(mediaImageUrl)) {
        	LogSystem.getLogger().debug("Feed entry has image ["+mediaImageUrl+"]");
        	thumbnailToDraw=getImageForList(mediaImageUrl);
        }
        
        // Cleared first so a recycled row never shows the previous entry's picture.
        vh.imageView.setImageBitmap(null);
        vh.imageView.setVisibility(View.GONE);
        if (thumbnailToDraw != null) {
            vh.imageView.setImageDrawable(thumbnailToDraw.getThumbnail());
            vh.imageView.setVisibility(View.VISIBLE);
        } else {
            // If either the thumbnail or image are not in the cache
            // request it again.
            if (!StringUtils.isEmpty(thumbnailUrl)
                    && !requests.contains(thumbnailUrl)) {
                LogSystem.getLogger().debug(
                        "No image for [" + thumbnailUrl
                                + "]. Requesting...");
                // The URL is recorded before the request so later binds do not repeat it until
                // reset() runs or a recycled image removes it.
                requests.add(thumbnailUrl);
				SystemManager.getInstance().getCacheSystem()
						.getImageCache().get(thumbnailUrl, callback);
            }
            // The media image is requested too, even if a thumbnail request was just made.
            if (!StringUtils.isEmpty(mediaImageUrl)
                    && !requests.contains(mediaImageUrl)) {
                LogSystem.getLogger()
                        .debug("No image for [" + mediaImageUrl + "]. Requesting...");
                requests.add(mediaImageUrl);
                SystemManager.getInstance().getCacheSystem()
                        .getImageCache().get(mediaImageUrl, callback);
            }
        }

        return viewToReturn;
    }

    /*
     * Tries to get an image to be displayed in the list view.
     * 
     * @param imageURL
     *            The URL of the image.
     * @return An image reference reflecting the image that is to be used for
     *         the list view.
     */
    protected ImageCacheRef getImageForList(final String imageURL) {
        // Try to get the image.
        ImageCacheRef imageRef = SystemManager.getInstance()
        		.getCacheSystem().getImageCache().get(imageURL);
        boolean selected = true;

        // If that image has been recycled allow it to be requested again.
        if (imageRef != null && imageRef.getThumbnail() != null && imageRef.getThumbnail().isRecycled()) {
            // The URL is forgotten and no reference is returned, so this bind requests a fresh copy.
            requests.remove(imageURL);
            selected = false;
            imageRef = null;
        }

        // If the width plus height of that image is below 100 then do not
        // use it.
        if (selected && imageRef != null) {
            Vector2D dimensions = imageRef.getOriginalDimensions();
            // The size check uses width plus height of the original image: 40x50 gives 90 and is
            // rejected, while 60x50 gives 110 and is used.
            selected = ((dimensions.x + dimensions.y) >= 100);
            if (!selected) {
                LogSystem.getLogger().debug(
                        "image is too small ["
                                + ((dimensions.x + dimensions.y)) + "], ");
                imageRef = null;
            }
        }

        // Return the object.
        return imageRef;
    }

    /**
     * Determines whether the feed adapter is currently allowed to reload.
     * 
     * @return True if the feed adapter is currently allowed to reload. False
     *         if it is not.
     */
    public final synchronized boolean isCanReload() {
        return canReload;
    }

    /**
     * Sets whether this feed adapter is currently able to reload.
     * 
     * @param canReload
     *            New value for this feed adapter's canReload.
     */
    protected final synchronized void setCanReload(final boolean canReload) {
        this.canReload = canReload;
    }

    /**
     * Mark this adapter that a reload has been requested. This is primarily
     * intended for multithreaded applications so that data can be fetched on
     * another thread and then be used on the UI thread so that when the data is
     * set, this flag can be set to trigger a reload.
     */
    public synchronized void markReloadPending() {
        this.pendingReload = true;
    }

    /**
     * Clear the queued reload flag.
     */
    public synchronized void clearReloadPending() {
        pendingReload = false;
    }

    /**
     * Returns the result of the reloadPending. This should only be read from
     * the UI thread while other threads set this flag.
     * 
     * @return True if a reload is queued, false otherwise
     */
    public boolean isPendingReload() {
        // Read without the lock, which fits the rule that only the UI thread reads this flag.
        return pendingReload;
    }

    /**
     * Gets feed.
     * 
     * @return The feed object associated with this feed.
     */
    public final Feed getFeed() {
        return feed;
    }

    /**
     * Sets feed.
     * 
     * @param feed
     *            The feed object associated with this feed.
     */
    public final void setFeed(final Feed feed) {
        this.feed = feed;
    }

    /**
     * Gets url.
     * 
     * @return The URL of the feed that will be displayed in the feed list.
     */
    public final String getUrl() {
        return url;
    }

    /**
     * Sets url.
     * 
     * @param url
     *            The URL of the feed that will be displayed in the feed list.
     */
    public final void setUrl(final String url) {
        this.url = url;
    }
    
    /**
     * Called on every bind, including for recycled rows, so it must set or reset each field it
     * touches.
     */
    public abstract void updateViewHolder(final View v,
            final ViewHolder vh, final Entity entry);
    
    /**
     * Called once per newly inflated row, before getImageView.
     */
    public abstract void initViewHolder(final View v,
            final ViewHolder vh);
    
    public abstract View createView(LayoutInflater inflater);
    
    /**
     * Must return a non-null view; getView calls setVisibility on it without a check.
     */
    public abstract ImageView getImageView(View v);
}
