/*
 * Backs a list view of translation Items, picking one of two row layouts from each item's
 * direction flag and binding its origin and translation text into it. Callers replace or extend
 * the backing list through setList, appendToList or appendItemToList, and each of these calls
 * notifyDataSetChanged so the view asks again for getCount, getItemViewType and getView. Rows are
 * recycled through a ViewHolder stored as the view's tag. The read button hands speech to the
 * owning TranslatorNew activity.
 */
package com.dorvanor.app_translator.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.dorvanor.app_translator.dao.DBHelper;
import com.dorvanor.app_translator.entity.Item;
import com.dorvanor.app_translator.textview.MyTextView;
import com.dorvanor.translaor2.R;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends BaseAdapter {
	/**
	 * Starts as an empty list owned by the adapter. The second constructor adopts the caller's
	 * list instead, so later clear or add calls also change that list.
	 */
	private List<Item> list = new ArrayList<Item>();
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	TranslatorNew activity;
	DBHelper db;
	/**
	 * Key for reading the row text size from the preferences named after the package; 17 is used
	 * when it is unset.
	 */
	protected String TEXTSIZE_PREF_NAME = "TEXTSIZE";

	public FavoriteAdapter(Context context, TranslatorNew activity) {
		mLayoutInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.activity = activity;
		db = new DBHelper(context);

	}

	public FavoriteAdapter(Context context, List<Item> list) {
		mLayoutInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.list = list;
	}

	public void clearAdapter() {
		this.list.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Null is ignored rather than treated as a clear. Contents are copied into the existing list,
	 * so the caller's list is not kept.
	 */
	public void setList(List<Item> list) {
		if (list != null) {
			this.list.clear();
			this.list.addAll(list);
			this.notifyDataSetChanged();
		}
	}

	public void appendToList(List<Item> list) {
		if (list != null) {
			this.list.addAll(list);
			this.notifyDataSetChanged();
		}
	}

	public void appendItemToList(Item item) {
		if (item != null) {
			this.list.add(item);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Item getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two layouts, matching the values 0 and 1 from getItemViewType, so the ListView only
		// recycles a row into another row of the same direction.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		Item item = getItem(position);
		return item.getIsChToUG() ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Item item = getItem(position);
		ViewHolder vh;
		// Inflation and the text-size lookup happen only for a new view. A recycled view keeps the
		// size it was given when it was created.
		if (convertView == null) {
			vh = new ViewHolder();
			if (getItemViewType(position) == 1) {
				convertView = mLayoutInflater.inflate(R.layout.ch_item_layout,
						parent, false);
				// Only on this new-view path does an error item get its translation replaced by a
				// fixed message, and the change is written into the item itself.
				if (item.getIsError()) {
					item.setTranslation("\u062e\u0627\u062a\u0627\u0644\u0649\u0642 \u0643\u06c6\u0631\u06c8\u0644\u062f\u0649\u060c\u062a\u0648\u0631\u0649\u06ad\u0649\u0632\u0646\u0649 \u062a\u06d5\u0643\u0634\u06c8\u0631\u06c8\u06ad");
				}
			} else {
				convertView = mLayoutInflater.inflate(R.layout.ug_item_layout,
						parent, false);
			}
			vh.tv_uy = convertView.findViewById(R.id.tv_uy);
			vh.tv_ch = convertView.findViewById(R.id.tv_ch);
			vh.ib_favorite = convertView
					.findViewById(R.id.ib_favorite);
			vh.ib_read = convertView.findViewById(R.id.ib_read);
			SharedPreferences mSharedPreferences = mContext
					.getSharedPreferences(mContext.getPackageName(),
							Context.MODE_PRIVATE);
			float size = mSharedPreferences.getFloat(TEXTSIZE_PREF_NAME, 17);
			vh.tv_ch.setTextSize(size);
			vh.tv_uy.setTextSize(size);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.tv_ch.setText(item.getTranslation());
		vh.tv_uy.setText(item.getOrigin());
		// A new listener is set on every bind so that a recycled row reads its current item. The
		// item's direction flag chooses readUyghur or readChinese for the translation text.
		vh.ib_read.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item.getIsChToUG())
					activity.readUyghur(item.getTranslation());
				else
					activity.readChinese(item.getTranslation());
			}
		});
		// The favorite button is hidden on every row, whatever the item.
		vh.ib_favorite.setVisibility(View.GONE);

		return convertView;
	}

	class ViewHolder {
		ImageButton ib_read;
		ImageButton ib_favorite;
		MyTextView tv_uy;
		MyTextView tv_ch;
	}

}
