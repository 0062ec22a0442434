/*
 * A home screen whose tiles and toolbar menu send the user to MainActivity actions: vowel or
 * consonant lessons starting at index 0, about, share, more apps and rating. The composite-letter
 * tile instead copies the bundled CSV asset into the app data directory the first time and hands
 * its path to the host through CsvPathListener. onCreateView turns on the options menu, makes the
 * layout's toolbar the support action bar and attaches a banner ad from AdHelper.
 */
package com.solrivik.writetelugualphabets.about;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdView;
import com.solrivik.writetelugualphabets.MainActivity;
import com.solrivik.writetelugualphabets.R;
import com.solrivik.writetelugualphabets.helpers.AdHelper;
import com.solrivik.writetelugualphabets.helpers.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class HomeFragment extends Fragment
        implements View.OnClickListener {

    RelativeLayout vowelsLayout, consonantLayout,compositeLayout;
    RelativeLayout adsLayout, aboutLayout,shareLayout, moreAppLayout, rateLayout;
    private Toolbar toolbar;

    private AdView adView;

    /**
     * The host activity implements this to receive the copied CSV path, and it is only called with
     * a non-empty path.
     */
    public interface CsvPathListener {
        void onCsvPathSelected(String csvPath);
    }

    /**
     * Copies the bundled "telugu_001.csv" asset into the app data directory once, then hands its
     * path to the host. Does nothing when getContext() is null.
     */
    private void openCharacterList() {

        // create the CSV file if it does not exist
        if (getContext() == null) {
            return;
        }

        // Builds the path as the app's data directory, the platform separator and
        // "telugu_001.csv".
        String csvPath = getContext().getApplicationInfo().dataDir + File.separatorChar + "telugu_001.csv";
        File csvFile = new File(csvPath);

        try {
            // An existing file is reused without copying again, and the asset is copied only when
            // createNewFile actually made a new file.
            if (!csvFile.exists() && csvFile.createNewFile())
                try (InputStream asset = getContext().getAssets().open("telugu_001.csv")) {
                    FileUtils.writeStreamToFile(asset, csvFile);
                }
        } catch (IOException e) {
            // copying failed; the empty or partial copy is removed, so the next open copies again
            e.printStackTrace();
            // Deleting the file after a failure means the exists() check will trigger a fresh copy
            // on the next attempt.
            csvFile.delete();
            csvFile = null;
        }

        // pass the CSV path to the hosting activity
        String path = csvFile == null ? "" : csvFile.getPath();
        // The path is empty only after a failed copy, and then the host is not called.
        if (!TextUtils.isEmpty(path)) {
            FragmentActivity activity = getActivity();
            // A host that does not implement CsvPathListener gets nothing.
            if (activity instanceof CsvPathListener)
                ((CsvPathListener) activity).onCsvPathSelected(path);
        }

    }

    private void bindViews(View view) {
        vowelsLayout = view.findViewById(R.id.vowels_rlay);
        consonantLayout = view.findViewById(R.id.consonant_rlay);
        compositeLayout=view.findViewById(R.id.composite_char_rlay);
        adsLayout = view.findViewById(R.id.admob_ads);
        toolbar = view.findViewById(R.id.toolbar);
        aboutLayout = view.findViewById(R.id.about_rlay);
        shareLayout = view.findViewById(R.id.share_rlay);
        moreAppLayout = view.findViewById(R.id.more_app_rlay);
        rateLayout = view.findViewById(R.id.rate_rlayout);

        vowelsLayout.setOnClickListener(this);
        consonantLayout.setOnClickListener(this);
        compositeLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        moreAppLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
    }

    public HomeFragment() {
        //no args needed
    }

    /**
     * Supplies an empty arguments bundle, because this fragment reads no arguments.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        if (adView != null){adView.d();}
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.more_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Without this call, onCreateOptionsMenu would not be invoked and the more_menu items
        // would not appear.
        setHasOptionsMenu(true);
        bindViews(view);

        // The toolbar becomes the action bar, so the host must be an AppCompatActivity.
        if (getActivity() != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        }

        //admob banner ad
        adView = AdHelper.addBannerAd(adsLayout, getActivity());
        return view;
    }

    @Override
    public void onDestroy() {

        if (adView != null) {
            adView.a();
        }
        super.onDestroy();

    }


    @SuppressLint("RestrictedApi")
    @Override
    public void onClick(View view) {

        // The activity is fetched once, and every branch checks it for null before casting it to
        // MainActivity.
        FragmentActivity activity = getActivity();

        if (view == vowelsLayout) {
            // onSectionOpen runs before showContent, and "vowel" and "consonant" match the cases
            // in ContentFragment.onCreate.
            if (activity == null) return;
            ((MainActivity) activity).onSectionOpen();
            ((MainActivity) activity).showContent("vowel", 0);
        } else if (view == consonantLayout) {
            if (activity == null) return;
            ((MainActivity) activity).onSectionOpen();
            ((MainActivity) activity).showContent("consonant", 0);
        } else if (view == compositeLayout) {
            // The CSV copy runs only while the fragment is attached, because openCharacterList
            // needs a Context.
            if (activity != null) {
                openCharacterList();
            }
        } else if (view == aboutLayout) {
            if (activity != null) {
                ((MainActivity) activity).showAbout();
            }
        }

        else if (view ==shareLayout){
            if (activity != null) {
                ((MainActivity) activity).shareApp();
            }
        }

        else if (view ==moreAppLayout){
            if (activity != null) {
                ((MainActivity) activity).showMoreApps();
            }
        }

        else if (view ==rateLayout){
            if (activity != null) {
                ((MainActivity) activity).rateApp();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The four menu items call the same MainActivity actions as the matching tiles.
        switch (item.getItemId()) {
            case R.id.action_info:
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).showAbout();
                }
                break;
            case R.id.nav_share:
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).shareApp();
                }
                break;

            case R.id.nav_more_app:
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).showMoreApps();
                }
                break;

            case R.id.nav_rating:
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).rateApp();
                }
                break;
            default:
                break;
        }
        // The result of super is returned for every item, including the four handled here.
        return super.onOptionsItemSelected(item);

    }


    /* Ads related Code Starts here */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.c();
        }
        super.onPause();
    }
    /* Ads related Code Ends here */

}
