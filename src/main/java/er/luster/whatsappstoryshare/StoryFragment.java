/*
 * Lists the main activity's stories in a two-column grid, where ad entries span both columns as
 * banner rows. StoryAdapter reads activity.stories directly for count, view type and binding, so
 * the grid reflects that list and is redrawn by notifyDataSetChanged after a delete. Each item's
 * buttons share the file, save a copy into FileUtils.saveDirectory, or confirm a delete. Tapping
 * elsewhere on the item fills PreviewActivity's static fields and opens the preview. Saves also
 * drive an interstitial ad, which is loaded on every fourth save while online and shown as soon as
 * it has loaded.
 */
package er.luster.whatsappstoryshare;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;

import unnamed.FileUtils;
import unnamed.ImageLoader;

public class StoryFragment extends Fragment
{
    private StoryAdapter        adapter;
    RecyclerView                recyclerView;
    LayoutInflater              inflater;
    /**
     * Comes from the constructor or from onAttach. The adapter reads stories and savedStories from
     * it and calls refreshSavedStories.
     */
    MainActivity                activity;
    /**
     * Null until the first loadInterstitial call, which replaces it each time.
     */
    private InterstitialAd interstitialAd;
    /**
     * Counts save taps across all items since the fragment was created. It is checked as
     * clickCount % 4 == 0 before the increment, so taps 1, 5 and 9 qualify.
     */
    int clickCount = 0;

    private boolean connected;

    public StoryFragment()
    {

    }

    @SuppressLint("ValidFragment")
    public StoryFragment(MainActivity activity)
    {
        this.activity = activity;
    }

    private void
    setupRecyclerView()
    {
        recyclerView.setAdapter(adapter);
    }

    private AdRequest
    buildAdRequest()
    {
        return new AdRequest.Builder().build();
    }

    /**
     * Builds a new interstitial on each call with the ad unit id from resources and starts a load.
     * A failed load requests again at once, and a successful one is shown through
     * showInterstitial.
     */
    public void
    loadInterstitial()
    {
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
        interstitialAd.loadAd(buildAdRequest());
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void
            onAdFailedToLoad(int errorCode)
            {
                interstitialAd.loadAd(buildAdRequest());
            }

            @Override
            public void
            onAdLoaded()
            {
                showInterstitial();
            }

            @Override
            public void
            onAdClosed()
            {
                super.onAdClosed();
            }
        });
    }

    /**
     * With no interstitial yet, this creates one, and it shows itself once it loads. With one that
     * is not loaded, it starts another load and calls show, and any exception from that is
     * ignored.
     */
    public void
    showInterstitial()
    {
        if (interstitialAd != null)
        {
            if (interstitialAd.isLoaded())
            {
                interstitialAd.show();
            }
            else
            {
                try
                {
                    interstitialAd.loadAd(buildAdRequest());
                    interstitialAd.show();
                }
                catch (Exception ex) {}
            }
        }
        else
        {
            loadInterstitial();
        }
    }

    /**
     * Uses the same rule as PreviewActivity.isNetworkAvailable. getActivity() is dereferenced, so
     * the fragment must be attached when this is called.
     */
    public boolean
    isNetworkAvailable()
    {
        Boolean     isConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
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

    @Deprecated
    @Override
    public void
    onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Keeps an activity given to the constructor. After recreation, it takes the host, and the
        // cast throws if the host is not a MainActivity.
        if (this.activity == null)
        {
            this.activity = (MainActivity) activity;
        }
    }

    @Override
    public View
    onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_image, container, false);
    }

    @Override
    public void
    onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recycler_view);
        connected    = isNetworkAvailable();

        // The adapter is created before the span lookup is installed, and the lookup still checks
        // it for null, so a span query never fails on it.
        adapter = new StoryAdapter();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);

        // Items of view type 2 (ads) take both columns, and all others take one. For example,
        // stories [image, image, ad, video] give two images in the first row, the ad alone in the
        // second and the video in the third.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int
            getSpanSize(int position)
            {
                int size = 1;

                if (adapter != null)
                {
                    switch (adapter.getItemViewType(position))
                    {
                        case 2:
                            size = 2;
                            break;
                    }
                }

                return size;
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);

        // Kept in the field for createHolder, which inflates item layouts with it.
        inflater = LayoutInflater.from(getContext());

        setupRecyclerView();
    }

    /**
     * The item view type decides which holder createHolder builds, and each holder then binds
     * itself by position.
     */
    class StoryAdapter extends RecyclerView.Adapter
    {
        private StoryAdapter()
        {
        }

        /**
         * Common base so onBindViewHolder can call bind without knowing the holder kind.
         */
        abstract class
        BaseHolder extends RecyclerView.ViewHolder
        {
            BaseHolder(View v)
            {
                super(v);
            }

            public abstract void bind(int position);
        }

        class
        ImageHolder extends BaseHolder implements View.OnClickListener
        {
            View      itemView;
            ImageView thumbnail;
            ImageView deleteButton;
            ImageView shareButton;
            private ImageView saveButton;
            ImageView typeIcon;

            public ImageHolder(View itemView)
            {
                super(itemView);

                this.itemView = itemView;
                this.thumbnail    = itemView.findViewById(R.id.thumbnail);
                this.deleteButton = itemView.findViewById(R.id.deleteButton);
                this.shareButton  = itemView.findViewById(R.id.shareButton);
                this.saveButton   = itemView.findViewById(R.id.saveButton);
                this.typeIcon     = itemView.findViewById(R.id.type_icon);
            }

            /**
             * Every view carries the story as its tag, so the one onClick can tell which story was
             * tapped. Tags are set again on each bind because holders are recycled between
             * positions.
             */
            @Override
            public void
            bind(int position)
            {
                Story story = getStory(position);

                itemView.setTag(story);
                itemView.setOnClickListener(this);

                deleteButton.setTag(story);
                deleteButton.setOnClickListener(this);

                shareButton.setTag(story);
                shareButton.setOnClickListener(this);

                saveButton.setTag(story);
                saveButton.setOnClickListener(this);

                typeIcon.setImageResource(story.drawable);
                ImageLoader.with(activity).load(story.path).into(thumbnail);
            }

            @Override
            public void
            onClick(View view)
            {
                final Story story = (Story) view.getTag();

                // Dispatch is by view id. Any id other than the three buttons, such as the item
                // view's, opens the preview.
                switch (view.getId())
                {
                    case R.id.shareButton:
                        FileUtils.shareFile(story.path, view.getContext());
                        break;

                    case R.id.saveButton:
                        if (clickCount % 4 == 0 && isNetworkAvailable())
                        {
                            loadInterstitial();
                        }

                        // The copy keeps the original file name. If that name already exists in
                        // the save directory, nothing is copied or added, but the toast still
                        // shows.
                        File file = new File(FileUtils.saveDirectory, story.path.getName());
                        try
                        {
                            if (!file.exists())
                            {
                                FileUtils.copyFile(story.path, file);
                                // The saved copy keeps the default drawable, other, whatever the
                                // source story's type was.
                                Story s = new Story();
                                s.path = file;
                                activity.savedStories.add(s);
                                activity.refreshSavedStories();
                            }

                            Toast.makeText(activity, "Story store at " + FileUtils.saveDirectory.getAbsolutePath(), Toast.LENGTH_LONG).show();
                        }
                        catch (IOException e)
                        {
                            // A failed copy is logged and its partial file removed, so that the
                            // next save copies again. clickCount still advances.
                            e.printStackTrace();
                            file.delete();
                        }

                        clickCount++;
                        break;

                    case R.id.deleteButton:
                        // The file, the list entry and the grid change only after the user
                        // confirms.
                        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AlertDialogStyle).setTitle("Delete").
                            setMessage("Are you want to delete story?").
                            setPositiveButton("Delete", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void
                                onClick(DialogInterface dialogInterface, int i)
                                {
                                    // If the file is already gone, nothing happens and the entry
                                    // stays in the list.
                                    if (story.path.exists())
                                    {
                                        story.path.delete();
                                        // Removes by object using the tagged story, then redraws
                                        // the whole grid because the position is not known here.
                                        activity.stories.remove(story);
                                        StoryAdapter.this.notifyDataSetChanged();
                                    }
                                }
                            }).
                            setNegativeButton("Not", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {}
                            }).create();

                        dialog.show();
                        break;

                    default:
                        // PreviewActivity reads these static fields when it builds its pager, so
                        // they are set before it starts. If the story is no longer in the list,
                        // indexOf returns -1, and the preview then opens on its first page.
                        PreviewActivity.stories.clear();
                        PreviewActivity.stories.addAll(activity.stories);
                        PreviewActivity.position = activity.stories.indexOf(story);

                        Intent intent = new Intent(activity, PreviewActivity.class);
                        // Started from the activity with request code 101, so the result goes to
                        // the activity's onActivityResult rather than to this fragment.
                        activity.startActivityForResult(intent, 101);
                        break;
                }
            }
        }

        /**
         * The banner view is made once per holder and placed in the ad_container of
         * layout_full_ad.
         */
        class
        AdHolder extends BaseHolder
        {
            LinearLayout container;
            AdView       adView;

            AdHolder(View v)
            {
                super(v);

                container = v.findViewById(R.id.ad_container);

                // Adview
                adView = new AdView(getActivity(), "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
                container.removeAllViews();
                container.addView(adView);
            }

            @Override
            public void
            bind(int position)
            {
                // Every bind requests a new banner, including when a recycled holder shows another
                // ad entry.
                adView.loadAd();
            }
        }

        /**
         * The position indexes activity.stories directly, because ads are entries in that same
         * list rather than extra slots.
         */
        public Story getStory(int position)
        {
            return activity.stories.get(position);
        }

        public BaseHolder createHolder(ViewGroup parent, int viewType)
        {
            BaseHolder holder;

            if (viewType == 2)
            {
                holder = new AdHolder(inflater.inflate(R.layout.layout_full_ad, parent, false));
            }
            else
            {
                holder = new ImageHolder(inflater.inflate(R.layout.layout_tray_item, parent, false));
            }

            return holder;
        }

        public void bindHolder(BaseHolder holder, int position)
        {
            holder.bind(position);
        }

        @Override
        public int getItemCount()
        {
            return activity.stories.size();
        }

        // Ad entries use view type 2 and span the full grid width.
        @Override
        public int getItemViewType(int position)
        {
            return getStory(position).drawable == R.drawable.ad_window ? 2 : 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            // The cast holds because createHolder only returns BaseHolder subclasses.
            bindHolder((BaseHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return createHolder(parent, viewType);
        }
    }
}
