/*
 * Checks the joke lists through the UI against the suite's test data: the rows and ad rows each
 * tab shows, loading of further pages when a list is scrolled to its end, the sort options of All
 * jokes, what a row tap opens, and the screens shown without a network. Each test launches the
 * main screen afresh, picks a section from the drawer and waits for the tab's first answer before
 * reading rows.
 */
package net.belrorex.sickipedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class JokeListsTest extends AppTestCase {
	/**
	 * Compares only the first expected.length rows; a null entry matches an ad row, where text()
	 * finds no joke text.
	 */
	static void assertFirstRows(ListView list, String... expected) {
		for (int i = 0; i < expected.length; i++) {
			assertEquals("row " + i, expected[i], text(row(list, i), R.id.maincontentTV));
		}
	}

	@Test
	public void eachListShowsItsJokesWithAdRows() throws Exception {
		SickipediaMainActivity activity = launchMain();
		ListView hottest = loaded(tab(activity, 0));
		// Eight rows, counting the ad rows at positions 1 and 6 that are checked below.
		assertEquals(8, hottest.getAdapter().getCount());
		View first = row(hottest, 0);
		assertEquals("Dog one walksinto a bar", text(first, R.id.maincontentTV));
		assertEquals("13", text(first, R.id.scoreTV));
		assertEquals("Joke added 2014-06-20 18:00 by ann in", text(first, R.id.footer1TV));
		assertEquals("Animals > Dogs", text(first, R.id.footer2TV));
		assertFirstRows(hottest, "Dog one walksinto a bar", null, "Cat one walks past a doctor", "Dog two barks at the doctor",
				"Dog three", "Dog four chases its own long tail all day", null, "Dog six");
		assertFirstRows(loaded(tab(activity, 1)), "Dog one walksinto a bar", null, "Dog three");

		// Drawer position 1 is the Hottest section; each of its three tabs is read once it has
		// loaded.
		chooseSection(activity, 1);
		assertEquals(10, loaded(tab(activity, 0)).getAdapter().getCount());
		assertFirstRows(loaded(tab(activity, 0)), "Dog one walksinto a bar", null, "Cat one walks past a doctor");
		assertFirstRows(loaded(tab(activity, 1)), "Dog one walksinto a bar", null, "Cat one walks past a doctor");
		assertFirstRows(loaded(tab(activity, 2)), "Dog one walksinto a bar", null, "Cat one walks past a doctor", "Dog ten, from March");

		chooseSection(activity, 3);
		ListView all = loaded(tab(activity, 0));
		assertFirstRows(all, "Dog one walksinto a bar", null, "Cat one walks past a doctor", "Dog ten, from March");
		// Row 6 of All jokes is an ad row as well, as in the first tab of Today.
		assertNull(text(row(all, 6), R.id.maincontentTV));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPageUpToTheLast() throws Exception {
		SickipediaMainActivity activity = launchMain();
		chooseSection(activity, 3);
		final ListView all = loaded(tab(activity, 0));
		View loadMore = tab(activity, 0).getView().findViewById(R.id.loadmore);
		// A page holds ten rows, ads included; the data fills three pages of 10, 10 and 6 rows, 26
		// in all.
		assertEquals(10, all.getAdapter().getCount());
		scrollToEnd(all);
		assertEquals(View.VISIBLE, loadMore.getVisibility());
		assertTrue(((AnimationDrawable) loadMore.getBackground()).isRunning());
		// A scroll while that page loads asks for no other.
		scrollToEnd(all);
		waitFor(() -> all.getAdapter().getCount() >= 20);
		// Waiting past the 20th row and then letting more time pass gives a second, unwanted page
		// request time to land; the count must still be exactly 20.
		Thread.sleep(300);
		frames(100);
		assertEquals(20, all.getAdapter().getCount());
		assertEquals("Dog ten, from March", text(row(all, 3), R.id.maincontentTV));
		assertEquals("Cat three, this month", text(row(all, 14), R.id.maincontentTV));
		scrollToEnd(all);
		waitFor(() -> all.getAdapter().getCount() == 26);
		assertEquals("Dog twelve, two years old", text(row(all, 25), R.id.maincontentTV));
		scrollToEnd(all);
		// At the last page the footer spinner stays hidden, and the extra frames show that no
		// further page is fetched.
		assertEquals(View.GONE, loadMore.getVisibility());
		frames(500);
		assertEquals(26, all.getAdapter().getCount());
	}

	@Test
	public void allJokesSortsReloadTheListInTheirOrder() throws Exception {
		SickipediaMainActivity activity = launchMain();
		chooseSection(activity, 3);
		final ListView all = loaded(tab(activity, 0));
		final RadioGroup sorts = (RadioGroup) tab(activity, 0).getView().findViewById(R.id.radiobtnGRP);
		assertEquals(View.GONE, sorts.getVisibility());
		// The sort options appear only after about 1.5 s of frames.
		frames(1500);
		assertEquals(View.VISIBLE, sorts.getVisibility());
		assertEquals(R.id.option1, sorts.getCheckedRadioButtonId());
		// new char[4] is four NUL chars, each replaced by the phrase, so the text is the phrase
		// four times followed by "the end".
		String spaceTwo = "Space two: " + new String(new char[4]).replace("\0", "a joke far too long to be tweeted, ") + "the end";
		int[] options = { R.id.option2, R.id.option3, R.id.option4, R.id.option5, R.id.option6, R.id.option1 };
		// Each pair holds the expected rows 0 and 2, row 1 being an ad; the last option goes back
		// to the first sort order.
		final String[][] expected = { { "Dog twelve, two years old", "Dog six" }, { "Dog one walksinto a bar", "Dog three" },
				{ "Dog twelve, two years old", spaceTwo }, { spaceTwo, "Dog five sees a doctor who walks" },
				{ "Dog six", "Doctor one" }, { "Dog one walksinto a bar", "Cat one walks past a doctor" } };
		for (int i = 0; i < options.length; i++) {
			final String[] rows = expected[i];
			sorts.findViewById(options[i]).performClick();
			waitFor(() -> all.getAdapter().getCount() == 10 && rows[0].equals(text(row(all, 0), R.id.maincontentTV))
					&& rows[1].equals(text(row(all, 2), R.id.maincontentTV)));
		}
		// A sort tapped before the last one has answered replaces it, and the list scrolls meanwhile.
		sorts.findViewById(R.id.option2).performClick();
		// The list must end in option3's order, expected[1], not in option2's.
		sorts.findViewById(R.id.option3).performClick();
		all.scrollListBy(300);
		waitFor(() -> all.getAdapter().getCount() == 10 && expected[1][0].equals(text(row(all, 0), R.id.maincontentTV))
				&& expected[1][1].equals(text(row(all, 2), R.id.maincontentTV)));
	}

	@Test
	public void tapOnAJokeRowOpensThatJokeAndAnAdRowNothing() throws Exception {
		SickipediaMainActivity activity = launchMain();
		ListView hottest = loaded(tab(activity, 0));
		// Row 1 is an ad row, so its click starts no activity; row 2 opens the joke with id 113.
		hottest.performItemClick(row(hottest, 1), 1, 1);
		assertNull(shadowOf(activity).getNextStartedActivity());
		hottest.performItemClick(row(hottest, 2), 2, 2);
		Intent single = shadowOf(activity).getNextStartedActivity();
		assertEquals(SingleContentActivity.class.getName(), single.getComponent().getClassName());
		assertEquals("113", single.getStringExtra("id"));
	}

	@Test
	public void offlineListsAndRandomSayNoConnectionAndFetchNothing() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes ConnectionDetector report no connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		SickipediaMainActivity activity = launchMain();
		Fragment today = tab(activity, 0);
		assertEquals(View.VISIBLE, today.getView().findViewById(R.id.nointernetconnection).getVisibility());
		assertEquals(View.GONE, today.getView().findViewById(R.id.linlaHeaderProgress).getVisibility());
		// Time is given for any fetch to finish before the list is checked to be empty.
		Thread.sleep(300);
		frames(100);
		assertEquals(0, ((ListView) today.getView().findViewById(R.id.commonLV)).getAdapter().getCount());
		chooseSection(activity, 2);
		View random = activity.getSupportFragmentManager().findFragmentById(R.id.contentFL).getView();
		assertEquals(View.VISIBLE, random.findViewById(R.id.nointernetconnection).getVisibility());
		Thread.sleep(300);
		frames(100);
		assertEquals(View.GONE, random.findViewById(R.id.maincontainer).getVisibility());
	}
}
