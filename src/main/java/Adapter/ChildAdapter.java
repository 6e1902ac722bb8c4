package Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovo.suguo.R;

/**
 * Second column of the area popup: the city names of the picked province. Empty until
 * setChildData is called.
 */
public class ChildAdapter extends BaseAdapter {

	private Context context;
	private String[] childData = new String[0];
	private int count = 0;

	public ChildAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The callers' rows are as wide as all cities and filled from the front, so the rows are the
	 * slots before the first null.
	 */
	public void setChildData(String[] childData) {
		this.childData = childData;
		count = 0;
		while (count < childData.length && childData[count] != null) {
			count++;
		}
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return childData[position];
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
					R.layout.child_item, parent, false);
		}
		textView.setText(childData[position]);
		return textView;
	}
}
