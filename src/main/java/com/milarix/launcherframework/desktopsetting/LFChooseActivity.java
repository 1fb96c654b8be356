/*
 * Template for single-choice settings screens: a subclass names the string array, reads the stored
 * index and saves a new one. onCreate fills a single-choice list and checks the current index; a
 * tap saves the position, returns RESULT_OK and closes the screen.
 */
package com.milarix.launcherframework.desktopsetting;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.milarix.launcherframework.R;

/**
 * Lists the choices of one setting with the current one checked; a pick is saved as its position
 * and the screen returns RESULT_OK.
 */
abstract class LFChooseActivity extends ListActivity {

	protected abstract int getEntriesId();

	protected abstract int getCurrent();

	protected abstract void save(int position);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lf_choose_list);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
				getResources().getStringArray(getEntriesId())));
		// The stored index and the array must agree: the position checked here is the value save
		// stores.
		getListView().setItemChecked(getCurrent(), true);
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		// Saved before finishing so the caller's onActivityResult reads the new value.
		save(position);
		setResult(RESULT_OK);
		finish();
	}
}
