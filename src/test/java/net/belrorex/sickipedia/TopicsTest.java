/*
 * Tests the trending tab and the topics section. Rows are checked for name, joke counts and
 * background colour. Tapping a row starts TrendingMainActivity or AllTopicsActivity with an "id"
 * extra, or replaces the content in place. Joke lists grow from one page of 10 to 12 when scrolled
 * to the end. A sort option reloads the list from its first page.
 */
package net.belrorex.sickipedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

import net.belrorex.sickipedia.collection.CommonCollection;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TopicsTest extends AppTestCase {
	/**
	 * A null total skips both count checks and leaves only the name and colour. The background is
	 * cast to ColorDrawable and compared as an int with the parsed hex colour.
	 */
	static void assertTopicRow(ListView list, int position, String name, String total, String today, String colour) {
		View row = row(list, position);
		assertEquals(name, text(row, R.id.nameTV));
		if (total != null) {
			assertEquals(total, text(row, R.id.jokesTotalTV));
			assertEquals(today, text(row, R.id.jokestodayTV));
		}
		assertEquals(Color.parseColor(colour), ((ColorDrawable) row.findViewById(R.id.alltopicbgLL).getBackground()).getColor());
	}

	/** Taps a row and returns what it started, or null. */
	static Intent tap(FragmentActivity activity, ListView list, int position) {
		// Passes the position as both position and row id. Robolectric's getNextStartedActivity
		// gives null when nothing was started.
		list.performItemClick(row(list, position), position, position);
		return shadowOf(activity).getNextStartedActivity();
	}

	static <T extends FragmentActivity> T open(Class<T> type, Intent intent) {
		// Checks the intent's target class before building the activity, so that a wrong target
		// fails here with the class name.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static Fragment content(FragmentActivity activity) {
		// Both activities place their list fragment in the R.id.tendingLL container, so this finds
		// the current content after it is replaced.
		return activity.getSupportFragmentManager().findFragmentById(R.id.tendingLL);
	}

	static void sortBy(Fragment fragment, int option) {
		fragment.getView().findViewById(option).performClick();
	}

	@Test
	public void trendingListsSubcategoriesAndOpensTheirJokes() throws Exception {
		SickipediaMainActivity activity = launchMain();
		ListView trending = loaded(tab(activity, 2));
		assertEquals(10, trending.getAdapter().getCount());
		assertTopicRow(trending, 0, "Dogs", "12 Total Jokes", "6", "#bf3f2d");
		assertTopicRow(trending, 2, "Cats", "3 Total Jokes", "1", "#c54d2f");
		assertNull(text(row(trending, 1), R.id.nameTV));
		assertNull(text(row(trending, 7), R.id.nameTV));
		assertTopicRow(trending, 8, "Pubs", "2 Total Jokes", "0", "#e79839");
		assertTopicRow(trending, 9, "Schools", "1 Total Jokes", "0", "#eea73b");
		assertNull(tap(activity, trending, 7));

		chooseSection(activity, 3);
		ListView topics = loaded(tab(activity, 2));
		assertTopicRow(topics, 3, "Doctors", "3 Total Jokes", "1", "#cc5c31");

		Intent intent = tap(activity, topics, 0);
		// Dogs is subcategory "11". That id travels in the intent to TrendingMainActivity.
		assertEquals("11", intent.getStringExtra("id"));
		TrendingMainActivity dogs = open(TrendingMainActivity.class, intent);
		assertEquals("Dogs", dogs.getActionBar().getTitle().toString());
		final ListView jokes = loaded(content(dogs));
		assertEquals(10, jokes.getAdapter().getCount());
		assertEquals("Dog two barks at the doctor", text(row(jokes, 2), R.id.maincontentTV));
		scrollToEnd(jokes);
		// Dogs has "12 Total Jokes": 10 show at first, and scrolling to the end adds the remaining
		// 2.
		waitFor(() -> jokes.getAdapter().getCount() == 12);
		frames(1500);
		sortBy(content(dogs), R.id.option3);
		// After option3, the list falls back to a first page of 10, and row 2 shows the new
		// order's joke.
		waitFor(() -> jokes.getAdapter().getCount() == 10 && "Dog three".equals(text(row(jokes, 2), R.id.maincontentTV)));
	}

	@Test
	public void topicsOpenACategoryWhoseSubcategoriesListTheirJokesOnce() throws Exception {
		SickipediaMainActivity activity = launchMain();
		chooseSection(activity, 3);
		ListView categories = loaded(tab(activity, 1));
		assertEquals(4, categories.getAdapter().getCount());
		assertTopicRow(categories, 0, "Animals", "16 Total Jokes", "7", "#344893");
		assertTopicRow(categories, 3, "Places", "5 Total Jokes", "0", "#344893");

		Intent intent = tap(activity, categories, 0);
		assertEquals("1", intent.getStringExtra("id"));
		AllTopicsActivity animals = open(AllTopicsActivity.class, intent);
		assertEquals("Animals", animals.getActionBar().getTitle().toString());
		final ListView subcats = loaded(content(animals));
		assertTopicRow(subcats, 0, "Birds", "1 Total Jokes", "0", "#344893");
		// A sort tapped before the last one has answered replaces it, and the list scrolls meanwhile.
		sortBy(content(animals), R.id.option3);
		sortBy(content(animals), R.id.option2);
		subcats.scrollListBy(300);
		// Dogs first is the order for option2, the later tap, so option3's answer must not
		// overwrite it even though the list was scrolled.
		waitFor(() -> subcats.getAdapter().getCount() == 4 && "Dogs".equals(text(row(subcats, 0), R.id.nameTV)));
		sortBy(content(animals), R.id.option1);
		waitFor(() -> subcats.getAdapter().getCount() == 4 && "Birds".equals(text(row(subcats, 0), R.id.nameTV)));
		// Only the name and colour are checked for this row after the sort.
		assertTopicRow(subcats, 3, "Dogs", null, null, "#344893");

		// Tapping a subcategory here starts no activity. The same AllTopicsActivity swaps its
		// content to the Dogs jokes and retitles itself.
		tap(animals, subcats, 3);
		idle();
		assertEquals("Dogs", animals.getActionBar().getTitle().toString());
		final ListView jokes = loaded(content(animals));
		Thread.sleep(300);
		frames(100);
		assertEquals(10, jokes.getAdapter().getCount());
		scrollToEnd(jokes);
		waitFor(() -> jokes.getAdapter().getCount() == 12);
		// The 12 ids must all differ, which proves the second page added no joke already on the
		// first.
		Set<String> ids = new HashSet<String>();
		for (int i = 0; i < 12; i++) {
			ids.add(((CommonCollection) jokes.getAdapter().getItem(i)).id);
		}
		assertEquals(12, ids.size());

		frames(1500);
		sortBy(content(animals), R.id.option3);
		waitFor(() -> jokes.getAdapter().getCount() == 10 && "Dog three".equals(text(row(jokes, 2), R.id.maincontentTV)));
		scrollToEnd(jokes);
		waitFor(() -> jokes.getAdapter().getCount() == 12);
		// After the sort and a second scroll, index 11, the last of 12, holds a known joke. This
		// shows that paging follows the new order.
		assertEquals("Dog twelve, two years old", text(row(jokes, 11), R.id.maincontentTV));
	}
}
