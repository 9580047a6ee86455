/*
 * Drives MainActivity under Robolectric through its grid: each test writes status files with
 * story(), starts the activity with start(), then checks the adapter, MainActivity's story lists,
 * toasts, logs, dialogs or started intents. Files must be written before start(), because
 * MainActivity reads the status and save folders only in onCreate. item() finds a view inside a
 * bound grid cell, so it works only for positions the grid has laid out.
 */
package er.luster.whatsappstoryshare;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import unnamed.FileUtils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    /**
     * Writes a status file, a small PNG unless the name ends in .mp4, last changed at modified.
     */
    static File
    story(String name, long modified) throws IOException
    {
        // Same folder that MainActivity.onCreate reads, so any other path leaves the grid empty.
        File dir  = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        File file = new File(dir, name);
        // The folder is made here because neither FileOutputStream nor ImageIO.write creates
        // missing parents.
        dir.mkdirs();

        // readStories picks the video icon from the .mp4 ending alone, so four bytes are enough
        // for a video entry in the grid.
        if (name.endsWith(".mp4"))
        {
            FileOutputStream out = new FileOutputStream(file);
            out.write(new byte[] {0, 0, 0, 32});
            out.close();
        }
        else
        {
            // A 4 by 6 picture; PreviewActivityTest checks the width 4 of the decoded bitmap.
            ImageIO.write(new BufferedImage(4, 6, BufferedImage.TYPE_INT_RGB), "png", file);
        }

        // Set after writing, since writing updates the time; readStories sorts on it, newest
        // first.
        file.setLastModified(modified);
        return file;
    }

    // Starts the launcher screen and lays its window out, so the grid holds its items.
    private static MainActivity
    start()
    {
        // setup() runs create, start and resume and makes the window visible; idling the main
        // looper then runs the committed StoryFragment transaction and the layout pass, which
        // would otherwise stay queued.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView
    grid(MainActivity activity)
    {
        return activity.findViewById(R.id.recycler_view);
    }

    private static View
    item(MainActivity activity, int position, int id)
    {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so
        // callers scroll to far positions and idle first.
        return grid(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void
    startShowsEachStatusFileNewestFirstWithAnAdAfterSix() throws IOException
    {
        ArrayList<File> files = new ArrayList<>();
        for (int i = 0; i < 7; i++)
        {
            // Files are 1000 ms apart, counting down from 1000000, so the list is newest first:
            // s0.jpg, b.mp4, s2.jpg and on to s6.jpg.
            files.add(story(i == 1 ? "b.mp4" : "s" + i + ".jpg", 1000000L - i * 1000));
        }
        story(".nomedia", 2000000L);

        MainActivity activity = start();
        RecyclerView grid     = grid(activity);

        // Seven stories plus one ad after the sixth gives 8; .nomedia adds nothing.
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals(files.get(0), activity.stories.get(0).path);
        // Stories 0 to 5 keep their index; the ad takes index 6, so files.get(6) moves to index 7.
        assertEquals(files.get(5), activity.stories.get(5).path);
        assertEquals(files.get(6), activity.stories.get(7).path);
        // Position 1 holds b.mp4, the only video, and position 0 a picture.
        assertEquals(R.drawable.video, shadowOf(((ImageView) item(activity, 1, R.id.type_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.other, shadowOf(((ImageView) item(activity, 0, R.id.type_icon)).getDrawable()).getCreatedFromResId());

        Story ad = activity.stories.get(6);
        assertNull(ad.path);
        assertEquals(R.drawable.ad_window, ad.drawable);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup().getSpanSize(6));
        // Position 6 may lie below the first screen, so the grid is scrolled and idled until its
        // holder is bound.
        grid.scrollToPosition(6);
        shadowOf(getMainLooper()).idle();
        AdView banner = (AdView) ((ViewGroup) grid.findViewHolderForAdapterPosition(6).itemView).getChildAt(0);
        // The banner measures 0 high until loadAd() runs, so a positive height shows it was
        // loaded.
        assertTrue(banner.getHeight() > 0);
    }

    @Test
    public void
    missingStatusFolderGivesAnEmptyGrid()
    {
        // This test writes no status file, so readStories finds none and the adapter holds no
        // item.
        assertEquals(0, grid(start()).getAdapter().getItemCount());
    }

    @Test
    public void
    saveCopiesTheStoryOnceAndShowsAnInterstitial() throws IOException
    {
        File         file     = story("saved.jpg", 1000L);
        File         copy     = new File(FileUtils.saveDirectory, "saved.jpg");
        // saveDirectory is set once for the whole run, so an earlier test may have left a copy.
        copy.delete();
        MainActivity activity = start();
        // Read after start(), since the count comes from the save folder as MainActivity read it
        // in onCreate.
        int          saved    = activity.savedStories.size();
        Toolbar      toolbar  = activity.findViewById(R.id.action_bar);

        item(activity, 0, R.id.saveButton).performClick();
        shadowOf(getMainLooper()).idle();

        assertTrue(copy.exists());
        assertEquals(file.length(), copy.length());
        // refreshSavedStories writes the size, so with saved at 0 the subtitle reads "1 saved".
        assertEquals((saved + 1) + " saved", toolbar.getSubtitle());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(FileUtils.saveDirectory.getAbsolutePath()));
        // The test counts log lines under the InterstitialAd tag; exactly one is expected for this
        // save.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());

        // A second save of the same story must add nothing: the count and subtitle stay at saved +
        // 1.
        item(activity, 0, R.id.saveButton).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals(saved + 1, activity.savedStories.size());
        assertEquals((saved + 1) + " saved", toolbar.getSubtitle());
    }

    @Test
    public void
    saveWithoutANetworkCopiesButShowsNoInterstitial() throws IOException
    {
        story("offline.jpg", 1000L);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The mobile network is set to disconnected before start(), so the activity sees no
        // connection when the save runs.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.DISCONNECTED));
        MainActivity activity = start();

        item(activity, 0, R.id.saveButton).performClick();
        shadowOf(getMainLooper()).idle();

        assertTrue(new File(FileUtils.saveDirectory, "offline.jpg").exists());
        assertEquals(0, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void
    deleteRemovesTheFileOnlyWhenConfirmed() throws IOException
    {
        File         file     = story("gone.jpg", 1000L);
        MainActivity activity = start();

        item(activity, 0, R.id.deleteButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button dismisses the dialog with the file and the grid item kept.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();

        assertTrue(file.exists());
        assertEquals(1, grid(activity).getAdapter().getItemCount());

        item(activity, 0, R.id.deleteButton).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button deletes the file and removes its item, leaving the grid empty.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        assertFalse(file.exists());
        assertEquals(0, grid(activity).getAdapter().getItemCount());
    }

    @Test
    public void
    shareStartsAChooserForTheStoryFile() throws IOException
    {
        File         file     = story("shared.jpg", 1000L);
        MainActivity activity = start();

        item(activity, 0, R.id.shareButton).performClick();

        // The started intent is the chooser; the ACTION_SEND intent that FileUtils.shareFile built
        // rides in its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send    = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void
    tappingAnItemOpensThePreviewAtIt() throws IOException
    {
        story("first.jpg", 2000L);
        story("second.mp4", 1000L);
        MainActivity activity = start();

        grid(activity).findViewHolderForAdapterPosition(1).itemView.performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PreviewActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(101, started.requestCode);
        // The click hands the preview its list and position through the static fields
        // PreviewActivity.stories and PreviewActivity.position.
        assertEquals(activity.stories, PreviewActivity.stories);
        assertEquals(1, PreviewActivity.position);
    }

    @Test
    public void
    trayThumbnailIsAsTallAsItsWidthTimesTheRatio()
    {
        MainActivity activity = start();
        View         item     = LayoutInflater.from(activity).inflate(R.layout.layout_tray_item, new FrameLayout(activity), false);

        // Exactly 204 wide with the height left open, so the ratio alone sets the height.
        item.measure(View.MeasureSpec.makeMeasureSpec(204, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        View thumbnail = item.findViewById(R.id.thumbnail);
        // Height is width times 3 over 2 in integer math: a 204-wide thumbnail gets 306.
        assertEquals(thumbnail.getMeasuredWidth() * 3 / 2, thumbnail.getMeasuredHeight());

        // Too little height for the ratio: the width shrinks to fit it, and stays exact.
        thumbnail.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));
        // 300 wide would need 450 tall, more than the 300 allowed, so the width drops to 300 times
        // 2 over 3, which is 200.
        assertEquals(200, thumbnail.getMeasuredWidth());
    }
}
