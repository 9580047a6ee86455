/*
 * Plays one story's video file as a page of the preview pager, using a single button that toggles
 * playback. The story reaches onViewCreated through the arguments Bundle that setStory writes, and
 * the video path is set from it there. Pausing fades the button in with the pause image. Starting
 * fades it out, then hides it and restores the play image. Playback pauses when the pager reports
 * the page is no longer visible.
 */
package er.luster.whatsappstoryshare;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.VideoView;

public class VideoFragment extends Fragment implements View.OnClickListener
{
    VideoView videoView;
    ImageView playButton;

    private Story story;
    PreviewActivity activity;

    public VideoFragment()
    {

    }

    @SuppressLint("ValidFragment")
    public VideoFragment(PreviewActivity activity)
    {
        this.activity = activity;
    }

    public Fragment setStory(Story story)
    {
        this.story = story;

        // Kept in the arguments too, which the system hands back to a fragment that it recreates
        // with the no-arg constructor.
        Bundle arguments = new Bundle();
        arguments.putSerializable("story", story);
        setArguments(arguments);
        return this;
    }

    /**
     * Fades the button from transparent to opaque over 500 ms, and fillAfter keeps it opaque once
     * the animation ends.
     */
    public void fadeIn()
    {
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        playButton.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                playButton.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.pause);
            }

            @Override
            public void onAnimationEnd(Animation animation) {}
            @Override
            public void
            onAnimationRepeat(Animation animation)
            {}
        });
    }

    /**
     * On end the button is made invisible and reset to the play image, so the next fadeIn starts
     * from a hidden button.
     */
    public void fadeOut()
    {
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        playButton.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void
            onAnimationStart(Animation animation)
            {
                playButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void
            onAnimationEnd(Animation animation)
            {
                playButton.setVisibility(View.INVISIBLE);
                playButton.setImageResource(R.drawable.play);
            }

            @Override
            public void
            onAnimationRepeat(Animation animation)
            {}
        });
    }

    @Deprecated
    @Override
    public void
    onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Keeps an activity given to the constructor. After recreation, it takes the host, and the
        // cast throws if the host is not a PreviewActivity.
        if (this.activity == null)
        {
            this.activity = (PreviewActivity) activity;
        }
    }

    /**
     * Only the play button is registered. Each tap chooses pause or start from isPlaying at that
     * moment.
     */
    @Override
    public void
    onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.play:
                if (videoView.isPlaying())
                {
                    videoView.pause();
                    fadeIn();
                }
                else
                {
                    videoView.start();
                    fadeOut();
                }

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    public void
    onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        videoView = view.findViewById(R.id.video_view);
        // setStory must have been called before the view is created, because the path is read
        // here, from the arguments that it set.
        story = (Story) getArguments().getSerializable("story");
        // Setting the path does not start playback; it waits for the first tap on the button.
        videoView.setVideoPath(story.path.getAbsolutePath());

        playButton = view.findViewById(R.id.play);
        playButton.setOnClickListener(this);
    }

    @Override
    public void
    setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        // videoView is null until the view is created, so the null check and the catch let this
        // hint arrive before or after that point.
        if (!isVisibleToUser)
        {
            try
            {
                if (videoView != null) videoView.pause();
            }
            catch (Exception ex) {}
        }
    }
}
