/*
 * Robolectric tests of standalone widgets and helpers, run on a plain Activity. They check the
 * Title bar's click routing and FloatWindowView's icon. They also check ArrayWheelAdapter's items,
 * bounds and observer, and FileDownloader's writing, appending, progress, path check and stream
 * closing. The TemporaryFolder rule gives each test fresh files that are removed afterwards.
 */
package com.sj.pay.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sj.pay.sdk.app.common.download.FileDownloader;
import com.sj.pay.sdk.app.common.view.wheel.adapter.ArrayWheelAdapter;
import com.sj.pay.sdk.app.ui.base.Title;
import com.sj.pay.sdk.app.ui.view.dialog.FloatWindowView;

import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.InputStreamEntity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * JUnit creates a new test instance for each method, so each test gets its own activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void titleContainersReachTheirListenerMethods() {
		Title title = new Title(activity);
		final List<String> clicks = new ArrayList<String>();
		title.setOnTitleClickListener(new Title.OnTitleClickListener() {
			public void onLeftClick(ViewGroup container, ImageView view) {
				clicks.add("left");
			}

			public void onRightClick(ViewGroup container, ImageView view) {
				clicks.add("right");
			}

			public void onCenterClick(ViewGroup container, TextView view) {
				clicks.add("center");
			}
		});
		// Clicking every child in order must give left, right, center. That holds only if Title's
		// children are in that order, each wired to its own listener method.
		for (int i = 0; i < title.getChildCount(); i++) {
			title.getChildAt(i).performClick();
		}
		assertEquals("[left, right, center]", clicks.toString());
	}

	@Test
	public void floatWindowViewShowsItsIcon() {
		FloatWindowView view = new FloatWindowView(activity);
		// The icon is the first child of the LinearLayout that is FloatWindowView's first child.
		ImageView icon = (ImageView) ((LinearLayout) view.getChildAt(0)).getChildAt(0);
		assertNotNull(icon.getDrawable());
	}

	@Test
	public void arrayWheelAdapterShowsItemsWithTheirSuffix() {
		ArrayWheelAdapter<Integer> adapter = new ArrayWheelAdapter<Integer>(activity,
				new Integer[] { 0, 1, 2, 3, 4, 5 }, "kg");
		// Index 5 of six items gives its text with the suffix, "5kg", in colour 0xFF585858. Index
		// 6 is past the end and yields null, as does getItemText(-1).
		TextView item = (TextView) adapter.getView(5, null, new LinearLayout(activity));
		assertEquals("5kg", item.getText().toString());
		assertEquals(0xFF585858, item.getCurrentTextColor());
		assertNull(adapter.getView(6, null, new LinearLayout(activity)));
		assertNull(adapter.getItemText(-1));
		final int[] changes = { 0 };
		adapter.registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				changes[0]++;
			}
		});
		// notifyDataChangedEvent must reach each registered observer's onChanged exactly once.
		adapter.notifyDataChangedEvent();
		assertEquals(1, changes[0]);
	}

	@Test
	public void fileDownloaderWritesAppendsAndRefusesABlankPath() throws Exception {
		File file = folder.newFile("d.bin");
		final List<long[]> progress = new ArrayList<long[]>();
		FileDownloader downloader = new FileDownloader();
		// The first call writes 4 bytes to a fresh file and the second appends 6 more, so the file
		// holds 10. The last progress report therefore reads total 10, current 10.
		downloader.downloadToFile(new ByteArrayEntity("abcd".getBytes()),
				(total, current, done) -> progress.add(new long[] { total, current }), file.getPath(), false);
		downloader.downloadToFile(new ByteArrayEntity("efghij".getBytes()),
				(total, current, done) -> progress.add(new long[] { total, current }), file.getPath(), true);
		assertEquals("abcdefghij", new String(Files.readAllBytes(file.toPath())));
		assertArrayEquals(new long[] { 10, 10 }, progress.get(progress.size() - 1));
		// A path of a single space counts as blank and is refused with null.
		assertNull(downloader.downloadToFile(new ByteArrayEntity(new byte[1]), null, " ", false));
	}

	@Test
	public void fileDownloaderReadsABodyOfUnknownLengthAndClosesIt() throws Exception {
		File file = folder.newFile("u.bin");
		final boolean[] closed = { false };
		// The overridden close records whether FileDownloader closes the entity's stream.
		InputStream body = new ByteArrayInputStream("chunked".getBytes()) {
			public void close() {
				closed[0] = true;
			}
		};
		// A length of -1 means unknown length, so the body must be read to its end rather than for
		// a counted size.
		new FileDownloader().downloadToFile(new InputStreamEntity(body, -1),
				(total, current, done) -> { }, file.getPath(), false);
		assertEquals("chunked", new String(Files.readAllBytes(file.toPath())));
		assertTrue(closed[0]);
	}
}
