/*
 * Full-screen pager over the stories in the static list, which StoryFragment fills and positions
 * before starting this activity. StoryPagerAdapter builds each page from the story's drawable as
 * an image, video or native ad fragment. The static position tracks the page on screen: setupPager
 * sets it from the start index, and the page listener updates it after that. The share menu item
 * shares the file at that position. onCreate must call initViews before setupPager and
 * setupListener, because both use pager.
 */
package er.luster.whatsappstoryshare;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

import unnamed.FileUtils;

public class PreviewActivity extends AppCompatActivity
{
    /**
     * Static, so the caller can fill it before this activity starts. getItem, getCount and share
     * all index it.
     */
    public static ArrayList<Story> stories  = new ArrayList<>();
    /**
     * Index of the page on screen. A value of -1 means no page was chosen, and setupPager turns it
     * into 0.
     */
    public static int              position = -1;

    private ViewPager pager;

    private void
    initViews()
    {
        pager = findViewById(R.id.view_pager);

        // The toolbar becomes the action bar so the share menu from onCreateOptionsMenu appears on
        // it.
        Toolbar toolbar = findViewById(R.id.action_bar);
        setSupportActionBar(toolbar);
    }

    private void
    setupPager()
    {
        // FragmentPagerAdapter keeps the fragments it has made in the fragment manager and reuses
        // them by position, so getItem is not called again for a page it already holds.
        StoryPagerAdapter adapter = new StoryPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        // -1, or an index past the end of the list, leaves the pager on its first page, and
        // position then follows that page, so share reads a story that is in the list.
        if (position > -1 && position < stories.size())
        {
            pager.setCurrentItem(position);
        }
        else
        {
            position = 0;
        }
    }

    private void
    setupListener()
    {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void
            onPageSelected(int position)
            {
                // Writes the static field rather than the parameter, so the share action sees the
                // page now on screen.
                PreviewActivity.position = position;

                if (PreviewActivity.position % 7 == 0 && isNetworkAvailable())
                {
                }
            }

            @Override
            public void
            onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void
            onPageScrollStateChanged(int state) {}
        });
    }

    /**
     * True when a Wi-Fi network, or a mobile network whose subtype is known, reports connected,
     * and the loop stops at the first such network. Every other type sets the result to false, so
     * without a break the result reflects the last network scanned. For example, Wi-Fi
     * disconnected followed by connected mobile LTE gives true, while a connected mobile network
     * with unknown subtype gives false.
     */
    public boolean
    isNetworkAvailable()
    {
        Boolean     isConnected = false;
        ConnectivityManager
                    connectivityManager;

        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        final NetworkInfo[] infos =  connectivityManager.getAllNetworkInfo();

        for (NetworkInfo i : infos)
        {
            final int type    = i.getType();
            final int subtype = i.getSubtype();

            if (type == ConnectivityManager.TYPE_WIFI)
            {
                isConnected = i.isConnected();
                if (isConnected) break;
            }
            else if (type == ConnectivityManager.TYPE_MOBILE && subtype != TelephonyManager.NETWORK_TYPE_UNKNOWN)
            {
                isConnected = i.isConnected();
                if (isConnected) break;
            }
            else
            {
                isConnected = false;
            }
        }

        return isConnected;
    }

    @Override
    protected void
    onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        initViews();
        setupPager();
        setupListener();
    }

    @Override
    public boolean
    onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.preview, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean
    onOptionsItemSelected(MenuItem item)
    {
        // Only the share item is handled here, and every item still goes on to the superclass.
        switch (item.getItemId())
        {
            case R.id.share:
                // The list is empty when the system restores this screen in a new process, and
                // then there is no page to share.
                if (position < stories.size())
                {
                    FileUtils.shareFile(stories.get(position).path, this);
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * An inner class rather than static, so getItem can hand the enclosing activity to each page
     * fragment.
     */
    public class
    StoryPagerAdapter extends FragmentPagerAdapter
    {
        private final int pageCount;

        public StoryPagerAdapter(FragmentManager fm)
        {
            super(fm);
            pageCount = 2;
        }

        /**
         * Picks the fragment from the story's drawable: video gives a VideoFragment, ad_window
         * gives a NativeFullAdFragment, and other or any unknown value gives an ImageFragment. For
         * example, a story at index 3 with R.drawable.video becomes page 3 as a VideoFragment.
         */
        @Override
        public Fragment
        getItem(int position)
        {
            Story story = stories.get(position);
            Fragment f;

            switch (story.drawable)
            {
                case R.drawable.other:
                    f = new ImageFragment(PreviewActivity.this).setStory(story);
                    break;

                case R.drawable.video:
                    f = new VideoFragment(PreviewActivity.this).setStory(story);
                    break;

                case R.drawable.ad_window:
                    f = new NativeFullAdFragment(PreviewActivity.this).setStory(story);
                    break;

                default:
                    f = new ImageFragment(PreviewActivity.this).setStory(story);
                    break;
            }

            return f;
        }

        @Override
        public int
        getCount()
        {
            // The page count follows the static list, so an empty list shows no pages and getItem
            // is never called.
            return stories.size();
        }
    }
}
