package net.branebex.android.ui.oversea;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Path;
import java.nio.file.Paths;

import net.branebex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shop.ShopServer;

/**
 * The start: runs OverseaActivity on Robolectric, the Android host here, against the stand-in of
 * the shop's service, and prints each row of its list. mvn -q test -Dtest=OverseaLaunch [-Dcatalog=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class OverseaLaunch {
	@Test
	public void start() throws Exception {
		// The default catalog path is resolved against the working directory.
		HttpServer server = serve(Paths.get(System.getProperty("catalog", "stubs/oversea.tsv")));
		try {
			ListView list = show(Robolectric.buildActivity(OverseaActivity.class).setup().get());
			// Without an adapter the child count is 0, so nothing more prints.
			if (list.getAdapter() == null) System.out.println("No list came.");
			for (int i = 0; i < list.getChildCount(); i++) {
				View row = list.getChildAt(i);
				System.out.println(text(row, R.id.goods_name) + " | " + text(row, R.id.goods_jingle)
						+ " | image " + (imageShown(row) ? "shown" : "not shown"));
			}
		} finally {
			server.stop(0);
		}
	}

	/** Starts the stand-in with this catalog and points the JVM's HTTP proxy at it. */
	static HttpServer serve(Path catalog) throws Exception {
		// Port 0 lets the system pick a free port, so the real one is read back below.
		HttpServer server = ShopServer.start(0, catalog);
		// These properties stay set after the server stops. The next serve() overwrites them.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	/** Idles the main looper until the list is attached and every row's image is shown, 10 s at most. */
	static ListView show(OverseaActivity activity) throws InterruptedException {
		ListView list = activity.findViewById(R.id.oversea_listView);
		// The loop sleeps 50 ms between idles and gives up after 10 s. It then returns the list
		// unready, so callers must check the adapter themselves.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
			// Child count counts only laid-out rows. With more products than fit on screen it
			// stays below the count, and this waits the full 10 s.
			if (list.getAdapter() == null || list.getChildCount() < list.getCount()) continue;
			boolean all = true;
			for (int i = 0; i < list.getChildCount(); i++) all &= imageShown(list.getChildAt(i));
			if (all) break;
		}
		return list;
	}

	static boolean imageShown(View row) {
		// Only a BitmapDrawable counts as shown. No drawable, or any other kind, counts as not
		// shown.
		return ((ImageView) row.findViewById(R.id.goods_image_url)).getDrawable() instanceof BitmapDrawable;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
