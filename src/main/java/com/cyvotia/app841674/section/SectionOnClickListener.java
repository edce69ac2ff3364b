package com.cyvotia.app841674.section;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app841674.R;
import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.activity.BaseActivity;
import com.cyvotia.app841674.config.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * OnItemClickListener used by the menu items in the SliderWindow.
 * 
 * @see AdapterView.OnItemClickListener
 */
public class SectionOnClickListener implements AdapterView.OnItemClickListener {
	private View adView;
	private List<Section> sections;
	protected Activity source;

	public SectionOnClickListener(Activity source, View ad) {
		this.source = source;
		// A separate copy of the sections. Index i here must be the same section as index i in
		// SectionAdapter.
		sections = new ArrayList<Section>(SystemManager.getInstance()
				.getConfigSystem().getAppConfig().getSections().values());
		adView = ad;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Close the SlidingDrawer
		SlidingDrawer drawer = (SlidingDrawer) source.findViewById(R.id.slider);
		if (drawer != null) {
			drawer.close();
		}

		// Trigger creation of a new advertisement view
		if (adView != null) {
			SystemManager.getInstance().getAdSystem()
					.triggerAdUpdate(adView, null);
		}

		// Get the section we just clicked, and go to it.
		Section section = sections.get(position);
		goToSection(section, position);
	}

	/**
	 * Moves to the given section using the HistorySystem.
	 * 
	 * @param section
	 *            the section to which to move
	 * @param position
	 *            the position of the section, used to tell the Activity which tab
	 *            should be displayed.
	 */
	protected void goToSection(Section section, int position) {
		// Find the correct view for this section, and start it.
		int type = SystemManager.getInstance().getViewSystem()
				.getViewForType(section.getSectionType());
		SystemManager.getInstance()
				.getHistorySystem()
				.go((BaseActivity) source, section.getUrl(),
						section.getSectionName(), type);
	}
}
