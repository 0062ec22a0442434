/*
 * Shows one Telugu letter at a time from a chosen letter set, over a drawing surface where the
 * user traces it with a brush. onCreate picks the image, audio, romanized description and optional
 * stroke-guide tables from the "content_bundle_key" argument and sets the starting index, and
 * onCreateView builds the PhotoEditor brush from the saved StrokePreferences and renders that
 * letter. Clicks then move the shared currentIndex with wraparound, toggle the hidden flag and the
 * stroke-guide type, and change brush width and color, writing width, type and color back to
 * StrokePreferences. Each letter change first notifies the host MainActivity, then loads the new
 * image and plays its audio.
 */
package com.solrivik.writetelugualphabets.about;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdView;
import com.solrivik.writetelugualphabets.MainActivity;
import com.solrivik.writetelugualphabets.R;
import com.solrivik.writetelugualphabets.helpers.AdHelper;
import com.solrivik.writetelugualphabets.helpers.StrokePreferences;
import com.solrivik.writetelugualphabets.helpers.StrokeType;
import com.solrivik.writetelugualphabets.helpers.TeluguLetterTables;
import com.squareup.picasso.Picasso;

import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.PhotoEditor;

public class ContentFragment extends Fragment implements View.OnClickListener{

    RelativeLayout colorLayout, clearLayout, strokeLayout;
    RelativeLayout nextLayout, previousLayout, playLayout;
    RelativeLayout visibilityLayout, strokeTypeLayout;
    RelativeLayout strokeTypeParentLayout;
    RelativeLayout adsLayout;

    StrokePreferences preferences;

    ImageView visibilityImage;
    ImageView strokeTypeImage;
    ImageView strokeImage;

    TextView descriptionText;
    private AdView adView;

    private PhotoEditorView photoEditorView;
    private PhotoEditor photoEditor;
    private ImageView contentImage;
    private ImageView strokeContentImage;

    /**
     * One index is used for imageResIds, descriptions, audioResIds and the stroke tables, and it
     * wraps within imageResIds.length.
     */
    private int currentIndex = 0;

    int[]    imageResIds;
    int[]    audioResIds;
    String[] descriptions;
    /**
     * lineImageIds and dotImageIds stay null for the "guninthalu" set, and updatePreview then
     * hides the stroke guide and its type button.
     */
    int[]    lineImageIds;
    int[]    dotImageIds;
    /**
     * When true, updatePreview hides the letter image and the stroke guide, leaving only the
     * drawing.
     */
    private boolean hidden = false;

    /**
     * Brush sizes picked by the stored stroke size index, so that index must stay in 0..4 or the
     * lookups here and in TeluguLetterTables.editImages fail.
     */
    private float[] strokeWidths = {20, 40,60,80,100};


    public ContentFragment() {
    }


    /**
     * Advances the stored size index and wraps it: a stored 1 becomes 2 with brush 60, and a
     * stored 4 gives 5, which is not below 5, so it becomes 0 with brush 20.
     */
    private void nextStrokeWidth() {
        int next = preferences.getStrokeSize() + 1;
        if (next >= strokeWidths.length) {
            next = 0;
        }
        preferences.setStrokeSize(next);
        photoEditor.setBrushSize(strokeWidths[next]);
    }

    /**
     * Every update method dereferences these fields, so this must run before any of them. All
     * eight buttons share this fragment as listener, and onClick tells them apart by view
     * identity.
     */
    private void bindViews(View view) {

        photoEditorView = view.findViewById(R.id.photoEditorView);
        strokeContentImage = view.findViewById(R.id.stroke_content_img);
        visibilityLayout = view.findViewById(R.id.visibility_rlayouy);
        visibilityImage = view.findViewById(R.id.visibility_img);
        strokeTypeLayout = view.findViewById(R.id.stroke_type_rlayouy);
        strokeTypeParentLayout = view.findViewById(R.id.stroke_type_parent_rlayouy);
        strokeTypeImage = view.findViewById(R.id.stroke_type_img);

        contentImage = view.findViewById(R.id.content_img);
        colorLayout = view.findViewById(R.id.color_rlayouy);
        clearLayout = view.findViewById(R.id.clear_rlayouy);
        strokeLayout = view.findViewById(R.id.stroke_rlayouy);
        nextLayout = view.findViewById(R.id.next_rlayouy);
        previousLayout = view.findViewById(R.id.previous_rlayouy);
        playLayout = view.findViewById(R.id.play_rlayouy);
        strokeImage = view.findViewById(R.id.stroke_img);
        descriptionText = view.findViewById(R.id.descr_txt);
        adsLayout=view.findViewById(R.id.admob_ads);

        colorLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        strokeLayout.setOnClickListener(this);
        nextLayout.setOnClickListener(this);
        previousLayout.setOnClickListener(this);
        playLayout.setOnClickListener(this);
        visibilityLayout.setOnClickListener(this);
        strokeTypeLayout.setOnClickListener(this);
    }

    /**
     * The host is cast to MainActivity. No sound plays when getActivity() is null.
     */
    private void playSound(int index) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ((MainActivity) activity).playAudio(audioResIds[index]);
        }
    }

    /**
     * Picks the button icon from the stored guide type: dotted arrow for DOT, curve arrow for
     * LINE, hidden arrow for NONE.
     */
    private void updateStrokeTypeIcon() {

        StrokeType type = StrokeType.fromOrdinal(preferences.getStrokeType());

        if (type == StrokeType.DOT) {
            strokeTypeImage.setImageResource(R.drawable.dotted_arrow);
        } else if (type == StrokeType.LINE) {
            strokeTypeImage.setImageResource(R.drawable.curve_arrow);
        } else if (type == StrokeType.NONE) {
            strokeTypeImage.setImageResource(R.drawable.hide_arrow);
        }

    }

    private void updateVisibilityIcon() {
        visibilityImage.setImageResource(hidden ? R.drawable.ic_hide : R.drawable.ic_show);
    }

    private void showNextCharacter() {
        // The host is told before the index moves, so it sees the change before the new letter is
        // shown.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).onCharacterChange();
        }
        // Wraps past the last letter: with 5 letters, index 4 goes to 0.
        currentIndex = (currentIndex >= imageResIds.length - 1) ? 0 : currentIndex + 1;
        updatePreview(currentIndex);
        Picasso.get().load(imageResIds[currentIndex]).into(contentImage);
        descriptionText.setText(descriptions[currentIndex]);
        playSound(currentIndex);
    }

    private void showPreviousCharacter() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).onCharacterChange();
        }
        // Wraps before the first letter: with 5 letters, index 0 goes to 4.
        currentIndex = (currentIndex == 0) ? imageResIds.length - 1 : currentIndex - 1;
        updatePreview(currentIndex);
        Picasso.get().load(imageResIds[currentIndex]).into(contentImage);
        descriptionText.setText(descriptions[currentIndex]);
        playSound(currentIndex);
    }

    /**
     * The icon table is indexed by the same stored size index as strokeWidths.
     */
    private void updateStrokeIcon() {
        int size = preferences.getStrokeSize();
        strokeImage.setImageResource(TeluguLetterTables.editImages[size]);
    }

    /**
     * Sets the visibility of the letter image, the guide overlay and the guide-type button from
     * hidden, from whether guide tables exist, and from the stored type, then loads the guide
     * image for LINE or DOT.
     */
    private void updatePreview(int index) {
        if (!hidden) {
            contentImage.setVisibility(View.VISIBLE);
            // The guide is offered only when the line table exists and matches the letter table in
            // length, which excludes the syllable set.
            if (lineImageIds != null && lineImageIds.length == imageResIds.length) {
                strokeTypeParentLayout.setVisibility(View.VISIBLE);
                StrokeType type = StrokeType.fromOrdinal(preferences.getStrokeType());
                if (type != StrokeType.NONE) {
                    strokeContentImage.setVisibility(View.VISIBLE);
                    // LINE takes the line tracing image for this letter and DOT takes the dotted
                    // one.
                    int resId = (type == StrokeType.LINE) ? lineImageIds[index] : dotImageIds[index];
                    Picasso.get().load(resId).into(strokeContentImage);
                } else {
                    strokeContentImage.setVisibility(View.GONE);
                }
            } else {
                strokeContentImage.setVisibility(View.GONE);
                strokeTypeParentLayout.setVisibility(View.GONE);
            }
        } else {
            strokeContentImage.setVisibility(View.GONE);
            strokeTypeParentLayout.setVisibility(View.GONE);
            contentImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {

        // Refreshes the brush-size icon from the stored size each time the fragment resumes.
        updateStrokeIcon();

        if (adView != null) {adView.d();}
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView reads preferences and the tables, so they must be set before it runs.
        preferences = new StrokePreferences(getActivity());

        // The arguments must name one of the three sets and give an index inside it, because
        // onCreateView indexes the chosen tables straight away.
        Bundle args = getArguments();
        if (args != null) {
            String type = args.getString("content_bundle_key");
            // With no index key, getInt returns 0, so the first letter is shown.
            currentIndex = args.getInt("content_bundle_index_key");

            if (type != null) {
                switch (type) {
                    case "vowel":
                        imageResIds = TeluguLetterTables.vowelImages;
                        audioResIds = TeluguLetterTables.vowelAudio;
                        descriptions = TeluguLetterTables.vowelRoman;
                        dotImageIds = TeluguLetterTables.vowelDotStrokeImages;
                        lineImageIds = TeluguLetterTables.vowelLineStrokeImages;
                        break;
                    case "consonant":
                        imageResIds = TeluguLetterTables.consonantImages;
                        audioResIds = TeluguLetterTables.consonantAudio;
                        descriptions = TeluguLetterTables.consonantRoman;
                        dotImageIds = TeluguLetterTables.consonantDotStrokeImages;
                        lineImageIds = TeluguLetterTables.consonantLineStrokeImages;
                        break;
                    // The syllable set has no stroke tables, so the guide stays unavailable for
                    // it.
                    case "guninthalu":
                        imageResIds = TeluguLetterTables.syllableImages;
                        audioResIds = TeluguLetterTables.syllableAudio;
                        descriptions = TeluguLetterTables.syllableRoman;
                        break;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_content, container, false);

        /* bind ui widgets*/
        bindViews(view);
        // Brush drawing is switched on and sized and colored from the stored preferences, so the
        // user's last choices carry over.
        PhotoEditor.Builder builder = new PhotoEditor.Builder(getActivity(), photoEditorView);
        builder.setPinchTextScalable(true);
        photoEditor = builder.build();

        photoEditor.setBrushDrawingMode(true);
        photoEditor.setBrushSize(strokeWidths[preferences.getStrokeSize()]);
        photoEditor.setBrushColor(preferences.getColor());

        updateStrokeTypeIcon();
        updateVisibilityIcon();
        // Visibility is settled before the image loads, so a hidden letter never shows.
        updatePreview(currentIndex);

        Picasso.get().load(imageResIds[currentIndex]).into(contentImage);
        descriptionText.setText(descriptions[currentIndex]);
        // The current letter's audio plays as soon as the view is built.
        playSound(currentIndex);

        //admob banner ad
        adView = AdHelper.addBannerAd(adsLayout, getActivity());
        return view;
    }

    @Override
    public void onDestroy() {

        if (adView != null) {adView.a();}
        super.onDestroy();

    }

    @Override
    public void onClick(final View view) {

        // Moving to another letter also wipes the user's drawing so the next letter starts on a
        // blank surface.
        if (view == previousLayout) {
            showPreviousCharacter();
            // clear the drawing for the new character
            photoEditor.clearAllViews();
        } else if (view == playLayout) {
            playSound(currentIndex);
        } else if (view == nextLayout) {
            showNextCharacter();
            // clear the drawing for the new character
            photoEditor.clearAllViews();
        } else if (view == colorLayout) {
            // The color picker opens only while the fragment is attached and preferences exist,
            // starting from the stored color.
            if (getActivity() != null && preferences != null) {
                c.a.a.k.b_2 dialog = c.a.a.k.b_2.o(getActivity());
                dialog.m("Pick a Color");
                dialog.g(preferences.getColor());
                dialog.n(c.a.a.c_2.c_3.CIRCLE);
                dialog.h();
                dialog.c(12);
                dialog.k(new c.a.a.e_2() {
                    @Override
                    public void a(int color) {
                    }
                });
                // On confirm, the chosen color goes to both the live brush and the preferences, so
                // onCreateView restores it next time.
                dialog.l("ok", new c.a.a.k.a_2() {
                    @Override
                    public void a(DialogInterface dialog, int selectedColor, Integer[] allSelectedColors) {
                        photoEditor.setBrushColor(selectedColor);
                        preferences.setColor(selectedColor);
                    }
                });
                dialog.j("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog.b().show();
            }
        } else if (view == clearLayout) {
            // Removes everything drawn but keeps the current letter.
            photoEditor.clearAllViews();
        } else if (view == strokeLayout) {
            // The icon is refreshed after the width changes because both read the same stored
            // index.
            nextStrokeWidth();
            updateStrokeIcon();
        } else if (view == visibilityLayout) {
            // Flips hidden, then refreshes the icon and the preview for the current letter.
            hidden = !hidden;
            updateVisibilityIcon();
            updatePreview(currentIndex);
        } else if (view == strokeTypeLayout) {
            // Cycles the stored guide type DOT to LINE to NONE and back to DOT, then redraws the
            // icon and the guide.
            StrokeType type = StrokeType.fromOrdinal(preferences.getStrokeType());
            if (type == StrokeType.DOT) {
                preferences.setStrokeType(StrokeType.LINE.ordinal());
            } else if (type == StrokeType.LINE) {
                preferences.setStrokeType(StrokeType.NONE.ordinal());
            } else if (type == StrokeType.NONE) {
                preferences.setStrokeType(StrokeType.DOT.ordinal());
            }
            updateStrokeTypeIcon();
            updatePreview(currentIndex);
        }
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
