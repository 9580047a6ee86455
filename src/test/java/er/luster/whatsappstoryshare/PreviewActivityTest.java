/*
 * Opens PreviewActivity under Robolectric over a fixed list of a picture, a video and an ad entry,
 * and checks paging, the share menu, video playback, recreation and the ad page. The activity
 * takes its list and start page from the static fields PreviewActivity.stories and
 * PreviewActivity.position, so the @Before method refills the list and open() sets the position
 * before each build. page() then looks pages up among the activity's fragments rather than through
 * the pager.
 */
package er.luster.whatsappstoryshare;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.ads.AdChoicesView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest
{
    /**
     * Real files from MainActivityTest.story(), kept to compare share URIs and the video path.
     */
    private File picture;
    private File video;

    // A picture, a video and an ad page, in the order the grid lists them.
    @Before
    public void
    fillStories() throws IOException
    {
        picture = MainActivityTest.story("p.jpg", 3000L);
        video   = MainActivityTest.story("v.mp4", 2000L);

        // Cleared first, since the static list may still hold entries from another test.
        PreviewActivity.stories.clear();
        PreviewActivity.stories.add(story(picture, R.drawable.other));
        PreviewActivity.stories.add(story(video, R.drawable.video));
        // A null path, as readStories gives its ad entries; shareFile returns at once for it.
        PreviewActivity.stories.add(story(null, R.drawable.ad_window));
    }

    private static Story
    story(File path, int drawable)
    {
        Story story = new Story();
        story.path     = path;
        story.drawable = drawable;
        return story;
    }

    // Opens the preview as StoryFragment does, with position set first.
    private static PreviewActivity
    open(int position)
    {
        PreviewActivity.position = position;
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static <T extends Fragment> T
    page(PreviewActivity activity, Class<T> type)
    {
        // Returns the first added fragment of the type, or null when the pager has not created
        // such a page.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
        {
            if (type.isInstance(fragment))
            {
                return type.cast(fragment);
            }
        }

        return null;
    }

    @Test
    public void
    opensAtThePositionWithAFragmentForEachKindOfPage()
    {
        PreviewActivity      activity = open(1);
        ViewPager            pager    = activity.findViewById(R.id.view_pager);
        FragmentPagerAdapter adapter  = (FragmentPagerAdapter) pager.getAdapter();

        // Expected: the pager starts at position 1, and getItem maps each story's kind to its
        // fragment class: picture, video, ad.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(adapter.getItem(0) instanceof ImageFragment);
        assertTrue(adapter.getItem(1) instanceof VideoFragment);
        assertTrue(adapter.getItem(2) instanceof NativeFullAdFragment);

        // Changing page writes the new index back into the static position.
        pager.setCurrentItem(2);
        assertEquals(2, PreviewActivity.position);
    }

    @Test
    public void
    picturePageShowsItsImage()
    {
        ImageView image = page(open(0), ImageFragment.class).imageView;

        // Width 4 is that of the 4 by 6 PNG from story(), so the page decoded its own file.
        assertEquals(4, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void
    shareSharesTheCurrentPageAndNothingForAnAd()
    {
        PreviewActivity activity = open(1);

        shadowOf(activity).clickMenuItem(R.id.share);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertEquals(Uri.fromFile(video), send.getParcelableExtra(Intent.EXTRA_STREAM));

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);
        // Page 2 is the ad with a null path, so no chooser starts.
        shadowOf(activity).clickMenuItem(R.id.share);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void
    shareBeforeAnyPageChangeFollowsTheFirstPageWhenThePositionIsOutOfTheList()
    {
        // Position -1 is outside the list; share then follows page 0, the picture.
        PreviewActivity activity = open(-1);
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(picture), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // As after the system restores the preview in a new process, with the statics unset.
        PreviewActivity.stories.clear();
        // With the list empty, share finds no story and starts nothing.
        activity = open(-1);
        shadowOf(activity).clickMenuItem(R.id.share);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void
    pagesRecreatedBySystemKeepTheirStories()
    {
        PreviewActivity.position = 1;
        ActivityController<PreviewActivity> controller = Robolectric.buildActivity(PreviewActivity.class).setup();
        // recreate() rebuilds the fragments with their no-arg constructors, so the image page
        // takes its story from the arguments setStory stored, and the video page is expected to
        // keep its path as well.
        controller.recreate();
        shadowOf(getMainLooper()).idle();

        VideoFragment page = page(controller.get(), VideoFragment.class);
        assertEquals(video.getAbsolutePath(), shadowOf(page.videoView).getVideoPath());
        assertEquals(4, ((BitmapDrawable) page(controller.get(), ImageFragment.class).imageView.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void
    playTogglesTheVideoAndLeavingThePagePausesIt()
    {
        PreviewActivity activity = open(1);
        VideoFragment   page     = page(activity, VideoFragment.class);
        VideoView       player   = page.videoView;
        ImageView       button   = page.playButton;

        button.performClick();
        // Idling one second runs any delayed main-looper tasks before the checks.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Expected: the first click plays and hides the button; the second pauses and shows it
        // again with the pause drawable.
        assertTrue(player.isPlaying());
        assertEquals(View.INVISIBLE, button.getVisibility());

        button.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(R.drawable.pause, shadowOf(button.getDrawable()).getCreatedFromResId());

        // Playing again, then moving to page 0, must leave the player paused.
        button.performClick();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(0);
        assertFalse(player.isPlaying());
    }

    @Test
    public void
    adPageFillsItsContainerOnce()
    {
        NativeFullAdFragment page      = page(open(2), NativeFullAdFragment.class);
        ViewGroup            container = (ViewGroup) page.getView().findViewById(R.id.ad_container);
        View                 unit      = container.getChildAt(0);

        // Exactly one unit fills the container, with the title that NativeAd.getAdTitle returns,
        // non-empty texts and an AdChoicesView.
        assertEquals(1, container.getChildCount());
        assertEquals("Stand-in ad", ((TextView) unit.findViewById(R.id.ad_title)).getText().toString());
        assertTrue(((TextView) unit.findViewById(R.id.ad_body)).getText().length() > 0);
        assertTrue(((TextView) unit.findViewById(R.id.ad_social_context)).getText().length() > 0);
        assertTrue(((TextView) unit.findViewById(R.id.ad_call_to_action)).getText().length() > 0);
        assertTrue(((ViewGroup) unit.findViewById(R.id.ad_choices_container)).getChildAt(0) instanceof AdChoicesView);

        // Hiding and showing the page again, then running posted ad callbacks, must keep the same
        // unit instead of adding another.
        page.setUserVisibleHint(false);
        page.setUserVisibleHint(true);
        shadowOf(getMainLooper()).idle();
        assertSame(unit, container.getChildAt(0));
    }
}
