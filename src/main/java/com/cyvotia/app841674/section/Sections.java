/*
 * Binds a SectionAdapter and a click listener to an activity's section list. The latest adapter is
 * kept in a static field that find reads, so find needs an earlier initSections call.
 */
package com.cyvotia.app841674.section;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app841674.R;
import com.cyvotia.app841674.config.Section;

public final class Sections {
	private static SectionAdapter adapter;
	
	public static final void initSections(Activity source, SectionOnClickListener listener) {
		ListView sectionList = (ListView) source.findViewById(R.id.section_list);
		initSections(source, sectionList, listener);
	}
	
	public static final void initSections(Activity source, ListView sectionList, SectionOnClickListener listener) {
		adapter = new SectionAdapter(source);
		sectionList.setAdapter(adapter);
		sectionList.setOnItemClickListener(listener);
	}
	
	public static final Section find(Activity source, int position) {
		return (Section) adapter.getItem(position);
	}
}
