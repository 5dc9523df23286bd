/*
 * Gives the Robolectric tests a fake device and a way to run the app to rest. installDeviceSongs
 * or scan puts the four SONGS rows on the device through the DeviceMedia provider, and startMain
 * opens the main screen. After each action, flush drains the app's background threads, the worker
 * queue, the main looper and the MusicPlayService intents. The static service field holds one
 * MusicPlayService per test until reset drops it.
 */
package com.prisario.music;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.PreferenceManager;
import com.prisario.music.widget.SkinWatcher;
import com.prisario.music.widget.SkinWidgetUpdater;
import com.prisario.music.widget.TaskExecutor;
import com.prisario.music.widget.TextWidgetUpdater;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the device's songs as MediaStore rows (Robolectric's content resolver stands
 * in for the device), the scan that reads them, the app's background worker and service run to the
 * end, and the app's singletons dropped between tests (Robolectric keeps static fields).
 */
public final class TestSupport {

    /** id, title, artist, album, folder, genre, duration ms, year. */
    public static final Object[][] SONGS = {
            {1L, "Alpha", "Ann", "First", "a", "Rock", 180000, 2001},
            {2L, "Bravo", "Ben", "Second", "b", "Pop", 200000, 1999},
            {3L, "Charlie", "Ann", "First", "a", "Rock", 160000, 2001},
            {4L, "Delta", "Cid", "Third", "b", null, 220000, 2010},
    };

    /**
     * Created on demand by musicService and set back to null by reset, so each test gets its own
     * service.
     */
    private static MusicPlayService service;

    private TestSupport() {
    }

    /**
     * Drops the app's singletons, static state and the running service, so each test starts as a
     * fresh install; TestMyApplication runs it before the app is created.
     */
    public static void reset() throws Exception {
        SkinWidgetUpdater.currentSkin = -1;
        TextWidgetUpdater.currentSkin = -1;
        // Private static fields are reached by reflection under their exact names; if one is
        // renamed, getDeclaredField throws NoSuchFieldException and reset fails for every test.
        Field count = DeskLrcService.class.getDeclaredField("visibleActivityCount");
        count.setAccessible(true);
        ((java.util.concurrent.atomic.AtomicInteger) count.get(null)).set(0);
        Field pages = SkinWatcher.class.getDeclaredField("pages");
        pages.setAccessible(true);
        ((List<?>) pages.get(null)).clear();
        // Each listed class has to declare a static field named instance; nulling it drops the
        // singleton left by the previous test.
        for (String name : new String[]{"com.prisario.music.model.data.MusicSetManager",
                "com.prisario.music.util.PreferenceManager", "com.prisario.music.model.playback.AudioFocusManager",
                "com.prisario.music.model.equalizer.EqualizerManager", "com.lb.library.image.ImageLoader"}) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        service = null;
    }

    public static File songFile(int index) {
        Object[] song = SONGS[index];
        // Example: index 0 gives <filesDir>/music/a/Alpha.mp3; the folder column puts songs 0 and
        // 2 under a, and 1 and 3 under b.
        return new File(MyApplication.instance.getFilesDir(), "music/" + song[4] + "/" + song[1] + ".mp3");
    }

    /** Puts the songs on the device: files, MediaStore rows, and what MediaPlayer plays of them. */
    public static void installDeviceSongs() throws Exception {
        for (int i = 0; i < SONGS.length; i++) {
            File file = songFile(i);
            file.getParentFile().mkdirs();
            // The files are empty; what playback reports comes from the ShadowMediaPlayer entry
            // below.
            file.createNewFile();
            // Registers the duration in ms from column 6 and a preparation delay of 0 for this
            // path, so a MediaPlayer given the file prepares at once with that duration.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo((Integer) SONGS[i][6], 0));
        }
        // From here on, every content resolver query under MediaStore's authority is answered by
        // DeviceMedia.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new DeviceMedia());
    }

    /** Runs the scan as the user does: the scan screen's button, then the library holds the songs. */
    public static void scan() throws Exception {
        installDeviceSongs();
        Application app = MyApplication.instance;
        // Granted before the screen is built, so the scan finds the permission already held.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<ScanMusicActivity> scan = Robolectric.buildActivity(ScanMusicActivity.class).setup();
        scan.get().findViewById(R.id.scan_button).performClick();
        // Drains the work the click started before the screen is torn down.
        flush();
        // The scan screen goes through pause, stop and destroy, so no live activity is left
        // behind.
        scan.pause().stop().destroy();
    }

    /** MainActivity as the user sees it after the first start (the guide already closed). */
    public static MainActivity startMain() throws Exception {
        // Set before the activity is built, so MainActivity starts without the guide.
        PreferenceManager.getInstance().setGuideShown(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        flush();
        return activity;
    }

    /**
     * Runs the app to rest: the app's threads, the background worker's queue, the main looper, and the
     * intents sent to MusicPlayService, until nothing is left.
     */
    public static void flush() throws Exception {
        Application app = MyApplication.instance;
        // Work moves from stage to stage (threads, worker, looper, service), so each round catches
        // what the previous round started.
        for (int round = 0; round < 6; round++) {
            // The app's own threads (adding and deleting songs) run to their end.
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Matches only threads whose class lives in the app's packages, that is, Thread
                // subclasses; a plain java.lang.Thread is not joined, and each join waits at most
                // 10 s.
                if (thread.getClass().getName().startsWith("com.prisario")) {
                    thread.join(10000);
                }
            }
            // The worker runs tasks in order on one thread, so once this marker task counts down,
            // every task queued before it has finished; the wait is capped at 10 s.
            CountDownLatch latch = new CountDownLatch(1);
            TaskExecutor.execute(latch::countDown);
            latch.await(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            // getNextStartedService removes each intent it returns, so the loop ends when the
            // queue is empty; intents for other services are dropped without being delivered.
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (MusicPlayService.class.getName().equals(intent.getComponent().getClassName())) {
                    // Delivered the way Android would deliver it, with flags 0 and start id 1 for
                    // every intent.
                    musicService().onStartCommand(intent, 0, 1);
                }
                // Idles after each intent, so whatever the service posted runs before the next
                // intent.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** The running MusicPlayService, created on the first intent as Android does. */
    public static MusicPlayService musicService() {
        if (service == null) {
            // Only onCreate runs here; start commands arrive later through flush.
            service = Robolectric.buildService(MusicPlayService.class).create().get();
        }
        return service;
    }

    /** The device's MediaStore: the songs, their genres and genre members. */
    public static final class DeviceMedia extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Example: an audio media URI has the segments external, audio, media, and a genre
            // members URI has external, audio, genres, 1, members.
            List<String> segments = uri.getPathSegments();
            MatrixCursor cursor = new MatrixCursor(projection);
            // Every song is returned for any media query; selection, args and order are ignored.
            if (segments.contains("media")) {
                for (int i = 0; i < SONGS.length; i++) {
                    Object[] song = SONGS[i];
                    // Values follow the caller's projection order, each one filled in by column().
                    Object[] row = new Object[projection.length];
                    for (int c = 0; c < projection.length; c++) {
                        row[c] = column(projection[c], song, i);
                    }
                    cursor.addRow(row);
                }
            } else if (segments.contains("members")) {
                // The segment before members is the genre id: 1 maps to Rock and any other id to
                // Pop, so genre 1 returns ids 1 and 3 (Alpha, Charlie).
                String genre = genreName(Long.parseLong(segments.get(segments.size() - 2)));
                for (Object[] song : SONGS) {
                    // A song with no genre (Delta) never matches, because equals(null) is false.
                    if (genre.equals(song[5])) {
                        // Each row holds one value, so the caller's projection has to name exactly
                        // one column; MatrixCursor rejects a row whose length differs.
                        cursor.addRow(new Object[]{song[0]});
                    }
                }
            } else if (segments.contains("genres")) {
                // Genre rows hold an id and a name, so the projection has to have two columns.
                cursor.addRow(new Object[]{1L, "Rock"});
                cursor.addRow(new Object[]{2L, "Pop"});
            }
            return cursor;
        }

        private static String genreName(long id) {
            return id == 1L ? "Rock" : "Pop";
        }

        private static Object column(String name, Object[] song, int index) {
            switch (name) {
                case MediaStore.Audio.Media._ID:
                    return song[0];
                case MediaStore.Audio.Media.TITLE:
                    return song[1];
                case MediaStore.Audio.Media.ARTIST:
                    return song[2];
                case MediaStore.Audio.Media.ALBUM:
                    return song[3];
                case MediaStore.Audio.Media.ALBUM_ID:
                    // Example: First has 5 letters, giving 15 for both of its songs; Second gives
                    // 16.
                    return 10 + ((String) song[3]).length();
                case MediaStore.Audio.Media.DATA:
                    // The same path that songFile builds, so scanned paths point at the files
                    // installDeviceSongs created.
                    return songFile(index).getAbsolutePath();
                case MediaStore.Audio.Media.DURATION:
                    return song[6];
                case MediaStore.Audio.Media.YEAR:
                    return song[7];
                case MediaStore.Audio.Media.DATE_ADDED:
                    // 1000 plus the row index, so later rows count as added later; Delta gets
                    // 1003.
                    return 1000L + index;
                default:
                    // Columns not listed read as null.
                    return null;
            }
        }

        /**
         * No types or writes are supported: insert returns null, and delete and update report 0
         * rows.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Runs a view's scroll animation (a drawer sliding open) frame by frame: Robolectric draws no frames. */
    public static void runAnimation(android.view.View view) {
        // 60 frames of 16 ms, about 0.96 s of looper time; each computeScroll steps the view's
        // scroller, then idle runs whatever the finished animation posted.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            view.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible texts under a view, in order. */
    public static List<String> texts(android.view.View view) {
        // Depth-first, each parent before its children, children in order.
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(android.view.View view, List<String> out) {
        // isShown() also checks ancestors, so a hidden branch is skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof android.widget.TextView) {
            CharSequence text = ((android.widget.TextView) view).getText();
            if (text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
