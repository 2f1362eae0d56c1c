/*
 * Tests the main screen: what a launch shows (title, drawer rows, tabs, banner and interstitial
 * ads, the pro prompt, session logging), how drawer choices swap the section and survive
 * re-creation, how Home toggles the drawer and the search item, and how the pro prompt hides and
 * its Download button opens the store. Analytics are checked through the log lines written under
 * the FlurryAgent tag.
 */
package net.belrorex.sickipedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.adsdk.sdk.banner.AdView;

import net.belrorex.sickipedia.fragments.RandomFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class MainScreenTest extends AppTestCase {
	/**
	 * The pager must have exactly as many pages as titles, with each title matching in order.
	 */
	static void assertTabs(SickipediaMainActivity activity, String... titles) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.ViewPager);
		assertEquals(titles.length, pager.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
		}
	}

	/**
	 * True when any FlurryAgent log line equals the message exactly.
	 */
	static boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void startOpensTodayWithDrawerAdsAnalyticsAndProPrompt() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("net.belrorex.sickipedia");
		// The launcher intent must resolve to the main activity, so the app starts there.
		assertEquals(SickipediaMainActivity.class.getName(), launcher.getComponent().getClassName());
		ActivityController<SickipediaMainActivity> controller = Robolectric.buildActivity(SickipediaMainActivity.class, launcher).setup();
		SickipediaMainActivity activity = controller.get();

		assertEquals("Today", activity.getActionBar().getTitle().toString());
		ListView drawer = (ListView) activity.findViewById(R.id.leftDrawerLV);
		String[] items = { "Today", "Hottest", "Random", "All" };
		assertEquals(items.length, drawer.getAdapter().getCount());
		for (int i = 0; i < items.length; i++) {
			View row = row(drawer, i);
			assertEquals(items[i], text(row, R.id.drawerItemTV));
			// Every drawer row needs both its label and an icon.
			assertNotNull(((ImageView) row.findViewById(R.id.drawerItemIMV)).getDrawable());
		}
		assertTabs(activity, "HOTTEST", "NEWEST", "TRENDING");

		RelativeLayout adContainer = (RelativeLayout) activity.findViewById(R.id.adview);
		assertTrue(adContainer.getChildAt(0) instanceof AdView);
		// The interstitial is expected to be showing by the end of setup, once it has loaded.
		assertTrue("interstitial shown once loaded", ShadowDialog.getLatestDialog().isShowing());
		assertTrue(logged("session started: SickipediaMainActivity"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.hideDialog).getVisibility());

		// Stopping the activity ends the analytics session logged at start.
		controller.stop();
		assertTrue(logged("session ended: SickipediaMainActivity"));
	}

	@Test
	public void drawerChoiceReplacesSectionAndTitle() throws Exception {
		SickipediaMainActivity activity = launchMain();
		// Drawer positions 0 to 3 are Today, Hottest, Random and All; each choice sets the action
		// bar title and the section's tabs.
		chooseSection(activity, 1);
		assertEquals("Hottest", activity.getActionBar().getTitle().toString());
		assertTabs(activity, "HOTTEST THIS WEEK", "HOTTEST THIS MONTH", "HOTTEST ALL TIME");
		chooseSection(activity, 3);
		assertEquals("All", activity.getActionBar().getTitle().toString());
		assertTabs(activity, "ALL JOKES", "ALL TOPICS", "TRENDING TOPICS");
		// The system re-creates the shown section, as after the process was killed.
		activity = main.recreate().get();
		assertTabs(activity, "ALL JOKES", "ALL TOPICS", "TRENDING TOPICS");
		// After re-creation the restored section must still load its list.
		loaded(tab(activity, 0));
		chooseSection(activity, 2);
		assertEquals("Random", activity.getActionBar().getTitle().toString());
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.contentFL) instanceof RandomFragment);
		// Re-created on Random, the screen must again show a random joke.
		randomJokeOtherThan(main.recreate().get());
	}

	@Test
	public void homeTogglesDrawerWhichHidesSearch() throws Exception {
		SickipediaMainActivity activity = launchMain();
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		// With the drawer closed the search item shows; once the drawer opens,
		// onPrepareOptionsMenu hides it.
		assertTrue(menu.findItem(R.id.action_search).isVisible());

		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		settleDrawer(activity);
		assertTrue(activity.mNavigationDrawer.isDrawerOpen(activity.mLeftDrawerListView));
		activity.onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.action_search).isVisible());

		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		settleDrawer(activity);
		assertFalse(activity.mNavigationDrawer.isDrawerOpen(activity.mLeftDrawerListView));

		activity.onOptionsItemSelected(menu.findItem(R.id.action_search));
		assertEquals(SearchResults.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** The drawer slides in computeScroll, which a drawn frame calls. */
	static void settleDrawer(SickipediaMainActivity activity) {
		// Forty rounds of 20 ms frames, 800 ms in all, each followed by computeScroll to move the
		// drawer one step.
		for (int i = 0; i < 40; i++) {
			frames(20);
			activity.mNavigationDrawer.computeScroll();
		}
	}

	@Test
	public void proPromptHidesAfterASecondAndDownloadOpensTheStore() throws Exception {
		SickipediaMainActivity activity = launchMain();
		View prompt = activity.findViewById(R.id.hideDialog);
		// The hide tap starts a slide-up animation; the prompt stays visible until the animation
		// ends and is gone after 1.1 s.
		activity.findViewById(R.id.hide).performClick();
		assertNotNull("slides up", prompt.getAnimation());
		assertEquals(View.VISIBLE, prompt.getVisibility());
		frames(1100);
		assertEquals(View.GONE, prompt.getVisibility());

		activity.findViewById(R.id.download).performClick();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The first Download tap targets the store app's market: URI for the pro package.
		assertEquals(Uri.parse("market://details?id=net.belrorex.sickipedia.pro"), market.getData());

		// No app takes market: here, a browser takes https.
		shadowOf(activity.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=net.belrorex.sickipedia.pro"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new android.content.pm.ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
		activity.findViewById(R.id.download).performClick();
		assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
	}
}
