package net.belrorex.sickipedia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.JokesServer;
import standin.TwitterServer;

/**
 * Starts the stand-ins once, with this suite's own data (src/test/resources/jokes-test.json), and
 * drives the app as a user would: through the launcher, the drawer, the tabs and the list rows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	static JokesServer jokes;
	static TwitterServer twitter;
	/** The main screen that launchMain started last. */
	static ActivityController<SickipediaMainActivity> main;

	@Before
	public void startStandIns() throws Exception {
		if (jokes == null) {
			jokes = JokesServer.start(System.getProperty("jokes.data", "src/test/resources/jokes-test.json"), 80);
			twitter = TwitterServer.start(8081);
		}
	}

	static SickipediaMainActivity launchMain() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("net.belrorex.sickipedia");
		return (main = Robolectric.buildActivity(SickipediaMainActivity.class, launcher).setup()).get();
	}

	static void chooseSection(SickipediaMainActivity activity, int position) {
		ListView drawer = (ListView) activity.findViewById(R.id.leftDrawerLV);
		drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
		idle();
	}

	/** The fragment of a tab: of the main screen's section, or of the activity's own pager. */
	static Fragment tab(FragmentActivity activity, int page) {
		Fragment section = activity.getSupportFragmentManager().findFragmentById(R.id.contentFL);
		return (section == null ? activity.getSupportFragmentManager() : section.getChildFragmentManager())
				.findFragmentByTag("android:switcher:" + R.id.ViewPager + ":" + page);
	}

	/** The list of a fragment, once its first answer has arrived. */
	static ListView loaded(Fragment fragment) throws Exception {
		final ListView list = (ListView) fragment.getView().findViewById(R.id.commonLV);
		waitFor(() -> list.getAdapter().getCount() > 0);
		return list;
	}

	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The text of a view in a row, or null in an ad row, which has none. */
	static String text(View row, int id) {
		TextView view = (TextView) row.findViewById(id);
		return view == null ? null : view.getText().toString();
	}

	/** Scrolls the list to its last row, as a fling would, and lays it out. */
	static void scrollToEnd(ListView list) {
		list.setSelection(list.getAdapter().getCount() - 1);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets time pass on the main looper, in frames, so that delayed posts and layout run. */
	static void frames(long millis) {
		for (long t = 0; t < millis; t += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** Runs the main looper until the condition holds; background tasks go on in real threads. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** An answer of the jokes stand-in, as it holds its data now. */
	static JSONObject answer(String path) throws Exception {
		try (InputStream in = new URL("http://www.sickipedia.org/jsonreq/" + path).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** The random section's view, once it shows a joke other than the given ones. */
	static View randomJokeOtherThan(SickipediaMainActivity activity, String... texts) throws Exception {
		final View random = activity.getSupportFragmentManager().findFragmentById(R.id.contentFL).getView();
		final List<String> others = Arrays.asList(texts);
		waitFor(() -> random.findViewById(R.id.maincontainer).getVisibility() == View.VISIBLE);
		while (others.contains(text(random, R.id.maincontentTV))) {
			final String shown = text(random, R.id.maincontentTV);
			random.findViewById(R.id.button1).performClick();
			waitFor(() -> !shown.equals(text(random, R.id.maincontentTV)));
		}
		return random;
	}
}
