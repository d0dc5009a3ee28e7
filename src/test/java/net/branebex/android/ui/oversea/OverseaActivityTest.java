/*
 * Checks what OverseaActivity shows when run under Robolectric against the stub service. open
 * starts the stub with the given catalog before building the activity, so any HTTP request the
 * activity makes goes to it. OverseaLaunch.show then idles the main looper until the adapter is
 * set, every row is laid out and each image is a bitmap, or until ten seconds pass.
 */
package net.branebex.android.ui.oversea;

import static net.branebex.android.ui.oversea.Config_overseaTest.FIELDS;
import static net.branebex.android.ui.oversea.Config_overseaTest.catalog;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import net.branebex.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OverseaActivityTest {
	HttpServer server;

	OverseaActivity open(String... lines) throws Exception {
		server = OverseaLaunch.serve(catalog(lines));
		// setup takes the activity through create, start and resume before it is returned.
		return Robolectric.buildActivity(OverseaActivity.class).setup().get();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void showsOneRowPerProductWithItsImage() throws Exception {
		ListView list = OverseaLaunch.show(open(FIELDS + "\tdiscount",
				"1\t抹茶饼干\t京都限定\ts\t9\t8\t10\thttp://m.shop.example/1.png\t0.8",
				"2\tTea\tGreen\ts\t9\t8\t10\thttp://m.shop.example/2.png\t0.8"));
		// Two product lines give two rows. Row i joins its name and jingle with a space, for
		// example "Tea Green" for i = 1.
		assertEquals(2, list.getChildCount());
		for (int i = 0; i < 2; i++) {
			View row = list.getChildAt(i);
			assertEquals(i == 0 ? "抹茶饼干 京都限定" : "Tea Green",
					OverseaLaunch.text(row, R.id.goods_name) + " " + OverseaLaunch.text(row, R.id.goods_jingle));
			// The stub answers every image path with goods.png, so each row should end up holding
			// a BitmapDrawable.
			assertTrue(OverseaLaunch.imageShown(row));
		}
	}

	@Test
	public void backFinishes() throws Exception {
		OverseaActivity activity = open(FIELDS);
		activity.findViewById(R.id.imageBack).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void missingFieldShowsNoList() throws Exception {
		OverseaActivity activity = open(FIELDS, "1\tn\tj\ts\t9\t8\t10\thttp://m.shop.example/1.png");
		// The adapter is never set here, so show waits the full ten seconds before returning. The
		// activity is expected to stay open rather than finish.
		assertNull(OverseaLaunch.show(activity).getAdapter());
		assertFalse(activity.isFinishing());
	}
}
