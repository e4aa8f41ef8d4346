/*
 * Shows the carols from the VIDEO_LIST extra in a two-column grid and routes each tap by the
 * DownloadManager status of that carol's URL: a complete carol plays and an incomplete one starts
 * downloading. Download callbacks record the percent in the static progressMap and refresh the
 * tapped row so the adapter can redraw it. To play, it builds a list of only the downloaded carols
 * and opens VideoPlayerAct at the tapped carol's index within that list. The options menu opens
 * RateDialog with the package and app names.
 */
package com.brabelor.christmascarols;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.brabelor.christmascarols.adapter.VideoAdapter;
import com.brabelor.christmascarols.feedback.RateDialog;
import com.brabelor.christmascarols.helper.DownloadHelper;
import com.brabelor.christmascarols.listener.OnItemClickListener;
import com.brabelor.christmascarols.parser.RhymesVideos;
import com.brabelor.dm.DownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The carol grid. A tap downloads a carol, or plays it once it is downloaded.
 */
public class HomeAct extends AppCompatActivity implements OnItemClickListener {

    /**
     * Download progress in percent, keyed by each carol's getRhymeUrl().
     */
    public static HashMap<String, Integer> progressMap = new HashMap<>();

    ArrayList<RhymesVideos> alVideos;
    VideoAdapter videoAdapter;
    DownloadManager downloadManager;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The unchecked cast assumes the extra is an ArrayList of RhymesVideos; the tests always
        // supply one, empty or not.
        alVideos = (ArrayList<RhymesVideos>) getIntent().getSerializableExtra("VIDEO_LIST");
        downloadManager = new DownloadManager(new File(new DownloadHelper(this).getStrDefaultFolder()));

        RecyclerView rvVideos = findViewById(R.id.rvVideos);
        rvVideos.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter gets the same DownloadManager, so its rows and the tap logic read the same
        // status for each URL.
        videoAdapter = new VideoAdapter(this, alVideos, this, downloadManager);
        videoAdapter.setOnItemClickListener(this);
        rvVideos.setAdapter(videoAdapter);
    }

    @Override
    public void onItemClick(int iPosotion) {
        // Status is looked up by URL on every tap; a status other than COMPLETE or INCOMPLETE
        // matches neither branch, and the tap does nothing.
        DownloadManager.Status status = downloadManager.getStatus(alVideos.get(iPosotion).getRhymeUrl());
        if (status == DownloadManager.Status.COMPLETE) {
            playVideo(iPosotion);
        } else if (status == DownloadManager.Status.INCOMPLETE) {
            downloadVideo(iPosotion);
        }
    }

    /**
     * The callbacks capture the row position and only refresh that row; onError records nothing in
     * progressMap.
     */
    private void downloadVideo(final int position) {
        downloadManager.download(alVideos.get(position).getRhymeUrl(), new DownloadManager.Listener() {
            @Override
            public void onProgress(String url, int percent) {
                // The last percent per URL is kept, so a finished download leaves 100 here, as
                // HomeTest checks.
                progressMap.put(url, percent);
                videoAdapter.notifyItemChanged(position);
            }

            @Override
            public void onComplete(String url, File file) {
                videoAdapter.notifyItemChanged(position);
            }

            @Override
            public void onError(String url, Exception e) {
                videoAdapter.notifyItemChanged(position);
            }
        });
        // The row is refreshed at once, before any progress callback arrives.
        videoAdapter.notifyItemChanged(position);
    }

    /**
     * The player gets the downloaded carols only, each with its local file as RhymePath.
     */
    private void playVideo(int position) {
        ArrayList<RhymesVideos> alDownloaded = new ArrayList<>();
        int videoPosition = 0;
        for (int i = 0; i < alVideos.size(); i++) {
            RhymesVideos video = alVideos.get(i);
            if (downloadManager.getStatus(video.getRhymeUrl()) == DownloadManager.Status.COMPLETE) {
                // Example: with rows 0 and 2 downloaded and row 2 tapped, row 0 is added first, so
                // videoPosition becomes 1, the list size when row 2 is reached.
                if (i == position) {
                    videoPosition = alDownloaded.size();
                }
                // setRhymePath changes the RhymesVideos objects held in alVideos, so those entries
                // keep the local path after this call.
                video.setRhymePath(downloadManager.getFile(video.getRhymeUrl()).getPath());
                alDownloaded.add(video);
            }
        }
        Intent intent = new Intent(this, VideoPlayerAct.class);
        intent.putParcelableArrayListExtra("DOWNLOADED_VIDEO", alDownloaded);
        intent.putExtra("VIDEO_POSITION", videoPosition);
        // The tapped grid position is also sent, as "id", next to the index within the downloaded
        // list.
        intent.putExtra("id", position);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_rate) {
            Intent intent = new Intent(this, RateDialog.class);
            intent.putExtra("packagename", getPackageName());
            intent.putExtra("Appname", getString(R.string.app_name));
            intent.putExtra("FeedbackString", getString(R.string.rate_us));
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
