package Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovo.suguo.R;

/**
 * First column of the area popup: one row per province name. The selected row is drawn white
 * with red text, the others grey.
 */
public class GroupAdapter extends BaseAdapter {

	private Context context;
	private String[] groupData;
	// -1 until a row is picked, so no row starts selected.
	private int selectedPosition = -1;

	public GroupAdapter(Context context, String[] groupData) {
		this.context = context;
		this.groupData = groupData;
	}

	/**
	 * Takes effect when the list next draws its rows (the callers call notifyDataSetChanged).
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		return groupData.length;
	}

	@Override
	public Object getItem(int position) {
		return groupData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = (TextView) LayoutInflater.from(context).inflate(
					R.layout.group_item, parent, false);
		}
		textView.setText(groupData[position]);
		if (position == selectedPosition) {
			textView.setBackgroundColor(Color.WHITE);
			textView.setTextColor(Color.rgb(0xD9, 0x36, 0x3E));
		} else {
			textView.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
			textView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		}
		return textView;
	}
}
