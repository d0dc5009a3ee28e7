/*
 * Shows a list of overseas goods fetched from a web service. onCreate sets up the layout and a
 * back button that finishes the activity, creates a Handler on the UI thread, then starts
 * List_Thread. That thread calls Config_oversea.m_oversea_list to append items to the shared
 * oversea_goods list and sends the returned code to the handler. On a code of 200 the handler
 * attaches a GoodsAdapter over that same list, whose rows show name and jingle text and load the
 * image with Universal Image Loader.
 */
package net.branebex.android.ui.oversea;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import net.branebex.android.R;

public class OverseaActivity extends Activity {
	private static final int MSG_LIST_SUCCESS = 200;
	private static final int RET_FAIL = 0;
	private String URL = "http://m.shop.example/mobile/index.php?act=goods&op=oversea_list";
	/**
	 * Written by the worker thread while parsing and read by the adapter on the UI thread once it
	 * is attached.
	 */
	private ArrayList<Shop_index_info> oversea_goods = new ArrayList<Shop_index_info>();
	private GoodsAdapter mGoodsAdapter;
	private Handler mUIHandler;
	private int scrollTop;
	private ListView mOverseaListView;
	private int scrollPos;
	private ImageView imageBack;
	private EditText search_Edit;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The loader must be initialised before getView calls displayImage on it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		setContentView(R.layout.activityoversea);
		imageBack = findViewById(R.id.imageBack);
		imageBack.setOnClickListener(new imageBacks());
		mOverseaListView = findViewById(R.id.oversea_listView);

		// The no-argument Handler binds to the looper of the thread that creates it, here the main
		// thread, so handleMessage may touch views. It is created before the thread starts below,
		// so the worker never sees a null mUIHandler.
		mUIHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
					// This switch has no other case, so any other code, including 0 when no item
					// was parsed, is ignored and no adapter is set.
					case MSG_LIST_SUCCESS:
						// The adapter wraps oversea_goods directly, so it is created once and
						// shows whatever the worker thread has already appended.
						if (mGoodsAdapter == null) {
							mGoodsAdapter = new GoodsAdapter(
									OverseaActivity.this, oversea_goods);
							mOverseaListView
									.setAdapter(mGoodsAdapter);
						}
						System.out.println("成功！");
						break;
				}
			}
		};

		new List_Thread().start();

	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so the record is shared by every listener instance and lasts as long as the
		 * class; contains on this LinkedList scans every recorded URL.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// For example, the first completed load of URL A fades in over 500 ms and records
				// A; a later load of A into a recycled row shows without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	static class ViewItem {
		TextView m_goods_id;
		TextView m_goods_name;
		TextView m_goods_jingle;
		ImageView m_goods_image_url;
	}
	class imageBacks implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			OverseaActivity.this.finish();
		}
		
	}


	public class GoodsAdapter extends BaseAdapter {

		ArrayList<Shop_index_info> mItems = new ArrayList<Shop_index_info>();
		LayoutInflater mInflater;

		GoodsAdapter(Context context, ArrayList<Shop_index_info> items) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Replaces the initial empty list, so the adapter reads the activity's own list.
			mItems = items;
		}

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Shop_index_info feed = (Shop_index_info) getItem(position);
			ViewItem viewItem = null;
			// A null convertView means no row to recycle: inflate one and keep its views in a
			// ViewItem tag. A recycled view always came from this method, so its tag is a
			// ViewItem.
			if (convertView == null) {
				viewItem = new ViewItem();
				convertView = mInflater.inflate(R.layout.list_search_index,
						parent, false);
				viewItem.m_goods_name = convertView.findViewById(R.id.goods_name);
				viewItem.m_goods_jingle = convertView.findViewById(R.id.goods_jingle);
				viewItem.m_goods_image_url = convertView.findViewById(R.id.goods_image_url);
				convertView.setTag(viewItem);
			} else {
				viewItem = (ViewItem) convertView.getTag();
			}
			viewItem.m_goods_name.setText(feed.goods_name);
			viewItem.m_goods_jingle.setText(feed.goods_jingle);
			imageLoader.displayImage(feed.goods_image_url,
					viewItem.m_goods_image_url, options,animateFirstListener);

			return convertView;
		}

		/**
		 * Each adapter has its own listener, but they all share the static displayedImages record.
		 */
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	}

	class List_Thread extends Thread {
		public void run() {
			try {
				// Fills oversea_goods from this thread, off the UI thread. The adapter is attached
				// only after this call returns.
				int iRet = Config_oversea.m_oversea_list(URL, oversea_goods);
				Message uiMsg = mUIHandler.obtainMessage();
				// The service code becomes the message type, so a code of 200 is read as
				// MSG_LIST_SUCCESS.
				uiMsg.what = iRet;
				mUIHandler.sendMessage(uiMsg);

			} catch (Exception e) {
				// On a network or JSON failure no message is sent, so the list stays without an
				// adapter.
				e.printStackTrace();
			}
		}
	}
}
