/*
 * Supplies the rows of the section list: one row per Section in the app config, in the order the
 * config's section map returns its values. Rows are inflated from section_entry and reused through
 * a ViewHolder stored in the view tag. Each bind sets the title and, when an icon path is given,
 * decodes the icon from the tabbar_images asset folder.
 */
package com.cyvotia.app841674.section;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app841674.R;
import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.config.Section;
import com.cyvotia.app841674.error.ErrorHandler;
import com.cyvotia.app841674.ui.ViewHolder;
import com.cyvotia.app841674.util.ImageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapts our Sections for our ListView.
 * 
 * @see Section 
 */
public class SectionAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * This is a copy taken at construction, built the same way as the list in
	 * SectionOnClickListener, which looks up clicks by the same position.
	 */
	private List<Section> sections;
	private Activity context;

	public SectionAdapter(Activity context) {
		this.context = context;
		inflater = LayoutInflater.from(context);

		// Load the sections from the ConfigSystem.
		sections = new ArrayList<Section>(SystemManager.getInstance()
				.getConfigSystem().getAppConfig().getSections().values());
	}

	@Override
	public int getCount() {
		return sections.size();
	}

	@Override
	public Object getItem(int position) {
		return sections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;

		// A null view means there is no row to recycle, so a new one is inflated and its child
		// lookups are cached in the tag.
		if (view == null) {
			view = inflater.inflate(R.layout.section_entry, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) view.findViewById(R.id.sectionIcon);
			holder.title = (TextView) view.findViewById(R.id.sectionName);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		Section entry = sections.get(position);
		holder.title.setText(entry.getSectionName());
		// Cleared first, so a recycled row never keeps another section's icon.
		holder.imageView.setImageBitmap(null);

		if (entry.getIconPath() != null) {
			// For example, an icon path of "home.png" is opened as the asset
			// "tabbar_images/home.png".
			String assetPath = "tabbar_images/" + entry.getIconPath();
			InputStream in = null;

			try {
				in = context.getAssets().open(assetPath);
				Bitmap bitmap = ImageUtils.load(in);
				holder.imageView.setImageBitmap(bitmap);
			} catch (IOException e) {
				// A missing or unreadable icon is logged, and the row shows no icon.
				ErrorHandler.handleException(e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						ErrorHandler.handleException(e);
					}
				}
			}
		}

		view.setTag(holder);
		return view;
	}
}
