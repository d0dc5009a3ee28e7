package net.branebex.android.ui.oversea;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the oversea product list and parses it into Shop_index_info rows for the list screen.
 */
public class Config_oversea {
	public static int m_Ret1 = 0;

	/**
	 * Appends one entry per element of datas.oversea_list to goods_list and returns the response
	 * "code". If the status is not 200 or the list is empty, the list is left unchanged and the
	 * previous static value of m_Ret1 is returned, which starts at 0. Missing JSON keys throw
	 * JSONException.
	 */
	public static int m_oversea_list(String path,ArrayList<Shop_index_info> goods_list) throws Exception {

		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream inStream = conn.getInputStream();
				byte[] data = readStream(inStream);
				// Decoded with the platform default charset.
				String json = new String(data);
				JSONObject jsonObject = new JSONObject(json);
				int code = jsonObject.getInt("code");
				JSONObject datas_obj = jsonObject.getJSONObject("datas");
				JSONArray oversea_array = datas_obj.getJSONArray("oversea_list");
				for (int i = 0; i < oversea_array.length(); i++) {
					JSONObject goods_obj = oversea_array.getJSONObject(i);
					String goods_id = goods_obj.getString("goods_id");
					String goods_name = goods_obj.getString("goods_name");
					String goods_jingle = goods_obj.getString("goods_jingle");
					String store_name = goods_obj.getString("store_name");
					String goods_price = goods_obj.getString("goods_price");
					String goods_promotion_price = goods_obj.getString("goods_promotion_price");
					String goods_marketprice = goods_obj.getString("goods_marketprice");
					String goods_image_url = goods_obj.getString("goods_image_url");
					String discount = goods_obj.getString("discount");

					goods_list.add(new Shop_index_info(goods_id,goods_name,goods_jingle, store_name,goods_price,goods_promotion_price,goods_marketprice,goods_image_url,discount));
                    // Set inside the loop, so an empty oversea_list never updates m_Ret1.
                    m_Ret1 = code;
				}
			

			}
		} finally {
			conn.disconnect();
		}
		return m_Ret1;

	}

	/**
	 * Reads the stream to its end in 1024-byte chunks, then closes it, also when a read fails. A
	 * 2500-byte body takes three reads: 1024, 1024, 452.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		try {
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			outStream.close();
		} finally {
			inStream.close();
		}
		return outStream.toByteArray();
	}

}
