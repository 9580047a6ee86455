package er.luster.whatsappstoryshare;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import unnamed.FileUtils;

/**
 * Launcher screen: the grid of the messenger's status files, with the count of saved stories in
 * the toolbar. StoryFragment reads and changes both lists directly.
 */
public class MainActivity extends AppCompatActivity
{
    ArrayList<Story> stories      = new ArrayList<>();
    ArrayList<Story> savedStories = new ArrayList<>();

    private Toolbar  toolbar;

    /**
     * Adds a story for every file of the folder but .nomedia, newest first. A missing folder adds
     * nothing. With withAds set, an ad entry, which has no file, follows every sixth story.
     */
    private static void
    readStories(File directory, ArrayList<Story> list, boolean withAds)
    {
        File[] files = directory.listFiles();

        if (files == null)
        {
            return;
        }

        Arrays.sort(files, new Comparator<File>()
        {
            @Override
            public int
            compare(File a, File b)
            {
                return Long.valueOf(b.lastModified()).compareTo(a.lastModified());
            }
        });

        int count = 0;

        for (File file : files)
        {
            if (file.getName().equals(".nomedia"))
            {
                continue;
            }

            Story story = new Story();
            story.path     = file;
            story.drawable = file.getName().endsWith(".mp4") ? R.drawable.video : R.drawable.other;
            list.add(story);

            if (withAds && ++count % 6 == 0)
            {
                Story ad = new Story();
                ad.drawable = R.drawable.ad_window;
                list.add(ad);
            }
        }
    }

    /**
     * The toolbar's subtitle is the one place where savedStories shows.
     */
    public void
    refreshSavedStories()
    {
        toolbar.setSubtitle(savedStories.size() + " saved");
    }

    @Override
    protected void
    onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.action_bar);
        setSupportActionBar(toolbar);

        readStories(new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses"), stories, true);
        readStories(FileUtils.saveDirectory, savedStories, false);

        getSupportFragmentManager().beginTransaction().add(R.id.container, new StoryFragment(this)).commit();
        refreshSavedStories();
    }
}
