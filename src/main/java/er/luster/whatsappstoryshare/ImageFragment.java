package er.luster.whatsappstoryshare;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import unnamed.ImageLoader;

/**
 * Pager page that shows one picture story.
 */
public class ImageFragment extends Fragment
{
    ImageView imageView;

    private Story story;
    PreviewActivity activity;

    public ImageFragment()
    {

    }

    @SuppressLint("ValidFragment")
    public ImageFragment(PreviewActivity activity)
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

    @Deprecated
    @Override
    public void
    onAttach(Activity activity)
    {
        super.onAttach(activity);

        // An activity passed to the constructor wins, as in VideoFragment.
        if (this.activity == null)
        {
            this.activity = (PreviewActivity) activity;
        }
    }

    @Override
    public View
    onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_picture, container, false);
    }

    @Override
    public void
    onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        imageView = view.findViewById(R.id.image);
        story     = (Story) getArguments().getSerializable("story");
        ImageLoader.with(activity).load(story.path).into(imageView);
    }
}
