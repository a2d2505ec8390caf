package com.drabenex.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.drabenex.widget.adapter.BaseCountryItem;
import com.drabenex.widget.adapter.CountryAdapter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * List dialog of countries with their flags. The chosen one goes to the listener.
 */
public class CountryPickerDialog<T extends BaseCountryItem> {

	private final AlertDialog mDialog;

	/**
	 * @param sortByName whether the countries are listed in the alphabetical order of their names
	 *                   (else in the given order)
	 */
	public CountryPickerDialog(Activity activity, List<T> countries, final OnCountrySelectedListener<T> listener,
			boolean sortByName) {
		final List<T> items = new ArrayList<T>(countries);
		if (sortByName) {
			final Collator collator = Collator.getInstance();
			Collections.sort(items, new Comparator<T>() {
				@Override
				public int compare(T lhs, T rhs) {
					return collator.compare(lhs.toString(), rhs.toString());
				}
			});
		}
		CountryAdapter<T> adapter = new CountryAdapter<T>(activity, android.R.layout.select_dialog_item,
				android.R.id.text1, items);
		mDialog = new AlertDialog.Builder(activity).setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onCountrySelected(items.get(which));
			}
		}).create();
	}

	public void show() {
		mDialog.show();
	}

	public interface OnCountrySelectedListener<T> {
		void onCountrySelected(T item);
	}
}
