/*
 * Binds ItemNew entries to rows in the same two layouts as the translation list, chosen by
 * isChToUG, and lets the user hear either side of each pair. Tapping the translation text or the
 * first read button speaks the translation through readUyghur. Tapping the origin text or the
 * second read button speaks the origin through readChinese, each through the ConversActivity
 * passed in. Any exception from those calls is caught and printed, so a failed playback leaves the
 * list usable. The list mutators match those of the other adapters, and each ends with
 * notifyDataSetChanged.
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
import com.dorvanor.app_translator.entity.ItemNew;
import com.dorvanor.app_translator.textview.MyTextView;
import com.dorvanor.translaor2.R;

import java.util.ArrayList;
import java.util.List;

public class CondetailAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private List<ItemNew> list = new ArrayList<ItemNew>();
	protected String TEXTSIZE_PREF_NAME = "TEXTSIZE";
	ConversActivity activity;
	DBHelper db;

	class ViewHolder {
		MyTextView tv_uy;
		MyTextView tv_ch;
		ImageButton ib_read;
		ImageButton ib_read1;
		ImageButton ib_favorite;
	}

	public CondetailAdapter(Context context, ConversActivity activity) {
		mLayoutInflater = LayoutInflater.from(context);
		mContext = context;
		this.activity = activity;
		db = new DBHelper(context);
	}

	/**
	 * Stores the caller's list object, not a copy, so clearAdapter and setList then change that
	 * same list.
	 */
	public CondetailAdapter(Context context, List<ItemNew> list) {
		mLayoutInflater = LayoutInflater.from(context);
		mContext = context;
		this.list = list;
	}

	public void clearAdapter() {
		list.clear();
		notifyDataSetChanged();
	}

	public void setList(List<ItemNew> list) {
		if (list != null) {
			this.list.clear();
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void appendToList(List<ItemNew> list) {
		if (list != null) {
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void appendItemToList(ItemNew item) {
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
	public ItemNew getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Returns 1 for isChToUG items and 0 otherwise, matching the two types getViewTypeCount
	 * declares so that recycled rows keep their layout.
	 */
	@Override
	public int getItemViewType(int position) {
		ItemNew entity = getItem(position);
		return (entity.isChToUG() ? 1 : 0);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ItemNew entity = getItem(position);
		final ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			if (getItemViewType(position) == 1) {
				convertView = mLayoutInflater.inflate(R.layout.ch_item_layout,
						parent, false);

			} else {
				convertView = mLayoutInflater.inflate(R.layout.ug_item_layout,
						parent, false);

			}

			vh.tv_uy = convertView.findViewById(R.id.tv_uy);
			vh.tv_ch = convertView.findViewById(R.id.tv_ch);

			vh.ib_read = convertView.findViewById(R.id.ib_read);
			vh.ib_read1 = convertView.findViewById(R.id.ib_read1);

			// The font size comes from the package-named preferences file with a default of 17,
			// and is applied only when a row is first inflated.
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
		// Listeners are set on every bind and replace those of the row's previous item. They
		// capture entity, so each tap acts on the item currently shown.
		vh.tv_ch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both branches call readUyghur with the translation, so the direction makes no
				// difference to what is spoken.
				if (entity.isChToUG())
					try {
						activity.readUyghur(entity
								.getTranslation());
					} catch (Exception e) {
						e.printStackTrace();
					}

				else {

					try {
						activity.readUyghur(entity
								.getTranslation());
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		});
		vh.tv_uy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both branches call readChinese with the origin text, whatever the direction.
				if (entity.isChToUG())
					try {
						activity.readChinese(entity.getOrigin());
					} catch (Exception e) {
						e.printStackTrace();
					}
				else {

					try {
						activity.readChinese(entity.getOrigin());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		vh.ib_read.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (entity.isChToUG())
					try {
						activity.readUyghur(entity
								.getTranslation());
					} catch (Exception e) {
						e.printStackTrace();
					}

				else {

					try {
						activity.readUyghur(entity
								.getTranslation());
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		});
		// Made visible on every bind, whatever visibility the inflated layout gives it.
		vh.ib_read1.setVisibility(View.VISIBLE);
		vh.ib_read1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (entity.isChToUG())
					try {
						activity.readChinese(entity.getOrigin());
					} catch (Exception e) {
						e.printStackTrace();
					}
				else {

					try {
						activity.readChinese(entity.getOrigin());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});

		return convertView;
	}

}
