/*
 * Imports MediaStore's music into the library table musictbl on a background thread, first asking
 * for storage read permission if it is missing. The scan button starts it and is disabled while it
 * runs; showResult, on the UI thread, enables it again and shows the count or a failure. scan
 * reads the genres, then updates or inserts each song, then removes library rows the query didn't
 * list and for which MusicUtil.checkMusic returns 2. All of this runs in one database transaction.
 * When songs were found, a dialog offers to add them to a playlist, and openAddFragment opens the
 * playlist chooser.
 */
package com.prisario.music.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.R;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.MusicActionFragment;
import com.prisario.music.dialog.MusicSetDialog;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicUtil;
import com.prisario.music.widget.TaskExecutor;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Reads the device's songs from MediaStore into the library: new songs are added, songs already
 * there keep their edited tags, and songs whose files are gone leave it. Then it offers to add the
 * songs to a playlist.
 */
public final class ScanMusicActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Lets onRequestPermissionsResult tell this request apart from any other.
     */
    private static final int REQUEST_READ_STORAGE = 1;

    private TextView statusText;
    private View scanButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_music);
        View actionBar = findViewById(R.id.action_bar);
        actionBar.setBackgroundColor(MyApplication.instance.skin.getBorderColor());
        setActionBarHeight(actionBar);
        findViewById(R.id.scan_back).setOnClickListener(this);
        statusText = findViewById(R.id.scan_status);
        scanButton = findViewById(R.id.scan_button);
        scanButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.scan_back) {
            finish();
        } else if (view.getId() == R.id.scan_button) {
            // When the permission is missing, the scan starts from onRequestPermissionsResult once
            // it is granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                startScan();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_READ_STORAGE) {
            return;
        }
        // An empty result array, which comes when the request is interrupted, counts as denied
        // here.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScan();
        } else {
            statusText.setText(R.string.scan_failed);
        }
    }

    private void startScan() {
        // Disabled so that a second scan can't start while one runs. showResult enables it again,
        // including after a failure.
        scanButton.setEnabled(false);
        statusText.setText(R.string.scan_running);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor's thread, and scan touches no views.
                final int count = scan();
                // Sent after every scan, including a failed one that returned -1.
                MusicPlayService.notifyDataChanged(ScanMusicActivity.this);
                // Views may only change on the UI thread, so the result is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showResult(count);
                    }
                });
            }
        });
    }

    private void showResult(int count) {
        scanButton.setEnabled(true);
        if (count < 0) {
            statusText.setText(R.string.scan_failed);
            return;
        }
        statusText.setText(getString(R.string.scan_result, count));
        // No dialog is shown when nothing was found or when the activity is closing.
        if (count > 0 && !isFinishing()) {
            MusicActionFragment.newInstanceForMode(2).show(getSupportFragmentManager(), null);
        }
    }

    /** Lets the user pick a playlist to add the library's songs to. */
    public void openAddFragment() {
        MusicSetDialog.newInstance(MusicSet.getAllMusicSet()).show(getSupportFragmentManager(), null);
    }

    /** Stores the device's songs in musictbl; returns how many it found, -1 if it can't read them. */
    private int scan() {
        ContentResolver resolver = getContentResolver();
        // Genres are read before the transaction starts. A failure there leaves an empty map, and
        // the songs get a null genre instead of an error.
        Map<Long, String> genres = readGenres(resolver);
        Cursor cursor = null;
        MusicSetManager manager = MusicSetManager.getInstance();
        SQLiteDatabase db = manager.getDatabase();
        int count = 0;
        try {
            // IS_MUSIC != 0 keeps only the rows MediaStore marks as music.
            cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
                            MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA,
                            MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATE_ADDED,
                            MediaStore.Audio.Media.YEAR},
                    MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
            // A null cursor means the provider couldn't be queried, which is reported as -1.
            if (cursor == null) {
                return -1;
            }
            Set<Long> found = new HashSet<Long>();
            db.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                // Column indexes follow the projection order: 0 id, 1 title, 2 artist, 3 album, 4
                // album id, 5 path, 6 duration, 7 date added, 8 year.
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    String path = cursor.getString(5);
                    found.add(id);
                    // Columns that the user can't edit follow the device on every scan.
                    values.clear();
                    values.put("album_id", cursor.getInt(4));
                    values.put("path", path);
                    values.put("folder_path", path != null ? new File(path).getParent() : null);
                    values.put("duration", cursor.getInt(6));
                    values.put("date", cursor.getLong(7));
                    values.put("year", cursor.getInt(8));
                    values.put("genre", genres.get(id));
                    // Tries an update first. Zero rows changed means the song is new, so title,
                    // artist and album are written only then, and a song already stored keeps its
                    // edited tags.
                    if (db.updateWithOnConflict("musictbl", values, "_id = ?", new String[]{String.valueOf(id)},
                            SQLiteDatabase.CONFLICT_IGNORE) == 0) {
                        // values still holds the device columns set above, so the insert writes
                        // them too.
                        values.put("_id", id);
                        values.put("title", cursor.getString(1));
                        values.put("artist", cursor.getString(2));
                        values.put("album", cursor.getString(3));
                        // CONFLICT_IGNORE turns a clash with an existing row into a no-op instead
                        // of an exception that would end the scan.
                        db.insertWithOnConflict("musictbl", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                    // Counts every song MediaStore returned, whether new or already stored.
                    count++;
                }
                // Songs that MediaStore no longer lists and whose files are gone leave the library.
                Cursor old = db.rawQuery("SELECT _id, path FROM musictbl", null);
                try {
                    while (old.moveToNext()) {
                        // A row is removed only if this query didn't list its id and checkMusic
                        // returns 2 for its path. An unlisted row with any other result stays.
                        if (!found.contains(old.getLong(0)) && MusicUtil.checkMusic(this, old.getString(1)) == 2) {
                            manager.removeMusic(old.getInt(0));
                        }
                    }
                } finally {
                    old.close();
                }
                // Without this call, endTransaction below rolls back every write made through db.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one raised inside the transaction, which then rolls back,
            // reports the scan as failed with -1.
            count = -1;
        } finally {
            // Runs on every path, including the early -1 return, when cursor may still be null.
            manager.close(cursor);
        }
        return count;
    }

    /** The genre of each song id, from MediaStore's genre members. */
    private static Map<Long, String> readGenres(ContentResolver resolver) {
        Map<Long, String> genres = new HashMap<Long, String>();
        Cursor genreCursor = null;
        try {
            genreCursor = resolver.query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME}, null, null, null);
            // Each genre needs a second query for its members. A song in several genres keeps the
            // last genre put.
            while (genreCursor != null && genreCursor.moveToNext()) {
                String name = genreCursor.getString(1);
                Cursor members = resolver.query(
                        MediaStore.Audio.Genres.Members.getContentUri("external", genreCursor.getLong(0)),
                        new String[]{MediaStore.Audio.Genres.Members.AUDIO_ID}, null, null, null);
                // A null cursor from either query is skipped instead of being treated as an error.
                while (members != null && members.moveToNext()) {
                    genres.put(members.getLong(0), name);
                }
                if (members != null) {
                    members.close();
                }
            }
        } catch (Exception e) {
            // An error stops the reading but keeps the genres gathered so far, so the scan goes on
            // with a partial map.
            e.printStackTrace();
        } finally {
            if (genreCursor != null) {
                genreCursor.close();
            }
        }
        return genres;
    }
}
