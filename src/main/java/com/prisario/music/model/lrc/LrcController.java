/*
 * Parses the song's lyric file into a map from start time to text. While playback runs, it keeps
 * the desk line in step with the player by rerunning itself every 300 ms on the main looper.
 * Dragging uses raw screen Y, so it tracks the finger even while the window moves. Each touch or
 * button press restarts a five-second timer that hides the controls again. Stopping or closing
 * clears the pending handler tasks.
 */
package com.prisario.music.model.lrc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.prisario.music.R;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.base.PlayStateListener;
import com.prisario.music.entity.Music;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the .lrc file beside the playing song and shows the line for the play position in the desk
 * lyrics view. Touching the view shows its controls for a few seconds; dragging moves it.
 */
public final class LrcController implements PlayStateListener, Runnable, View.OnTouchListener, View.OnClickListener {
    /**
     * Matches [mm:ss], [mm:ss.x…] and [mm:ss:xx]. Group 3, the fraction, is optional.
     */
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");
    private static final int COUNTDOWN = 5;
    private final DeskLrcCallback callback;
    private final LrcConfig config = new LrcConfig();
    private final View lrcView;
    private final TextView lineView;
    /**
     * Uses the main looper, so the 300 ms refresh and the hide timer run on the UI thread that
     * owns the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideControls = new Runnable() {
        @Override
        public void run() {
            callback.updateLrcStyle(0);
        }
    };
    private final int touchSlop;
    // Start time (ms) of each line → its text
    private final TreeMap<Integer, String> lines = new TreeMap<>();
    private Music music;
    private float downY;
    /**
     * The window's y at ACTION_DOWN. A drag adds the finger's travel to this value, not to the
     * already moved one.
     */
    private int downWindowY;
    private boolean dragged;

    public LrcController(Context context, DeskLrcCallback callback) {
        this.callback = callback;
        this.lrcView = LayoutInflater.from(context).inflate(R.layout.desk_lrc_view, null);
        this.lineView = lrcView.findViewById(R.id.desk_lrc_line);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        lineView.setOnTouchListener(this);
        lrcView.findViewById(R.id.desk_lrc_smaller).setOnClickListener(this);
        lrcView.findViewById(R.id.desk_lrc_bigger).setOnClickListener(this);
        lrcView.findViewById(R.id.desk_lrc_close).setOnClickListener(this);
        this.music = MyApplication.instance.getCurrentMusic();
        loadLrc(music);
        showLine();
        onPlayingChanged(MyApplication.instance.getPlayer().isPlaying());
    }

    public final View getLrcView() {
        return lrcView;
    }

    public final LrcConfig getLrcConfig() {
        return config;
    }

    private void loadLrc(Music music) {
        lines.clear();
        if (music == null || music.getPath() == null) {
            return;
        }
        String path = music.getPath();
        int dot = path.lastIndexOf('.');
        // Replaces the extension only when the last dot comes after the last slash. For example,
        // /music/a.mp3 gives /music/a.lrc, while /my.dir/song gives /my.dir/song.lrc.
        File file = new File((dot > path.lastIndexOf('/') ? path.substring(0, dot) : path) + ".lrc");
        if (!file.exists()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // A line may carry several time tags before its text: [00:12.30][01:40.05]text
                Matcher matcher = TIME_TAG.matcher(line);
                int end = 0;
                List<Integer> times = new ArrayList<>();
                // Tags must follow each other from the start of the line. In "x[00:01]" the match
                // starts at 1, not 0, so the line gets no time and is skipped.
                while (matcher.find() && matcher.start() == end) {
                    // For example, [01:02.5] gives (1·60+2)·1000 = 62000, then the fraction "5"
                    // padded to "500" adds 500, making 62500 ms.
                    int time = (Integer.parseInt(matcher.group(1)) * 60 + Integer.parseInt(matcher.group(2))) * 1000;
                    String fraction = matcher.group(3);
                    if (fraction != null) {
                        // .x tenths, .xx hundredths, .xxx milliseconds
                        time += Integer.parseInt((fraction + "00").substring(0, 3));
                    }
                    times.add(time);
                    end = matcher.end();
                }
                // A line with no tag leaves times empty, so metadata lines such as [ar:...] and
                // plain text never enter the map.
                String text = line.substring(end).trim();
                for (Integer time : times) {
                    lines.put(time, text);
                }
            }
        } catch (Exception e) {
            // A read or number error ends the parse. Lines already put in the map stay there.
            e.printStackTrace();
        }
    }

    private void showLine() {
        if (music == null) {
            lineView.setText("");
            return;
        }
        if (lines.isEmpty()) {
            lineView.setText(music.getTitle());
            return;
        }
        // floorEntry picks the last line starting at or before the position. At 15000 with lines
        // at 12300 and 20000, the 12300 text shows. Before the first line, the song title shows.
        Map.Entry<Integer, String> entry = lines.floorEntry(MyApplication.instance.getPlayer().getPosition());
        lineView.setText(entry != null ? entry.getValue() : music.getTitle());
    }

    @Override
    public final void run() {
        // Follows the play position while playing.
        showLine();
        // Reposts itself. onPlayingChanged removes any pending run before deciding whether to
        // start again.
        handler.postDelayed(this, 300);
    }

    @Override
    public final void onMusicChanged(Music music) {
        if (music == null) {
            // The queue was emptied: no lyrics to show any more.
            handler.removeCallbacks(this);
            handler.removeCallbacks(hideControls);
            callback.stopDeskLrc();
            return;
        }
        this.music = music;
        loadLrc(music);
        showLine();
    }

    @Override
    public final void onPlayingChanged(boolean playing) {
        // Removing first means a pause stops the loop and a repeated play doesn't start a second
        // loop.
        handler.removeCallbacks(this);
        if (playing) {
            run();
        }
    }

    @Override
    public final void onPlayStateChanged(int state) {
    }

    @Override
    public final void onPlayListChanged() {
    }

    // The player calls onPlayingChanged before each of these three: nothing more to do.
    @Override
    public final void onPlayStart() {
    }

    @Override
    public final void onPlayPause() {
    }

    @Override
    public final void onPlayEnd() {
    }

    @Override
    public final void refreshMode() {
    }

    private void showControls() {
        // Dropping the pending hide restarts the full five seconds, so an earlier timer can't cut
        // them short.
        handler.removeCallbacks(hideControls);
        callback.updateLrcStyle(COUNTDOWN);
        handler.postDelayed(hideControls, COUNTDOWN * 1000);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                downWindowY = config.y;
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (event.getRawY() - downY);
                // Once past the slop, dragging stays on for the rest of the gesture, so slow
                // movement after that still moves the window.
                if (dragged || Math.abs(dy) > touchSlop) {
                    dragged = true;
                    // Clamped at 0 so the window never goes above the top edge. For example, a
                    // drag 300 px up from y 200 gives 0.
                    config.y = Math.max(0, downWindowY + dy);
                    showControls();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    showControls();
                }
                break;
        }
        // Always true, so the view keeps getting the MOVE and UP events that follow DOWN.
        return true;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.desk_lrc_close) {
            handler.removeCallbacks(hideControls);
            callback.updateLrcStyle(0);
            callback.disableDeskLrc();
            return;
        }
        if (id == R.id.desk_lrc_smaller) {
            // The size steps by 2 within 12–40 sp. For example, 13 − 2 clamps to 12 and 39 + 2
            // clamps to 40.
            config.textSize = Math.max(12, config.textSize - 2);
        } else if (id == R.id.desk_lrc_bigger) {
            config.textSize = Math.min(40, config.textSize + 2);
        }
        showControls();
    }
}
