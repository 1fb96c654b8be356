/*
 * List screen showing the add entries; a tap hands the picked type back to the caller in the
 * result intent and closes the screen.
 */
package com.milarix.launcher;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.milarix.online.launcher.R;

/**
 * The add menu: a tool (a shortcut), a widget, or the system settings. The pick returns as
 * lf_menu_add_type 1, 2 or 3.
 */
public class LiveMenuAddActivity extends ListActivity {

	/**
	 * Maps a list position to the returned type, so lf_menu_add_entries must have exactly as many
	 * rows as this array, in the same order.
	 */
	private static final int[] TYPES = { 1, 2, 3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.lf_menu_add_entries)));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		setResult(RESULT_OK, new Intent().putExtra("lf_menu_add_type", TYPES[position]));
		finish();
	}
}
