/*
 * Plain holder for a feed row's text and image views, the entity shown in it and its URL, which
 * starts empty rather than null.
 */
package com.cyvotia.app841674.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app841674.feed.components.Entity;

public final class ViewHolder {
	public TextView title;
	public TextView summary;
	public TextView authorName;
	public TextView pubDate;
	public ImageView imageView;
	public ImageView audioIcon;
	public ImageView movieIcon;
	public ImageView geoIcon;
	public ViewGroup row;
	public Entity entry;
	public String url = "";
}
