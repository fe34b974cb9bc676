/*
 * Binds Item entries to list rows in two layouts chosen by translation direction, and wires up
 * each row's read and favorite buttons. Reading calls back into the TranslatorNew activity.
 * Favoriting asks the activity to save the item and also writes it through DBHelper. Callers
 * change the rows through setList, appendToList, appendItemToList and clearAdapter, and each of
 * these calls notifyDataSetChanged so that the list redraws.
 */
package com.dorvanor.app_translator.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dorvanor.app_translator.dao.DBHelper;
import com.dorvanor.app_translator.entity.Item;
import com.dorvanor.app_translator.textview.MyTextView;
import com.dorvanor.translaor2.R;

import java.util.ArrayList;
import java.util.List;

public class Adapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private List<Item> list = new ArrayList<Item>();
	protected String TEXTSIZE_PREF_NAME = "TEXTSIZE";
	TranslatorNew activity;
	DBHelper db;

	class ViewHolder {
		MyTextView tv_uy;
		MyTextView tv_ch;
		ImageButton ib_read;
		ImageButton ib_favorite;
	}

	public Adapter(Context context, TranslatorNew activity) {
		mLayoutInflater = LayoutInflater.from(context);
		mContext = context;
		this.activity = activity;
		db = new DBHelper(context);
	}

	/**
	 * Keeps the caller's list object itself rather than a copy, so the mutators below change that
	 * same list.
	 */
	public Adapter(Context context, List<Item> list) {
		mLayoutInflater = LayoutInflater.from(context);
		mContext = context;
		this.list = list;
	}

	public void clearAdapter() {
		list.clear();
		notifyDataSetChanged();
	}

	public void setList(List<Item> list) {
		if (list != null) {
			this.list.clear();
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void appendToList(List<Item> list) {
		if (list != null) {
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void appendItemToList(Item item) {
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
	public Item getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Must match the two values getItemViewType can return, 1 when getIsChToUG is true and 0
	 * otherwise, so that ListView recycles each row only into a view of the same layout.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		Item entity = getItem(position);
		return (entity.getIsChToUG() ? 1 : 0);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Item entity = getItem(position);
		final ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			if (getItemViewType(position) == 1) {
				convertView = mLayoutInflater.inflate(R.layout.ch_item_layout,
						parent, false);
				// Overwrites the translation on the item itself with a fixed message, so later
				// reads of getTranslation, including the one behind the read button, return that
				// message.
				if (entity.getIsError()) {
					
					entity.setTranslation("خاتالىق كۆرۈلدى،تورىڭىزنى تەكشۈرۈڭ");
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

			// The text size is read from preferences, with a default of 17, only when a row view
			// is created; recycled views keep the size they were built with.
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
		vh.tv_ch.setText(entity.getTranslation());
		vh.tv_uy.setText(entity.getOrigin());
		vh.ib_read.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Calls readUyghur with the translation when getIsChToUG is true, and readChinese
				// otherwise.
				if (getItem(position).getIsChToUG())
					activity.readUyghur(getItem(position).getTranslation());

				else
					activity.readChinese(getItem(position).getTranslation());

			}
		});
		if (!getItem(position).isFavorite()) {
			vh.ib_favorite
					.setBackgroundResource(R.drawable.history_record_not_collected);
		}
		vh.ib_favorite
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						vh.ib_favorite
								.setBackgroundResource(R.drawable.history_record_collected);
						// The item is flagged in memory first. The activity is told only when no
						// favorite with this origin exists yet, and addFavoriteItem repeats that
						// same check before inserting.
						getItem(position).setFavorite(true);
						if (!db.isAdded(getItem(position).getOrigin()))
							activity.saveAsFavorite(getItem(position));
						db.addFavoriteItem(getItem(position));
						Toast.makeText(mContext, "添加到收藏", 400).show();
						// Disabling the button stops later taps on this row from repeating the
						// toast and the save.
						vh.ib_favorite.setClickable(false);

					}
				});
		return convertView;
	}
}
