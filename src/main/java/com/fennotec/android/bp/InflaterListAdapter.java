/*
 * Feeds a list of DtoInflater rows to a list view. For each position, getView inflates
 * list_inflater and writes the underlined date text and the three readings in their row colors. It
 * also writes the memo, or hides the memo view when the memo is empty.
 */
package com.fennotec.android.bp;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class InflaterListAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private ArrayList<DtoInflater> listDtoInflater;

	public InflaterListAdapter(Context c, ArrayList<DtoInflater> _listDtoInflater) {
		layoutInflater = (LayoutInflater) c .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listDtoInflater = _listDtoInflater;
	}

	@Override
	public int getCount() {
		return listDtoInflater.size();
	}

	@Override
	public Object getItem(int position) {
		return listDtoInflater.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are just positions, so they do not stay with a row when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is not reused, which is also why
		// the GONE set below never has to be undone for a later row.
		View view = layoutInflater.inflate(R.layout.list_inflater, null);

		TextView inflaterTextView = (TextView) view.findViewById(R.id.inflaterTextView);
		// Html.fromHtml turns the u tags into underlined text.
		inflaterTextView.setText(Html.fromHtml("<u>"
				+ listDtoInflater.get(position).Ymdhi + "</u>"));

		TextView listSbpTextView = (TextView) view.findViewById(R.id.listSbpTextView);
		// Prepending an empty string makes setText show the number as text instead of treating the
		// int as a resource id.
		listSbpTextView.setText("" + listDtoInflater.get(position).sbp);
		listSbpTextView.setTextColor(listDtoInflater.get(position).sbpColor);

		TextView listDbpTextView = (TextView) view .findViewById(R.id.listDbpTextView);
		listDbpTextView.setText("" + listDtoInflater.get(position).dbp);
		listDbpTextView.setTextColor(listDtoInflater.get(position).dbpColor);

		TextView listPrTextView = (TextView) view .findViewById(R.id.listPrTextView);
		listPrTextView.setText("" + listDtoInflater.get(position).pr);
		listPrTextView.setTextColor(listDtoInflater.get(position).prColor);

		TextView listNotesTextView = (TextView) view .findViewById(R.id.listNotesTextView);
		// A null memo would throw here, since equals is called on it.
		if (listDtoInflater.get(position).memo.equals("")) {
			listNotesTextView.setVisibility(View.GONE);

		} else {
			listNotesTextView.setText(listDtoInflater.get(position).memo);
		}
		return view;
	}

}
