/*
 * onCreateView finds the views, builds the request from the "sortOrder" argument and runs an
 * HttpRequest. Its onStart shows the progress bar; its onFinish hides it and hands the body to
 * showFiles. showFiles fills the list and keeps the parsed array for the row tap handler. That
 * handler asks globalAds first, so setGlobalAds has to be called before any row is tapped.
 */
package com.music.forsharedmania.tjpsdtamyvey;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.music.forsharedmania.R;
import com.music.forsharedmania.i2ywb7o74w.HttpRequest;
import com.music.forsharedmania.lqztdsnl6vglggfdiu.MusicDetailActivity;
import com.music.forsharedmania.s7ejuvttidawqla.GlobalAds;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One page of the music list: fetches the files in the "sortOrder" argument's order and lists
 * them. A tap opens the file's detail, unless an interstitial is shown.
 */
public class MusicListFragment extends Fragment {

    private GlobalAds globalAds;
    private ListView listMusic;
    private TextView message;
    private CircularProgressBar progressBar;

    public void setGlobalAds(GlobalAds globalAds) {
        this.globalAds = globalAds;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.music_list_page, container, false);
        listMusic = view.findViewById(R.id.listMusic);
        message = view.findViewById(R.id.message);
        progressBar = view.findViewById(R.id.progressBar);
        // getArguments() must hold "sortOrder". Its value goes into the sort query parameter as
        // is, with no encoding, so "unknown,desc" is sent verbatim.
        String sortOrder = getArguments().getString("sortOrder");
        String fourUrl = "https://api.4shared.com/v1_2/files?sort=" + sortOrder + "&locale=en-US";
        // The views are looked up before the request starts, so both callbacks and showFiles can
        // use progressBar, message and listMusic.
        new HttpRequest(getContext(), fourUrl, new HttpRequest.Response() {
            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish(String data) {
                progressBar.setVisibility(View.GONE);
                showFiles(data);
            }
        }).execute();
        return view;
    }

    /**
     * Lists the answer's files by name, underscores shown as spaces; an answer that is empty or not
     * such a list shows the message instead.
     */
    private void showFiles(String data) {
        // Final so the click listener can capture it. Adapter position i is element i of files,
        // because names is built from index 0 upward and nothing is skipped.
        final JSONArray files;
        ArrayList<String> names = new ArrayList<>();
        try {
            // A null body becomes "", which JSONObject rejects with JSONException, so a failed
            // request ends in the message just like a malformed answer. A body without a "files"
            // key throws too.
            files = new JSONObject(data == null ? "" : data).getJSONArray("files");
            for (int i = 0; i < files.length(); i++) {
                // One file without "name" throws and sends the whole page to the message.
                // Underscores become spaces, so "Morning_Rain.mp3" is listed as "Morning
                // Rain.mp3".
                names.add(files.getJSONObject(i).getString("name").replace("_", " "));
            }
        } catch (JSONException e) {
            message.setVisibility(View.VISIBLE);
            return;
        }
        // A valid answer whose "files" array is empty shows the message, the same as a failure.
        if (names.isEmpty()) {
            message.setVisibility(View.VISIBLE);
            return;
        }
        listMusic.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        listMusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail opens only when showInterstitial returns false; a tap that shows an
                // ad opens nothing.
                if (!globalAds.showInterstitial()) {
                    Intent intent = new Intent(getContext(), MusicDetailActivity.class);
                    // The tapped file's whole JSON object goes to the detail as a string under
                    // "json", looked up by the same position as its row.
                    intent.putExtra("json", files.optJSONObject(position).toString());
                    startActivity(intent);
                }
            }
        });
    }
}
