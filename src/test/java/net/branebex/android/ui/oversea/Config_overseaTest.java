/*
 * Tests the oversea list request against a local stub service whose catalog is a temporary
 * tab-separated file. Each test starts the stub through OverseaLaunch.serve, which makes it the
 * JVM's HTTP proxy. It then calls Config_oversea.m_oversea_list with the shop URL and this
 * instance's list, and the After hook stops the stub.
 */
package net.branebex.android.ui.oversea;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;

public class Config_overseaTest {
	/**
	 * The eight header names without discount. Tests append it to get the full field set, or leave
	 * it out so each product the stub sends lacks that key.
	 */
	static final String FIELDS = "goods_id\tgoods_name\tgoods_jingle\tstore_name\tgoods_price"
			+ "\tgoods_promotion_price\tgoods_marketprice\tgoods_image_url";
	static final String URL = "http://m.shop.example/mobile/index.php?act=goods&op=oversea_list";
	HttpServer server;
	ArrayList<Shop_index_info> list = new ArrayList<Shop_index_info>();

	/**
	 * The first string becomes the header line and each later one a product line.
	 */
	static Path catalog(String... lines) throws Exception {
		return Files.write(Files.createTempFile("catalog", ".tsv"), Arrays.asList(lines));
	}

	@After
	public void stop() {
		// The null check keeps the hook from throwing when serve failed before server was set.
		if (server != null) server.stop(0);
	}

	@Test
	public void listFillsEveryFieldAndReturnsCode() throws Exception {
		server = OverseaLaunch.serve(catalog(FIELDS + "\tdiscount", "1\t羊毛围巾\tj\ts\t9\t8\t10\thttp://m.shop.example/1.png\t0.8"));
		assertEquals(200, Config_oversea.m_oversea_list(URL, list));
		Shop_index_info info = list.get(0);
		assertEquals(Arrays.asList("1", "羊毛围巾", "j", "s", "9", "8", "10", "http://m.shop.example/1.png", "0.8"),
				Arrays.asList(info.goods_id, info.goods_name, info.goods_jingle, info.store_name, info.goods_price,
						info.goods_promotion_price, info.goods_marketprice, info.goods_image_url, info.discount));
		assertEquals(1, list.size());
	}

	@Test
	public void failedOrEmptyAnswerAddsNothingAndReturnsPreviousCode() throws Exception {
		server = OverseaLaunch.serve(catalog(FIELDS + "\tdiscount"));
		// m_Ret1 is static, so its value carries across calls. Setting 7 first shows that a 404
		// for another op, and then an empty product array, both leave the list empty and return 7.
		Config_oversea.m_Ret1 = 7;
		assertEquals(7, Config_oversea.m_oversea_list(URL.replace("oversea_list", "other"), list));
		assertEquals(7, Config_oversea.m_oversea_list(URL, list));
		assertTrue(list.isEmpty());
	}

	@Test(expected = JSONException.class)
	public void missingKeyThrows() throws Exception {
		// The header has no discount, so the stub's product has no such key.
		server = OverseaLaunch.serve(catalog(FIELDS, "1\tn\tj\ts\t9\t8\t10\thttp://m.shop.example/1.png"));
		Config_oversea.m_oversea_list(URL, list);
	}

	@Test
	public void readStreamReadsAllAndCloses() throws Exception {
		// 2500 bytes that cycle through every byte value, so a lost or reordered chunk changes the
		// compared array.
		byte[] data = new byte[2500];
		for (int i = 0; i < data.length; i++) data[i] = (byte) i;
		boolean[] closed = {false};
		assertArrayEquals(data, Config_oversea.readStream(new ByteArrayInputStream(data) {
			// This override records that readStream closes the stream it was given.
			public void close() {
				closed[0] = true;
			}
		}));
		assertTrue(closed[0]);
	}
}
