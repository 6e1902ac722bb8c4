/*
 * Binds each MapListImageAndText item into a row built from the goodsshow layout for a GridView.
 * getView reuses a recycled row when the grid passes one and reaches its child views through the
 * MapListViewCache kept in that row's tag. It then fills the picture from a JPEG on external
 * storage named by getImg1, the name and price texts, and a collect icon chosen by the getImg0
 * flag.
 */
package com.lenovo.Listtrend;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.suguo.R;

import java.util.List;

/**
 * 这个类是一个适配器。
 *
 */
public class ImageAndTextListAdapter extends ArrayAdapter<MapListImageAndText> {

    private GridView listview;

    private AsyncImageLoader asyncImageLoader;

    /**
     * The 0 layout resource given to ArrayAdapter goes unused here, because getView inflates
     * goodsshow itself and never calls the superclass version.
     */
    public ImageAndTextListAdapter(Activity activity, List<MapListImageAndText> imageAndTexts, GridView listView) {
        super(activity, 0, imageAndTexts);
        this.listview = listView;
        asyncImageLoader = new AsyncImageLoader();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Activity activity = (Activity) getContext();

        View rowView = convertView;

        MapListViewCache viewCache = null;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // cache is attached with setTag for later reuse.
        if (rowView == null) {
            rowView = activity.getLayoutInflater().inflate(R.layout.goodsshow,
                    null);
            viewCache = new MapListViewCache(rowView);
            rowView.setTag(viewCache);
        } else {
            viewCache = (MapListViewCache) rowView.getTag();
        }
        MapListImageAndText imageAndText = getItem(position);
        String imgUrl = imageAndText.getImg1();

        ImageView imageView = viewCache.getimageview();
        // For example, getImg1 "a1" reads the external storage root plus "/a1.jpg"; decodeFile
        // returns null for a missing or unreadable file, which clears the image.
        imageView.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/"+imageAndText.getImg1()+".jpg"));

        TextView gname = viewCache.getGname();
        gname.setText(imageAndText.getGname());

        TextView price = viewCache.getPrice();
        price.setText(imageAndText.getPrice());

        ImageView image1 = viewCache.getimage1view();

        // When getImg0 is neither "1" nor "0", neither branch runs and a recycled row keeps its
        // previous icon; a null getImg0 throws NullPointerException.
        if (imageAndText.getImg0().equals("1")) {
            image1.setImageResource(R.drawable.collect_true);
        }
        if (imageAndText.getImg0().equals("0")) {
            image1.setImageResource(R.drawable.collect_flase);
        }
        return rowView;
    }
}
