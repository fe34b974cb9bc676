/*
 * Supplies grid cells from an array of drawable resource ids. Each position builds a new vertical
 * LinearLayout holding one padded, full-width ImageView that shows ids[position]; getItem returns
 * that id and getItemId returns the position.
 */
package com.dorvanor.app_translator.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvanor.translaor2.R;

class MyGridAdapter extends BaseAdapter {
	private Context context;
	private int[] ids;
	Resources res;

	public MyGridAdapter(int[] ids, Context con, Resources r) {
		this.context = con;
		this.ids = ids;
		this.res = r;

	}

	@Override
	public int getCount() {
		return ids.length;
	}

	@Override
	public Object getItem(int position) {
		return ids[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is never reused, so every call builds new views from the application
		// context.
		LinearLayout ln = new LinearLayout(context.getApplicationContext());
		ln.setOrientation(LinearLayout.VERTICAL);
		res.getDrawable(R.drawable.searcbtnselector);

		ImageView img = new ImageView(context.getApplicationContext());
		img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Padding is in pixels: 5 on each side and 20 above and below.
		img.setPadding(5, 20, 5, 20);

		img.setImageResource(ids[position]);
		ln.addView(img);
		return ln;
	}

}
