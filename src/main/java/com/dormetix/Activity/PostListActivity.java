/*
 * Lists the posts uploaded with a sheet for one category and lets the user add pictures and a
 * video to one of them. onCreate wires four lists to adapters that share this activity's lists,
 * then loadPosts fills posts and keeps the raw rows so a tap can read the same row's id and
 * images. A tap fills the edit panel and sets current. pickImages and checkVideos start pickers
 * whose results land in onActivityResult, and upload sends the kept and new pictures and the video
 * for current. After a successful upload, upload screens the returned pictures, clears current and
 * reloads the list.
 */
package com.dormetix.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.dormetix.Adapter.AdapterImageAdded;
import com.dormetix.Adapter.ExcelImageAdpater;
import com.dormetix.Adapter.PostListAdapter;
import com.dormetix.Adapter.VideoPackageAdapter;
import com.dormetix.CallBacks.ValidateFormImageCallBack;
import com.dormetix.Interface.ValidateFormImagesInterface;
import com.dormetix.Models.ImageDataResponse;
import com.dormetix.Models.PackagesModel;
import com.dormetix.Models.PostListModel;
import com.dormetix.R;
import com.dormetix.Services.AvailablePostAndVideos;
import com.dormetix.Services.RequestGenerator;
import com.dormetix.Services.ResponseListener;
import com.dormetix.Services.ValidateFormImagesWebservice;
import com.dormetix.UtilsClass.AppConstants;
import com.dormetix.UtilsClass.AppPreferences;
import com.dormetix.UtilsClass.PathUtil;
import com.dormetix.UtilsClass.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * The posts uploaded with a sheet, of the category in the extra "Flag". A row's Edit shows its pictures and adds
 * new ones (up to five a post) and a video, or, with no videos left, the video packages to buy.
 */
public class PostListActivity extends AppCompatActivity implements PostListAdapter.ClickListener, AdapterImageAdded.ClickListener, VideoPackageAdapter.PkgClickListener, ValidateFormImagesInterface, ExcelImageAdpater.ClickListener {

    /**
     * Request codes tell the picture picker's result from the video picker's in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGES = 2;
    private static final int REQUEST_PICK_VIDEO = 4;
    /**
     * Cap on stored plus new pictures per post, enforced only by pickImages when it sets how many
     * the picker may return.
     */
    private static final int IMAGE_SELECTION_LIMIT = 5;

    /**
     * videoPath is "" when no video is chosen; upload then sends an empty "video" field.
     */
    private String flag, userId, countryFlag, languageFlag, videoPath = "";
    /**
     * Raw rows of the last listing, index-aligned with posts, so a tapped position reads its id
     * and images here.
     */
    private JSONArray rows = new JSONArray();
    /**
     * The row being edited; null means no edit panel is open, and upload does nothing.
     */
    private JSONObject current;
    private final ArrayList<PostListModel> posts = new ArrayList<>();
    /**
     * Both lists are handed to their adapters, so they must be changed in place (clear and add),
     * never reassigned.
     */
    private final ArrayList<ImageDataResponse> storedImages = new ArrayList<>(), newImages = new ArrayList<>();
    private final ArrayList<PackagesModel> videoPackages = new ArrayList<>();
    private PostListAdapter postListAdapter;
    private ExcelImageAdpater storedAdapter;
    private AdapterImageAdded newAdapter;
    private VideoPackageAdapter videoPackageAdapter;
    private View ll_Edit, tv_EmptyText;
    private TextView tv_EditTitle, tv_Video;
    private RecyclerView rv_VideoPackages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_list);
        AppPreferences appPreferences = new AppPreferences();
        userId = appPreferences.getPreferences(this, "userId");
        countryFlag = appPreferences.getPreferencesCountry(this, "country_flag");
        languageFlag = appPreferences.getPreferencesCountry(this, "language");
        // Must be set: loadPosts calls methods on it and would throw on null.
        flag = getIntent().getStringExtra("Flag");

        ((TextView) findViewById(R.id.toolbar_title)).setText("Uploaded Posts");
        findViewById(R.id.img_Back).setOnClickListener(v -> onBackPressed());
        ll_Edit = findViewById(R.id.ll_Edit);
        tv_EmptyText = findViewById(R.id.tv_EmptyText);
        tv_EditTitle = findViewById(R.id.tv_EditTitle);
        tv_Video = findViewById(R.id.tv_Video);
        rv_VideoPackages = findViewById(R.id.rv_VideoPackages);

        postListAdapter = new PostListAdapter(this, posts, this);
        storedAdapter = new ExcelImageAdpater(this, storedImages, this);
        newAdapter = new AdapterImageAdded(this, newImages, this);
        videoPackageAdapter = new VideoPackageAdapter(this, videoPackages, this);
        list(R.id.rv_PostList, postListAdapter, RecyclerView.VERTICAL);
        list(R.id.rv_StoredImages, storedAdapter, RecyclerView.HORIZONTAL);
        list(R.id.rv_NewImages, newAdapter, RecyclerView.HORIZONTAL);
        list(R.id.rv_VideoPackages, videoPackageAdapter, RecyclerView.VERTICAL);

        findViewById(R.id.btn_AddImages).setOnClickListener(v -> pickImages());
        findViewById(R.id.btn_AddVideo).setOnClickListener(v -> checkVideos());
        findViewById(R.id.btn_Upload).setOnClickListener(v -> upload());
        // The first listing request starts as soon as the views and adapters exist.
        loadPosts();
    }

    private void list(int id, RecyclerView.Adapter<?> adapter, int orientation) {
        RecyclerView recyclerView = findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, orientation, false));
        recyclerView.setAdapter(adapter);
    }

    private void post(String service, JSONObject body, ResponseListener listener) {
        // Every request goes to a URL built from the service name plus the stored language and
        // country.
        RequestGenerator.makePostRequest(this, AvailablePostAndVideos.url(this, service, languageFlag, countryFlag), body, true, listener);
    }

    /**
     * Shared reply handling: a failed request shows a retry toast and an empty body is ignored, so
     * answer only runs with a parsed object.
     */
    private abstract class Answer implements ResponseListener {
        @Override
        public void onError(VolleyError error) {
            Toast.makeText(PostListActivity.this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(String result) throws JSONException {
            if (!result.equals("")) {
                // A body that is not a JSON object throws here, and answer is not called.
                answer(new JSONObject(result));
            }
        }

        abstract void answer(JSONObject object) throws JSONException;
    }

    private void loadPosts() {
        // Flags starting with "Properties" pick the property service; "Motors" and "Classifieds"
        // pick their own, and any other flag falls to communities.
        String service = flag.startsWith("Properties") ? AppConstants.PostListingDataProperty : flag.equals("Motors") ? AppConstants.PostListingDataMotors
                : flag.equals("Classifieds") ? AppConstants.PostListingDataClassifieds : AppConstants.PostListingDataCommunities;
        try {
            // "type" tells property sale from rent
            post(service, new JSONObject().put("userId", userId).put("type", flag.replace("Properties", "")), new Answer() {
                @Override
                void answer(JSONObject object) throws JSONException {
                    // rows is replaced before posts is rebuilt, so the two stay the same length
                    // and order.
                    rows = object.getJSONArray("data");
                    posts.clear();
                    for (int i = 0; i < rows.length(); i++) {
                        PostListModel model = new PostListModel();
                        model.setTitle(rows.getJSONObject(i).getString("title"));
                        model.setPrice(rows.getJSONObject(i).getString("price"));
                        model.setImgCount(rows.getJSONObject(i).getString("imageCount"));
                        posts.add(model);
                    }
                    postListAdapter.notifyDataSetChanged();
                    // The empty text shows only when the server returned no rows.
                    tv_EmptyText.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClickListener(int position) {
        // A negative position is ignored, so the panel keeps its previous row.
        if (position < 0) {
            return;
        }
        try {
            // If any key is missing, the rest of this block is skipped but the panel still opens
            // with whatever was filled.
            current = rows.getJSONObject(position);
            tv_EditTitle.setText(current.getString("title"));
            storedImages.clear();
            for (int i = 0; i < current.getJSONArray("images").length(); i++) {
                ImageDataResponse image = new ImageDataResponse();
                image.setImagePath(current.getJSONArray("images").getString(i));
                storedImages.add(image);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Pictures, video and package list from a previous row are cleared so none carries over to
        // this one.
        newImages.clear();
        videoPath = "";
        tv_Video.setText("");
        rv_VideoPackages.setVisibility(View.GONE);
        storedAdapter.notifyDataSetChanged();
        newAdapter.notifyDataSetChanged();
        ll_Edit.setVisibility(View.VISIBLE);
    }

    private void pickImages() {
        // For example, 3 stored and 1 new picture leave 1, so the picker allows one more; 5 or
        // more shows the toast instead.
        int left = IMAGE_SELECTION_LIMIT - storedImages.size() - newImages.size();
        if (left <= 0) {
            Toast.makeText(this, "A post has at most " + IMAGE_SELECTION_LIMIT + " pictures", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, left);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
        startActivityForResult(intent, REQUEST_PICK_IMAGES);
    }

    /** With a video left, the video picker; else the video packages to buy. */
    private void checkVideos() {
        try {
            post(AppConstants.Check_Remaining_Videos, new JSONObject().put("userId", userId), new Answer() {
                @Override
                void answer(JSONObject object) throws JSONException {
                    // A "success" status means a video is still left and opens any video the
                    // system offers; anything else is read as a package list.
                    if (object.getString("status").equals("success")) {
                        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), REQUEST_PICK_VIDEO);
                        return;
                    }
                    Toast.makeText(PostListActivity.this, "No videos left: choose a video package", Toast.LENGTH_SHORT).show();
                    // The packages are read from this same reply into videoPackages and shown
                    // under the panel.
                    AvailablePostAndVideos.videoPackages(object, videoPackages);
                    videoPackageAdapter.notifyDataSetChanged();
                    rv_VideoPackages.setVisibility(View.VISIBLE);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPkgClick(int pos, String userId, String packageId, String packagePrice) {
        // The chosen package id and price go into static fields, and PackageJobsJSON is emptied
        // before payment starts.
        AppConstants.PackageId = packageId;
        AppConstants.currentAmt = packagePrice;
        new AppPreferences().setPreferences(this, AppConstants.PackageJobsJSON, "");
        Utils.callPaymentMethod(this, packagePrice);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one with no data changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK_IMAGES) {
            // Picked paths are appended after any earlier ones; the picker limit set in pickImages
            // keeps the total at or below five.
            for (String path : data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT)) {
                ImageDataResponse image = new ImageDataResponse();
                image.setImagePath(path);
                newImages.add(image);
            }
            newAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_PICK_VIDEO) {
            try {
                videoPath = PathUtil.getPath(this, data.getData());
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            // An unresolved path becomes "", so the label below shows an empty name and upload
            // sends no video.
            if (videoPath == null) {
                videoPath = "";
            }
            tv_Video.setText(new File(videoPath).getName());
        }
    }

    /** The post's pictures (those kept by URL, new ones as data URLs) and the video go to the server. */
    private void upload() {
        // Only runs after a row was tapped.
        if (current == null) {
            return;
        }
        try {
            JSONArray oldImages = new JSONArray(), images = new JSONArray();
            for (ImageDataResponse image : storedImages) {
                // Stored pictures are sent back as the paths the server gave, telling it which to
                // keep.
                oldImages.put(image.getImagePath());
            }
            for (ImageDataResponse image : newImages) {
                // Each new picture is read whole into memory and sent as a JPEG data URL; an
                // unreadable file aborts the whole upload before any request is made.
                images.put("data:image/jpeg;base64," + base64(image.getImagePath()));
            }
            JSONObject body = new JSONObject().put("userId", userId).put("id", current.getString("id")).put("oldImages", oldImages)
                    .put("images", images).put("video", videoPath.isEmpty() ? "" : "data:video/mp4;base64," + base64(videoPath));
            post(AppConstants.Upload_Images_And_Videos, body, new Answer() {
                @Override
                void answer(JSONObject object) throws JSONException {
                    Toast.makeText(PostListActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    // The server's message is shown either way, but only a "success" reply screens
                    // pictures, closes the panel and reloads.
                    if (!object.getString("status").equals("success")) {
                        return;
                    }
                    // the new pictures are screened once the server serves them
                    JSONArray added = object.getJSONArray("images");
                    for (int i = 0; i < added.length(); i++) {
                        // Each returned picture URL is encoded and appended to the screening API;
                        // each result arrives in validateFormImages.
                        new ValidateFormImagesWebservice(PostListActivity.this, AppConstants.Validate_Images_API1 + Uri.encode(added.getString(i)),
                                new ValidateFormImageCallBack(PostListActivity.this)).execute();
                    }
                    current = null;
                    ll_Edit.setVisibility(View.GONE);
                    // Reloading refreshes picture counts and drops the closed row from current.
                    loadPosts();
                }
            });
        } catch (JSONException | IOException e) {
            Toast.makeText(this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the whole file in 8 KB chunks and returns it as one Base64 string; NO_WRAP keeps line
     * breaks out of the JSON value.
     */
    private static String base64(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    // The picture lists are shared with their adapters, which remove a picture themselves.
    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onItemClick1(int position) {
    }

    @Override
    public void validateFormImages(String response) {
        // A reply without the exact "<nudity>0</nudity>" tag triggers the warning; a null or empty
        // reply shows nothing.
        if (response != null && !response.isEmpty() && !response.contains("<nudity>0</nudity>")) {
            Toast.makeText(this, "Images contains profanity data!", Toast.LENGTH_SHORT).show();
        }
    }
}
