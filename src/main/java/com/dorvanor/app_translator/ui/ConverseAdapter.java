/*
 * Shows a list of conversation categories. Each row carries two labels cut from one category name
 * and an icon taken from one of two image arrays. The flag chosen at construction decides which
 * array every row uses, and the icon is looked up by row position. All rows share a single catitem
 * layout and are recycled through a ViewHolder.
 */
package com.dorvanor.app_translator.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dorvanor.app_translator.dao.DBHelper;
import com.dorvanor.app_translator.entity.ConversItem;
import com.dorvanor.app_translator.textview.MyTextView;
import com.dorvanor.translaor2.R;

import java.util.ArrayList;
import java.util.List;

public class ConverseAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private List<ConversItem> list = new ArrayList<ConversItem>();
	protected String TEXTSIZE_PREF_NAME = "TEXTSIZE";
	TranslatorNew activity;
	DBHelper db;
	int flag = 0;
	private int[] imagessent;
	private int[] imagesword;

	class ViewHolder {
		MyTextView tv_uy;
		MyTextView tv_ch;
		ImageButton ib_read;
		ImageButton ib_read1;
		ImageButton ib_favorite;
		ImageView img;
	}

	public ConverseAdapter(Context context, TranslatorNew activity) {
		mLayoutInflater = LayoutInflater.from(context);
		mContext = context;
		this.activity = activity;
		db = new DBHelper(context);
	}

	/**
	 * images and imagesword are indexed by list position, so the array that flag selects needs at
	 * least as many entries as there are categories.
	 */
	public ConverseAdapter(Context context, TranslatorNew activity,
			int[] images, int[] imagesword, int flag) {
		mLayoutInflater = LayoutInflater.from(context);
		mContext = context;
		this.activity = activity;
		db = new DBHelper(context);
		this.flag = flag;

		this.imagessent = images;
		this.imagesword = imagesword;
	}

	public ConverseAdapter(Context context, List<ConversItem> list) {
		mLayoutInflater = LayoutInflater.from(context);
		mContext = context;
		this.list = list;
	}

	public void clearAdapter() {
		list.clear();
		notifyDataSetChanged();
	}

	public void setList(List<ConversItem> list) {
		if (list != null) {
			this.list.clear();
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void appendToList(List<ConversItem> list) {
		if (list != null) {
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void appendItemToList(ConversItem item) {
		if (item != null) {
			list.add(item);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ConversItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * getItemViewType is not overridden, so BaseAdapter reports type 0 for every row and only one
	 * of the two declared types is ever used.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ConversItem entity = getItem(position);
		final ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();

			convertView = mLayoutInflater.inflate(R.layout.catitem, parent,
					false);

			vh.tv_uy = convertView.findViewById(R.id.tv_cat);
			vh.tv_ch = convertView.findViewById(R.id.tv_cat1);
			vh.img = convertView.findViewById(R.id.img);

			mContext.getSharedPreferences(mContext.getPackageName(),
					Context.MODE_PRIVATE);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		try {

			// The name must hold two parts separated by three spaces: "A   B" gives sp[0] = "A"
			// for tv_uy and sp[1] = "B" for tv_ch.
			String[] sp = entity.getCategoryName().split("   ");

			vh.tv_ch.setText(sp[1]);
			vh.tv_uy.setText(sp[0]);
			if (flag == 0)
				vh.img.setImageResource(imagessent[position]);
			else
				vh.img.setImageResource(imagesword[position]);

		} catch (Exception e) {
			// A name without the separator, or a missing image array, throws here and is only
			// printed, leaving the row with whatever it showed before.
			System.out.println(e.toString());
		}

		return convertView;
	}
}
