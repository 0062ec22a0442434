/*
 * Builds the about screen. It inflates the layout, looks up its views, and installs the toolbar as
 * the host activity's action bar. It then wires up taps: the toolbar's navigation button pops the
 * fragment back stack, two text views open web pages through AdHelper, and the mail text starts a
 * mailto chooser. The version line is filled from the package manager's record of this app.
 * initViews must run first, because every later step reads the fields it fills.
 */
package com.solrivik.writetelugualphabets.about;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.solrivik.writetelugualphabets.R;
import com.solrivik.writetelugualphabets.helpers.AdHelper;

public class AboutFragment extends Fragment {
    private Toolbar toolbar;
    TextView versionText, mailText, privacyText, websiteText;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_about, viewGroup, false);
        initViews(view);
        // The action bar is only installed while the fragment is attached, since getActivity
        // returns null otherwise.
        if(getActivity()!=null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getActivity()!=null) {
                    // Undoes the latest back-stack transaction, returning to the previous screen
                    // when this fragment was added with addToBackStack.
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdHelper.openUrl(getActivity(),"http://www.writing-app.example/privacy.html");
            }
        });
        websiteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdHelper.openUrl(getActivity(),"http://www.writing-app.example");
            }
        });
        mailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                // The recipient is read from the shown text at tap time. ACTION_SENDTO with a
                // mailto URI limits the chooser to mail-capable apps.
                emailIntent.setData(Uri.parse("mailto:" + mailText.getText().toString()));
                startActivity(Intent.createChooser(emailIntent, "Send Email"));
            }
        });
        try {
            if (getActivity() != null) {
                // Flags 0 asks only for basic package data, which is enough to read versionName.
                PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                versionText.setText("Version " + pInfo.versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the version view keeps its layout text.
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Fills the view fields from the freshly inflated layout.
     */
    private void initViews(View view) {
        versionText = view.findViewById(R.id.version_txt);
        mailText = view.findViewById(R.id.mail_txt);
        privacyText = view.findViewById(R.id.privacy_txt);
        websiteText = view.findViewById(R.id.website_txt);
        toolbar = view.findViewById(R.id.toolbar);
    }
}
