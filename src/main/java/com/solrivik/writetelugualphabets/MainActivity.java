/*
 * Hosts the app's screens in one container: home is added on first creation, and each later screen
 * replaces what is shown and goes on the back stack. Letter sounds go through a single MediaPlayer
 * field, which a new sound, a section open or a character change stops and releases first, so at
 * most one clip plays at a time. When home hands over a CSV path, its non-empty lines become a
 * dialog list, and picking a row stops the sound and opens the syllable table sixteen entries per
 * row.
 */
package com.solrivik.writetelugualphabets;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.solrivik.writetelugualphabets.about.AboutFragment;
import com.solrivik.writetelugualphabets.about.ContentFragment;
import com.solrivik.writetelugualphabets.about.HomeFragment;
import com.solrivik.writetelugualphabets.helpers.AdHelper;
import com.solrivik.writetelugualphabets.helpers.CsvParser;
import com.solrivik.writetelugualphabets.helpers.JoinUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the fragments: home first, then the letter screens and about on the back stack. It plays
 * the letter sounds and starts the share, more apps and rate intents.
 */
public class MainActivity extends AppCompatActivity implements HomeFragment.CsvPathListener {

    /**
     * The one player currently held; it is null before the first sound and after stopAudio has
     * released it.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Adds home only on first creation, because after a configuration change the fragment
        // manager restores the shown fragment itself and adding again would stack a second home.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, HomeFragment.newInstance()).commit();
        }
    }

    /**
     * addToBackStack lets Back undo the replace and return to the previous screen.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    /**
     * Opens the letter table of the given type ("vowel", "consonant" or "guninthalu") at index.
     */
    public void showContent(String type, int index) {
        Bundle args = new Bundle();
        args.putString("content_bundle_key", type);
        args.putInt("content_bundle_index_key", index);
        ContentFragment fragment = new ContentFragment();
        fragment.setArguments(args);
        showFragment(fragment);
    }

    public void showAbout() {
        showFragment(new AboutFragment());
    }

    public void playAudio(int resId) {
        // Releases the old player before making a new one, so a replay restarts the clip instead
        // of leaving a second player running.
        stopAudio();
        // MediaPlayer.create returns null when the resource can't be prepared, so the field stays
        // null and nothing plays.
        mediaPlayer = MediaPlayer.create(this, resId);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * Setting the field to null after release keeps a second call from stopping a player that is
     * already released.
     */
    private void stopAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void onSectionOpen() {
        stopAudio();
    }

    public void onCharacterChange() {
        stopAudio();
    }

    public void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The store link is built from the running package name, so it follows the application id.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text)
                + " https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    public void showMoreApps() {
        AdHelper.openUrl(this, "https://play.google.com/store/apps/developer?id=Solrivik");
    }

    public void rateApp() {
        AdHelper.openUrl(this, "market://details?id=" + getPackageName());
    }

    /**
     * Lists the syllable rows of the CSV, one line each ("letter,roman"); row r opens the
     * syllable table at r * 16, where its sixteen vowel forms start.
     */
    @Override
    public void onCsvPathSelected(String csvPath) {
        List<String> rows = new ArrayList<>();
        // try-with-resources closes the reader on both the normal path and the IOException path.
        try (BufferedReader reader = new BufferedReader(new FileReader(csvPath))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines are skipped, so dialog row numbers count only non-empty lines.
                if (!line.isEmpty()) {
                    // Splits each line into its CSV fields and rejoins them with spaces, so "x,y"
                    // is listed as "x y".
                    rows.add(JoinUtils.join(CsvParser.parseLine(line), " "));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On a read error no dialog is shown at all.
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.composite)
                .setItems(rows.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int row) {
                        // Stops the current sound before the new screen starts its own.
                        onSectionOpen();
                        // For example, the nineteenth row (row 18) opens at 18 * 16 = 288.
                        showContent("guninthalu", row * 16);
                    }
                })
                .show();
    }
}
