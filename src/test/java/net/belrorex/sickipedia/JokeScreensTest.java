/*
 * Tests the screens around a single joke: the joke page with its similar jokes, the random joke
 * and its next button, search with sorting and an empty query, and voting. Scores are read back
 * from the jokes service through answer(), so each check compares what the screen shows with the
 * stored data. The vote test posts a reverse vote at its end so that the shared data stays as the
 * other tests expect.
 */
package net.belrorex.sickipedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import net.belrorex.sickipedia.Util.ServiceCalling;
import net.belrorex.sickipedia.fragments.RandomFragment;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

public class JokeScreensTest extends AppTestCase {
	@Test
	public void singleJokeShowsItAndSimilarJokesOfItsSubcategory() throws Exception {
		// Started directly with extra id 101; as it has no contentFL section, tab() finds its
		// pages in the activity's own fragment manager.
		SingleContentActivity activity = Robolectric.buildActivity(SingleContentActivity.class,
				new Intent().putExtra("id", "101")).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.ViewPager);
		assertEquals("SINGLE JOKE", pager.getAdapter().getPageTitle(0));
		assertEquals("SIMILAR JOKES", pager.getAdapter().getPageTitle(1));
		ListView single = loaded(tab(activity, 0));
		assertEquals(1, single.getAdapter().getCount());
		assertEquals("Dog one walksinto a bar", text(row(single, 0), R.id.maincontentTV));
		ListView similar = loaded(tab(activity, 1));
		assertEquals(10, similar.getAdapter().getCount());
		assertEquals("Dog ten, from March", text(row(similar, 0), R.id.maincontentTV));
		assertEquals("Dog seven, this week", text(row(similar, 2), R.id.maincontentTV));
	}

	@Test
	public void randomShowsAJokeTheButtonAnotherAndATapOpensIt() throws Exception {
		SickipediaMainActivity activity = launchMain();
		chooseSection(activity, 2);
		// With no texts to avoid, this returns as soon as the first random joke is shown.
		final View random = randomJokeOtherThan(activity);
		assertEquals(View.VISIBLE, random.findViewById(R.id.button1).getVisibility());
		final String first = text(random, R.id.maincontentTV);
		random.findViewById(R.id.button1).performClick();
		waitFor(() -> !first.equals(text(random, R.id.maincontentTV)));

		random.findViewById(R.id.maincontainer).performClick();
		Intent single = shadowOf(activity).getNextStartedActivity();
		assertEquals(SingleContentActivity.class.getName(), single.getComponent().getClassName());
		// The opened joke's id is used to fetch the same joke from the service. The view must
		// match its fields: the text with "<br />" removed, the score, footer1 wrapping added and
		// author in "Joke added ... by ... in", and footer2 joining catName and subcatName with "
		// > ".
		JSONObject joke = answer("joke/view/" + single.getStringExtra("id")).getJSONObject("joke");
		assertEquals(joke.getString("text").replace("<br />", ""), text(random, R.id.maincontentTV));
		assertEquals(joke.getString("score"), text(random, R.id.scoreTV));
		assertEquals("Joke added " + joke.getString("added") + " by " + joke.getString("author") + " in", text(random, R.id.footer1TV));
		assertEquals(joke.getString("catName") + " > " + joke.getString("subcatName"), text(random, R.id.footer2TV));
	}

	/**
	 * Enter must be consumed by the search box; the results fragment is read from SearchBaseFrame
	 * after the looper runs.
	 */
	static Fragment search(SearchResults activity, String words) {
		EditText box = (EditText) activity.findViewById(R.id.Edit_Serch);
		box.setText(words);
		assertTrue(box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
		idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.SearchBaseFrame);
	}

	@Test
	public void searchListsJokesWithEveryWordSortsThemAndAnEmptyBoxListsNone() throws Exception {
		SickipediaMainActivity main = launchMain();
		main.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
		SearchResults activity = Robolectric.buildActivity(SearchResults.class, shadowOf(main).getNextStartedActivity()).setup().get();

		Fragment results = search(activity, "Doctor walks");
		// The space in the query is encoded as %20 in the URL passed to the results fragment.
		assertEquals("http://www.sickipedia.org/jsonreq/search?q=Doctor%20walks", results.getArguments().getString("mURL"));
		final ListView list = loaded(results);
		// Two matches, with words matched regardless of case: "Doctor" finds "doctor" in both
		// jokes.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Cat one walks past a doctor", text(row(list, 0), R.id.maincontentTV));
		frames(1500);
		assertEquals(View.VISIBLE, results.getView().findViewById(R.id.radiobtnGRP).getVisibility());
		// option2 reorders the same two results so that Dog five comes first.
		results.getView().findViewById(R.id.option2).performClick();
		waitFor(() -> list.getAdapter().getCount() == 2
				&& "Dog five sees a doctor who walks".equals(text(row(list, 0), R.id.maincontentTV)));

		final Fragment none = search(activity, " ");
		// A blank query ends with the progress bar gone and no rows.
		waitFor(() -> none.getView().findViewById(R.id.linlaHeaderProgress).getVisibility() == View.GONE);
		assertEquals(0, ((ListView) none.getView().findViewById(R.id.commonLV)).getAdapter().getCount());

		// Home finishes the search screen instead of opening anything.
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(activity.isFinishing());
	}

	static double storedScore(String id) throws Exception {
		return answer("joke/view/" + id).getJSONObject("joke").getDouble("score");
	}

	/**
	 * One click must update the shown score and disable both buttons, so a row takes only one
	 * vote.
	 */
	static void assertVoted(View row, int clicked, int other, String shown) {
		row.findViewById(clicked).performClick();
		assertEquals(shown, text(row, R.id.scoreTV));
		assertFalse(row.findViewById(clicked).isEnabled());
		assertFalse(row.findViewById(other).isEnabled());
	}

	@Test
	public void votesMoveTheShownAndStoredScoreAndDisableTheOtherButton() throws Exception {
		SickipediaMainActivity activity = launchMain();
		chooseSection(activity, 1);
		ListView week = loaded(tab(activity, 0));
		// Both rows are tapped before either vote is sent, while another task keeps the background busy.
		final CountDownLatch busy = new CountDownLatch(1);
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... none) {
				try {
					// AsyncTask.execute runs tasks one at a time by default, so the vote tasks
					// queue behind this one until countDown.
					busy.await();
				} catch (InterruptedException e) {
				}
				return null;
			}
		}.execute();
		// Rows 5 and 7 are expected to be jokes 120 and 119, whose stored scores must reach the
		// shown 10.2 and 8.8 once the queued votes run.
		assertVoted(row(week, 5), R.id.sickBTN, R.id.suckBTN, "10.2");
		assertVoted(row(week, 7), R.id.suckBTN, R.id.sickBTN, "8.8");
		busy.countDown();
		waitFor(() -> storedScore("120") == 10.2 && storedScore("119") == 8.8);

		chooseSection(activity, 2);
		final View random = randomJokeOtherThan(activity);
		random.findViewById(R.id.maincontainer).performClick();
		String id = shadowOf(activity).getNextStartedActivity().getStringExtra("id");
		double score = storedScore(id);
		// A sick vote adds 0.2, rounded to two decimals to drop floating error: a stored 0.1 gives
		// 0.1 + 0.2 = 0.30000000000000004, round(30.000000000000004) = 30, so 0.3.
		double voted = Math.round((score + 0.2) * 100) / 100.0;
		assertVoted(random, R.id.sickBTN, R.id.suckBTN, String.valueOf(voted));
		waitFor(() -> storedScore(id) == voted);
		random.findViewById(R.id.button1).performClick();
		// button1 loads another joke, after which both vote buttons are enabled again.
		waitFor(() -> random.findViewById(R.id.sickBTN).isEnabled() && random.findViewById(R.id.suckBTN).isEnabled());

		// The vote is taken back, so that the other tests find the data as it was.
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("id", id));
		form.add(new BasicNameValuePair("way", "down"));
		// The form needs the session id, read here from a random answer of the service.
		form.add(new BasicNameValuePair("s", answer("random").getString("sessionId")));
		form.add(new BasicNameValuePair("x", "http://sickipedia.org"));
		form.add(new BasicNameValuePair("template", "test"));
		new ServiceCalling().makeServiceCall("http://www.sickipedia.org/vote", ServiceCalling.POST, form);
		// A delta of 0 means the down vote must bring the stored score back exactly.
		assertEquals(score, storedScore(id), 0);

		// A joke that failed to load has no score to move.
		final RandomFragment failed = new RandomFragment("Random", "http://www.sickipedia.org/jsonreq/joke/view/0");
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.contentFL, failed).commit();
		// Id 0 is expected to fail; the container still becomes visible, and after the click the
		// score is still an empty string.
		waitFor(() -> failed.getView().findViewById(R.id.maincontainer).getVisibility() == View.VISIBLE);
		failed.getView().findViewById(R.id.sickBTN).performClick();
		assertEquals("", text(failed.getView(), R.id.scoreTV));
	}
}
