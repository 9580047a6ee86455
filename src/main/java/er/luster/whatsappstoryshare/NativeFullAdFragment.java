/*
 * Shows one native ad as a full page of the preview pager. When the view is created, onViewCreated
 * starts a NativeAd load. When the listener hears the ad has arrived and the fragment is still
 * attached with a view, it inflates the ad unit into the ad container and fills in the text, icon,
 * media and AdChoices icon. It then registers the container for interaction. adLoaded is set only
 * at that point, so setUserVisibleHint starts another load only while no ad has been placed. The
 * activity comes from the constructor or, after recreation through the no-arg constructor, from
 * onAttach.
 */
package er.luster.whatsappstoryshare;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeFullAdFragment extends Fragment
{
    /**
     * Replaced by each loadAd call and read by that call's listener when the ad arrives.
     */
    private NativeAd nativeAd;
    Story story;

    private LinearLayout        adContainer;
    private LinearLayout        adView;

    /**
     * Set only after an ad has been placed in the view, so a page that already shows an ad is not
     * requested again when it becomes visible.
     */
    boolean adLoaded = false;
    PreviewActivity activity;

    /**
     * Used when the system recreates the fragment; activity is then filled in by onAttach.
     */
    public NativeFullAdFragment()
    {

    }

    @SuppressLint("ValidFragment")
    public NativeFullAdFragment(PreviewActivity activity)
    {
        this.activity = activity;
    }

    private void loadAd()
    {
        // Each call builds a new NativeAd for the placement id and replaces the field.
        nativeAd = new NativeAd(getContext(), "YOUR_NATIVE_PLACEMENT_ID");

        nativeAd.setAdListener(new AdListener()
        {
            @Override
            public void
            onAdLoaded(Ad ad)
            {
                // The ad can arrive after the user has left the page or the fragment was removed.
                // Without this check, getView() could be null in the lines below.
                if (canShowAd())
                {
                    adLoaded = true;
                    adContainer = getView().findViewById(R.id.ad_container);

                    LayoutInflater inflater = LayoutInflater.from(getActivity());

                    // Add the Ad view into the ad container.
                    adView = (LinearLayout) inflater.inflate(R.layout.ad_unit, adContainer, false);

                    // Clearing first keeps a single ad unit in the container if onAdLoaded runs
                    // more than once.
                    adContainer.removeAllViews();
                    adContainer.addView(adView);

                    ImageView iconView = adView.findViewById(R.id.ad_icon);
                    TextView  title    = adView.findViewById(R.id.ad_title);
                    MediaView media    = adView.findViewById(R.id.ad_media);
                    TextView  body     = adView.findViewById(R.id.ad_body);
                    TextView  social   = adView.findViewById(R.id.ad_social_context);
                    Button    button   = adView.findViewById(R.id.ad_call_to_action);

                    title.setText(nativeAd.getAdTitle());
                    body.setText(nativeAd.getAdBody());
                    social.setText(nativeAd.getAdSocialContext());
                    button.setText(nativeAd.getAdCallToAction());

                    NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconView);

                    // Download and display the cover image.
                    media.setNativeAd(nativeAd);

                    // Add the AdChoices icon
                    LinearLayout adChoicesContainer = getView().findViewById(R.id.ad_choices_container);
                    // The AdChoices view goes into its own container in the fragment's view,
                    // outside adView.
                    AdChoicesView adChoicesView     = new AdChoicesView(getContext(), nativeAd, true);
                    adChoicesContainer.addView(adChoicesView);

                    // Only the title and the call-to-action button are passed as clickable views,
                    // while registration is against the whole container.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(title);
                    clickableViews.add(button);

                    nativeAd.registerViewForInteraction(adContainer, clickableViews);
                }
            }

            // Errors, clicks and impressions are ignored. After an error, adLoaded stays false, so
            // the next time the page becomes visible another load is tried.
            @Override
            public void
            onError(Ad ad, AdError adError)
            {
            }

            @Override
            public void
            onAdClicked(Ad ad)
            {
            }

            @Override
            public void
            onLoggingImpression(Ad ad)
            {
            }
        });

        // The request starts only after the listener is set, so the listener receives its result.
        nativeAd.loadAd();
    }

    /**
     * Returns this so the pager adapter can chain it after the constructor.
     */
    public Fragment setStory(Story story)
    {
        this.story = story;
        return this;
    }

    /**
     * True only while the fragment is attached, not being removed, and has a view. onAdLoaded
     * needs this because the load can finish at any point in the lifecycle.
     */
    protected boolean
    canShowAd()
    {
        return
            !isRemoving() &&
            getActivity() != null &&
            !isDetached() &&
            isAdded() &&
            getView() != null;
    }

    @Deprecated
    @Override
    public void
    onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Keeps an activity given to the constructor. Otherwise it takes the host, and the cast
        // throws if the host is not a PreviewActivity.
        if (this.activity == null)
        {
            this.activity = (PreviewActivity) activity;
        }
    }

    @Override
    public void
    onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View
    onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.layout_full_ad, container, false);
    }

    @Override
    public void
    onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Every view creation starts a load, including when the pager creates the view again after
        // destroying it.
        loadAd();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        // Any exception from the load is swallowed, so adLoaded stays false and a later visible
        // hint tries again.
        if (isVisibleToUser)
        {
            try
            {
                if (!adLoaded) loadAd();
            }
            catch (Exception ex) {}
        }
    }
}
