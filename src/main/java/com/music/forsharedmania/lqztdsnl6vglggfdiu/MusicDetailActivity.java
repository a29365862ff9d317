/*
 * Shows the details of one audio file from a remote file API and lets the user play or download
 * it. onCreate either parses JSON passed in the launching intent under "json" or, given only
 * "musicId", fetches it with getFileData. Both paths end in parseJsonData, which fills the views,
 * stores the file's id, names and URLs in fields, and wires the play and download buttons. Those
 * click handlers read the fields later and call checkDownload to choose between a local copy and
 * the remote one. getDownloadLink then requestDownload hand a new download to the
 * NOeV5GsQGJM3gATVk service, and any failure goes through setError.
 */
package com.music.forsharedmania.lqztdsnl6vglggfdiu;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdSize;
import com.music.forsharedmania.R;
import com.music.forsharedmania.i2ywb7o74w.BitmapUtils;
import com.music.forsharedmania.i2ywb7o74w.DownloadProgressDialog;
import com.music.forsharedmania.i2ywb7o74w.HttpRequest;
import com.music.forsharedmania.i2ywb7o74w.NOeV5GsQGJM3gATVk;
import com.music.forsharedmania.s7ejuvttidawqla.GlobalUtils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.text.WordUtils;
import org.apache.http.util.TextUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * globalAds is inherited, not declared here. Each exit path (up button, back) calls
 * globalAds.showInterstitial first and finishes only when that returns false.
 */
@SuppressWarnings("FieldCanBeLocal,deprecation")
public class MusicDetailActivity extends BaseActivity {

    /**
     * Set in onCreate before anything else runs, because the HTTP callbacks and click listeners
     * read them later.
     */
    private Context context;
    private Resources res;
    private GlobalUtils globalUtils;

    private TextView txtTitle, fileinfo, errorInfo, exifContent;
    private ImageView thumb;
    private Toolbar toolbar;
    private FloatingActionButton menuPlay, menuDownload;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appbarLayout;
    private LinearLayout layoutError, adSmall, adLarge, exifInfo;
    private NestedScrollView nestedScroll;
    private CircularProgressBar progressBar;

    /**
     * parseJsonData fills most of these from the response. fileUri is written only by
     * checkDownload and downloadLinnk only by getDownloadLink. previewUrl stays null when the JSON
     * lacks it, and then this code never makes the play button visible.
     */
    private String mime, titleName, id, downloadLinnk, previewUrl, fileName, fileUri;
    /**
     * Starts empty rather than null, so the player and dialog extras always get a string. setThumb
     * runs only when this is non-empty.
     */
    private String thumbnailUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bry9suqg7r2cg);
        context = this;
        res = getResources();
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(res.getString(R.string.iclpzview_music_title));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        globalUtils = new GlobalUtils(this);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        appbarLayout = findViewById(R.id.appbarLayout);
        // Collapsed without animation at start; setThumb expands it only once a thumbnail bitmap
        // arrives.
        appbarLayout.setExpanded(false, false);
        collapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout);
        // The collapsing title stays off until a thumbnail is shown, so until then only the plain
        // toolbar title is drawn.
        collapsingToolbarLayout.setTitleEnabled(false);
        thumb = findViewById(R.id.thumb);
        LinearLayout noinet = findViewById(R.id.noinet);
        layoutError = findViewById(R.id.layoutError);
        errorInfo = findViewById(R.id.errorInfo);
        nestedScroll = findViewById(R.id.nestedScroll);
        txtTitle = findViewById(R.id.title);
        adSmall = findViewById(R.id.adSmall);
        fileinfo = findViewById(R.id.fileinfo);
        exifInfo = findViewById(R.id.exifInfo);
        exifContent = findViewById(R.id.exifContent);
        adLarge = findViewById(R.id.adLarge);
        menuPlay = findViewById(R.id.menuPlay);
        menuDownload = findViewById(R.id.menuDownload);
        LinearLayout adView = findViewById(R.id.adView);

        progressBar = findViewById(R.id.progressBar);

        // Offline: the no-internet panel replaces the content, and no ads or data requests are
        // started.
        if (!globalUtils.isOnline()) {
            noinet.setVisibility(View.VISIBLE);
            nestedScroll.setVisibility(View.GONE);
        } else {
            globalAds.banner50(adView);
            globalAds.loadInterstitial();
            globalAds.requestNative();
            Intent intent = getIntent();
            String jsonData = intent.getStringExtra("json");
            String musicId = intent.getStringExtra("musicId");
            // Passed-in JSON wins over musicId. When both are null or empty, the error panel shows
            // instead.
            if (jsonData != null && !jsonData.isEmpty()) {
                parseJsonData(jsonData);
            } else if (musicId != null && !musicId.isEmpty()) {
                getFileData(musicId);
            } else {
                setError(res.getString(R.string.hxtrsjvgeneral_error, "Json Null Or Empty"));
            }
        }
    }

    private void getFileData(String musicId) {
        // Metadata endpoint; the id goes into the path exactly as received.
        String fourUrl = "https://api.4shared.com/v1_1/files/" + musicId + "?locale=en-US";
        new HttpRequest(this, fourUrl, new HttpRequest.Response() {
            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish(String data) {
                progressBar.setVisibility(View.GONE);
                if (data != null && !data.isEmpty()) {
                    parseJsonData(data);
                } else {
                    setError(res.getString(R.string.cbwoeview_copyright));
                }
            }
        }).execute();
    }

    /**
     * Fills the screen from one file's metadata JSON, or routes to setError on a missing id, a
     * non-MP3 type or any JSONException. All state the button handlers rely on is set here before
     * they are attached.
     */
    private void parseJsonData(String data) {
        JSONObject json;
        try {
            json = new JSONObject(data);
            // A non-null id is required, because checkDownload, getDownloadLink and the service
            // intents all match on it.
            if (json.has("id") && !json.isNull("id")) {
                // If mimeType is absent, getString throws and the catch shows the exception
                // message. Only audio/mpeg continues.
                mime = json.getString("mimeType");
                if (!StringUtils.equals(mime, "audio/mpeg")) {
                    setError(res.getString(R.string.mi0search_not_music));
                } else {
                    nestedScroll.setVisibility(View.VISIBLE);
                    String name = json.getString("name");
                    // Underscores become spaces in the display title only; fileName is built from
                    // the raw name.
                    titleName = name.replace("_", " ");
                    // Each character in the set | ? * < " : > + [ ] / ' becomes an underscore, so
                    // "a/b?.mp3" becomes "a_b_.mp3".
                    fileName = name.replaceAll("[|?*<\":>+\\[\\]/']", "_");
                    // Longer names are cut to 100 characters and get ".mp3" appended. A
                    // 120-character name becomes 104 characters, and an extension inside the kept
                    // part is left as is.
                    if (fileName.length() > 100) {
                        fileName = fileName.substring(0, 100) + ".mp3";
                    }
                    id = json.getString("id");
                    String md5 = json.getString("md5");
                    String modified = json.getString("modified");
                    if (json.has("previewUrl") && !json.isNull("previewUrl")) {
                        previewUrl = json.getString("previewUrl");
                    }
                    if (json.has("thumbnailUrl") && !json.isNull("thumbnailUrl")) {
                        thumbnailUrl = json.getString("thumbnailUrl");
                    }
                    // size, md5, modified, name and id are all required. getString or getLong
                    // throws when one is missing, and the catch reports it.
                    Long size = json.getLong("size");

                    toolbar.setTitle(titleName);
                    txtTitle.setText(titleName);

                    DateTimeZone timeZone = globalUtils.timeZone();
                    DateTimeFormatter formatter = globalUtils.formatter(timeZone);

                    // modified is parsed as an ISO-8601 string, then printed in the zone and
                    // format supplied by globalUtils.
                    DateTime datetime = new DateTime(modified, timeZone);
                    String dateoutput = formatter.print(datetime);
                    String filesize = globalUtils.readableFileSize(size);
                    // Each labelled line ends with a newline. The description, when present, is
                    // appended last without a label.
                    String infoFile = "";
                    infoFile += "Date : " + dateoutput + "\n";
                    infoFile += "Size : " + filesize + "\n";
                    infoFile += "Mime Type : " + mime + "\n";
                    infoFile += "Md5 : " + md5 + "\n";
                    if (json.has("description") && !json.isNull("description")) {
                        infoFile += json.getString("description") + "\n";
                    }
                    fileinfo.setText(infoFile);

                    adSmall.setVisibility(View.VISIBLE);
                    globalAds.fbBanner(adSmall, AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

                    // Each non-empty id3 entry becomes one "Key : value" line. The panel is shown
                    // whenever id3 exists, even if every line ends up dropped.
                    if (json.has("id3") && !json.isNull("id3")) {
                        JSONObject dataID3 = json.getJSONObject("id3");
                        exifInfo.setVisibility(View.VISIBLE);
                        String exifinfo = "";
                        Iterator<String> keys = dataID3.keys();
                        while (keys.hasNext()) {
                            String currentDynamicKey = keys.next();
                            // getString also turns non-string values into text, so a numeric
                            // bitrate of 320 arrives as "320".
                            String currentDynamicValue = dataID3.getString(currentDynamicKey);
                            if (currentDynamicValue.length() != 0) {
                                // Keys are capitalized for display, for example "artist" becomes
                                // "Artist". Only samplerate gets a custom label below.
                                String currentKey = WordUtils.capitalize(currentDynamicKey);
                                String currentValue;
                                // A bitrate of 320 is shown as "320 kbps".
                                if ("bitrate".equals(currentDynamicKey)) {
                                    currentValue = currentDynamicValue + " kbps";
                                } else {
                                    currentValue = currentDynamicValue;
                                }
                                // A year under four characters, such as "0", is blanked here, and
                                // the empty check below then drops that line.
                                if ("year".equals(currentDynamicKey) && currentDynamicValue.length() < 4) {
                                    currentValue = "";
                                }
                                if ("samplerate".equals(currentDynamicKey)) {
                                    currentKey = "Sample Rate";
                                }
                                if ("length".equals(currentDynamicKey)) {
                                    // length is read as whole seconds and passed to globalUtils
                                    // with the pattern HH:mm:ss.
                                    currentValue = globalUtils.ConvertSecondToHHMMString(Integer.parseInt(currentValue), "HH:mm:ss");
                                }
                                // This isEmpty treats null and "" alike; entries blanked above are
                                // skipped.
                                if (!TextUtils.isEmpty(currentValue)) {
                                    exifinfo += currentKey + " : " + currentValue + "\n";
                                }
                            }
                        }
                        exifContent.setText(exifinfo);
                    }

                    if (thumbnailUrl != null && !thumbnailUrl.isEmpty()) {
                        setThumb(thumbnailUrl);
                    }
                    if (previewUrl != null) {
                        menuPlay.setVisibility(View.VISIBLE);
                        menuPlay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The player opens only when showInterstitial returns false, so a
                                // click that shows an ad does nothing else.
                                if (!globalAds.showInterstitial()) {
                                    Intent intent = new Intent(context, GLiAMmVuhSwD8Ocd96.class);
                                    // checkDownload sets fileUri as a side effect, so it must run
                                    // before fileUri is read here. An existing local file is
                                    // played instead of the preview stream.
                                    if (checkDownload()) {
                                        intent.putExtra("audioUrl", fileUri);
                                        intent.putExtra("isUri", true);
                                    } else {
                                        intent.putExtra("audioUrl", previewUrl);
                                        intent.putExtra("isUri", true);
                                    }
                                    intent.putExtra("audioTitle", titleName);
                                    intent.putExtra("audioThumb", thumbnailUrl);
                                    context.startActivity(intent);
                                }
                            }
                        });
                    }
                    menuDownload.setVisibility(View.VISIBLE);
                    menuDownload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!globalAds.showInterstitial()) {
                                // With no local file, a fresh link is fetched. Otherwise the
                                // dialog gets true, the size text and the local URI, where
                                // requestDownload passes false and nulls.
                                if (!checkDownload()) {
                                    getDownloadLink();
                                } else {
                                    DownloadProgressDialog dlProgress = new DownloadProgressDialog(context, id, titleName, thumbnailUrl, true, filesize, fileUri);
                                    dlProgress.show();
                                }
                            }
                        }
                    });
                    adLarge.setVisibility(View.VISIBLE);
                    globalAds.fbBanner(adLarge, AdSize.MEDIUM_RECTANGLE, com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);
                }
            } else {
                setError(res.getString(R.string.hxtrsjvgeneral_error, "Invalid Json Data"));
            }
        } catch (JSONException e) {
            setError(res.getString(R.string.hxtrsjvgeneral_error, e.getMessage()));
        }
    }

    private void getDownloadLink() {
        // Download-link endpoint for the stored id. The body is used only when it starts with
        // "http"; any other reply just hides the progress bar, with no message.
        String fourUrl = "https://api.4shared.com/v1_2/files/" + id + "/download?locale=en-US";
        new HttpRequest(this, fourUrl, new HttpRequest.Response() {
            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish(String data) {
                progressBar.setVisibility(View.GONE);
                if (data != null && !data.isEmpty() && StringUtils.startsWith(data, "http")) {
                    downloadLinnk = data;
                    requestDownload();
                }
            }
        }).execute();
    }

    /**
     * Packs title, url, mime and filename into one JSON string extra and starts the service with
     * DOWNLOAD_START, keyed by dlid. It then shows the progress dialog for the same id. A
     * JSONException is only printed, so neither the service nor the dialog starts.
     */
    private void requestDownload() {
        try {
            JSONObject json = new JSONObject();
            json.put("title", titleName);
            json.put("url", downloadLinnk);
            json.put("mime", mime);
            json.put("filename", fileName);

            Intent intent = new Intent(context, NOeV5GsQGJM3gATVk.class);
            intent.setAction(NOeV5GsQGJM3gATVk.DOWNLOAD_START);
            intent.putExtra("dlid", id);
            intent.putExtra("data", json.toString());
            startService(intent);
            DownloadProgressDialog dlProgress = new DownloadProgressDialog(this, id, titleName, thumbnailUrl, false, null, null);
            dlProgress.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setThumb(String thumbnailUrl) {
        // Loads the thumbnail as a Bitmap with all disk caching. The listener does the layout work
        // once the bitmap is ready, and on failure it returns false so Glide's default handling
        // runs.
        Glide.with(context).load(thumbnailUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap bitmap, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // From KitKat on, the bitmap is shown as loaded. Older versions first scale it
                // with BitmapUtils.matchWidth, and the width and height checks use whichever
                // bitmap is displayed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    thumb.setImageBitmap(bitmap);
                    collapsingToolbarLayout.setTitleEnabled(true);
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // Portrait or square images (width <= height) get an app bar offset from
                    // globalUtils. It is posted to the app bar so it runs after the current layout
                    // pass, before expanding.
                    if (width <= height) {
                        appbarLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                globalUtils.setAppBarOffset(coordinatorLayout, appbarLayout);
                            }
                        });
                    }
                    appbarLayout.setExpanded(true, true);
                } else {
                    Bitmap newbitmap = new BitmapUtils(context).matchWidth(bitmap);
                    thumb.setImageBitmap(newbitmap);
                    collapsingToolbarLayout.setTitleEnabled(true);
                    int width = newbitmap.getWidth();
                    int height = newbitmap.getHeight();
                    if (width <= height) {
                        appbarLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                globalUtils.setAppBarOffset(coordinatorLayout, appbarLayout);
                            }
                        });
                    }
                    appbarLayout.setExpanded(true, true);
                }
                // The palette always uses the original bitmap, even when a scaled copy was
                // displayed.
                setPalette(bitmap);
                return false;
            }
        }).into(thumb);
    }

    /**
     * Colours the status and navigation bars with the image's muted colour, falling back to black.
     * Those window colours are set only on Lollipop and above. It then swaps colours and title as
     * the app bar collapses.
     */
    private void setPalette(Bitmap bitmap) {
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            public void onGenerated(Palette palette) {
                int defaultColor = ContextCompat.getColor(context, android.R.color.black);
                int muted = palette.getMutedColor(defaultColor);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(muted);
                    getWindow().setNavigationBarColor(muted);
                }
                appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    // -1 means the scroll range is not yet read. The first callback stores it, and
                    // it is never refreshed afterward.
                    int scrollRange = -1;
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        if (scrollRange == -1) {
                            scrollRange = appBarLayout.getTotalScrollRange();
                        }
                        // verticalOffset goes from 0 when expanded to minus the range when
                        // collapsed, so the sum is the height still open. With a range of 600, an
                        // offset of -450 gives 150, which is under 160, so the title and primary
                        // dark bars show. An offset of -400 gives 200, which hides the title and
                        // restores the muted bars.
                        if (scrollRange + verticalOffset < 160) {
                            collapsingToolbarLayout.setTitle(titleName);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.codeColorPrimaryDark));
                                getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.codeColorPrimaryDark));
                            }
                        } else {
                            collapsingToolbarLayout.setTitle(" ");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                getWindow().setStatusBarColor(muted);
                                getWindow().setNavigationBarColor(muted);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Scans every DownloadManager entry, because the query has no filter, and matches on a
     * description that contains this file's id, ignoring case. It returns true only when a
     * matching entry's local file still exists, and fileUri then holds that entry's local URI. A
     * match whose file is gone has fileUri cleared and a stop request sent, and the scan goes on.
     * A pending match with no local URI yet is skipped and left running. A null or empty cursor
     * gives false. The cursor is closed on every path.
     */
    private boolean checkDownload() {
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        Cursor cursor = downloadManager.query(query);
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                int indexId = cursor.getColumnIndex(DownloadManager.COLUMN_ID);
                long idDl = cursor.getLong(indexId);
                int descIndex = cursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION);
                String desc = cursor.getString(descIndex);
                // containsIgnoreCase returns false for a null description, so entries without one
                // are passed over.
                if (StringUtils.containsIgnoreCase(desc, id)) {
                    int uriIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                    fileUri = cursor.getString(uriIndex);
                    if (fileUri == null) {
                        // Still pending: no local file yet, so the entry is left running.
                        cursor.moveToNext();
                        continue;
                    }

                    Uri uriFile = Uri.parse(fileUri);
                    // The local URI is parsed and its path is checked directly on disk.
                    File file = new File(uriFile.getPath());
                    if (file.exists()) {
                        cursor.close();
                        return true;
                    } else {
                        // The download entry exists but its file is gone: stop it
                        fileUri = null;
                        Intent intent = new Intent(context, NOeV5GsQGJM3gATVk.class);
                        intent.setAction(NOeV5GsQGJM3gATVk.DOWNLOAD_STOP);
                        intent.putExtra("dlid", id);
                        // reqid carries the DownloadManager row id, while dlid carries this file's
                        // id.
                        intent.putExtra("reqid", idDl);
                        startService(intent);
                    }
                }
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button is always reported as handled, even when an ad was shown and the activity
        // stays open.
        boolean flag;
        switch (item.getItemId()) {
            case android.R.id.home:
                if (!globalAds.showInterstitial()) {
                    finish();
                }
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        // Ad resources are released before the superclass tears the activity down.
        globalAds.fbDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!globalAds.showInterstitial()) {
            finish();
        }
    }

    /**
     * Hides the content and shows the message in the error panel. The no-internet panel is left
     * untouched.
     */
    private void setError(String msg) {
        nestedScroll.setVisibility(View.GONE);
        layoutError.setVisibility(View.VISIBLE);
        errorInfo.setText(msg);
    }
}
