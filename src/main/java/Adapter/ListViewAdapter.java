package Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovo.suguo.R;

import java.util.ArrayList;

/**
 * The shop type popup: one row per type name, in the list's order.
 */
public class ListViewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> list;

	public ListViewAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
					R.layout.leixing_item, parent, false);
		}
		textView.setText(list.get(position));
		return textView;
	}
}
