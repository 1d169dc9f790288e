package com.dormetix.Activity.AddPostForms;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetix.Adapter.AdapterImageAdded;
import com.dormetix.Adapter.VideoPackageAdapter;
import com.dormetix.CallBacks.AvailableVideoCallBack;
import com.dormetix.Interface.AvailableVideoInterface;
import com.dormetix.Models.ImageDataResponse;
import com.dormetix.Models.PackagesModel;
import com.dormetix.R;
import com.dormetix.Services.AvailablePostAndVideos;
import com.dormetix.UtilsClass.AppConstants;
import com.dormetix.UtilsClass.AppPreferences;
import com.dormetix.UtilsClass.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * AdFormBase plus what the forms with pictures and a video share (property, motor, classified, community).
 * <p>
 * Pictures: R.id.tv_AddImages opens the picker (MultiImageSelectorActivity) for up to MAX_PICTURES in all; the picks show
 * in R.id.rv_Images (the form's AdapterImageAdded, removable) and go with the post as "images": ["data:image/jpeg;base64,..."].
 * An edit form shows the ad's pictures (its "images" URLs) in R.id.rv_OldImages (its AdapterImageAdded1, removable); those
 * kept go back as "oldImages": [url], and before saving the image screen checks each of them (screenPicture: the form's
 * ValidateFormImagesWebservice, whose answer comes to validateFormImages; nudity 0 passes).
 * <p>
 * Video: R.id.tv_AddVideo asks for the videos left (AvailablePostAndVideos.checkForAvailableVideos -> availableVideo). With
 * one left the video picker opens and the video goes as "video": "data:video/...;base64,..." (its name in R.id.tv_Video);
 * with none left the answer's video packages show in R.id.rv_VideoPackages (the form's VideoPackageAdapter), and a pick
 * is paid as a package is (AppConstants.PackageId and currentAmt, Utils.callPaymentMethod).
 * <p>
 * Use: include R.layout.ad_form_media in the layout and make the adapters (one line each, {@code this} typed as the form);
 * an edit form also makes oldPictureAdapter and screenPicture, and implements AdapterImageAdded1.ClickListener and
 * ValidateFormImagesInterface (the methods are here).
 */
public abstract class MediaFormBase extends AdFormBase implements AdapterImageAdded.ClickListener, VideoPackageAdapter.PkgClickListener,
        AvailableVideoInterface {

    protected static final int MAX_PICTURES = 5;
    private static final int REQUEST_PICTURES = 41, REQUEST_VIDEO = 42;
    private final ArrayList<ImageDataResponse> pictures = new ArrayList<>(), keptPictures = new ArrayList<>();
    private final ArrayList<PackagesModel> videoPackages = new ArrayList<>();
    private RecyclerView picturesList, keptList, packagesList;
    private String video = "";
    private Uri videoUri;
    private int screening;

    protected abstract RecyclerView.Adapter<?> pictureAdapter(ArrayList<ImageDataResponse> list);

    protected abstract RecyclerView.Adapter<?> videoPackageAdapter(ArrayList<PackagesModel> list);

    /** Edit forms: AdapterImageAdded1 over the ad's pictures. */
    protected RecyclerView.Adapter<?> oldPictureAdapter(ArrayList<ImageDataResponse> list) {
        return null;
    }

    /** Edit forms: starts ValidateFormImagesWebservice on the url. */
    protected void screenPicture(String url) {
    }

    @Override
    protected void setUpForm() {
        picturesList = list(R.id.rv_Images, pictureAdapter(pictures), LinearLayoutManager.HORIZONTAL);
        keptList = list(R.id.rv_OldImages, oldPictureAdapter(keptPictures), LinearLayoutManager.HORIZONTAL);
        packagesList = list(R.id.rv_VideoPackages, videoPackageAdapter(videoPackages), LinearLayoutManager.VERTICAL);
        super.setUpForm();
        findViewById(R.id.tv_AddImages).setOnClickListener(v -> {
            int left = MAX_PICTURES - pictures.size() - keptPictures.size();
            if (left <= 0) {
                Toast.makeText(this, "You can add up to " + MAX_PICTURES + " pictures", Toast.LENGTH_SHORT).show();
            } else {
                startActivityForResult(new Intent(this, MultiImageSelectorActivity.class)
                        .putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true)
                        .putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, left)
                        .putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI), REQUEST_PICTURES);
            }
        });
        findViewById(R.id.tv_AddVideo).setOnClickListener(v -> AvailablePostAndVideos.checkForAvailableVideos(this, userId, countryFlag,
                languageFlag, new AvailableVideoCallBack(this)));
    }

    private RecyclerView list(int id, RecyclerView.Adapter<?> adapter, int orientation) {
        RecyclerView list = findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this, orientation, false));
        list.setAdapter(adapter);
        return list;
    }

    /** The ad's pictures, kept unless removed. */
    @Override
    protected void fill() throws JSONException {
        super.fill();
        JSONArray images = ad.optJSONArray("images");
        for (int i = 0; images != null && i < images.length(); i++) {
            ImageDataResponse picture = new ImageDataResponse();
            picture.setImagePath(images.getString(i));
            keptPictures.add(picture);
        }
        keptList.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICTURES) {
            for (String path : data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT)) {
                ImageDataResponse picture = new ImageDataResponse();
                picture.setImagePath(path);
                picture.setBitmap(decode(path));
                if (picture.getBitmap() != null) {
                    pictures.add(picture);
                }
            }
            picturesList.getAdapter().notifyDataSetChanged();
        } else if (requestCode == REQUEST_VIDEO && data.getData() != null) {
            try {
                byte[] bytes = read(data.getData());
                String mime = getContentResolver().getType(data.getData());
                video = "data:" + (mime == null ? "video/mp4" : mime) + ";base64," + Base64.encodeToString(bytes, Base64.NO_WRAP);
                videoUri = data.getData();
                ((TextView) findViewById(R.id.tv_Video)).setText(displayName(videoUri, videoUri.getLastPathSegment()));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** The picture at most 1280 px on its longer side. */
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1280);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The pictures and the video join the request; an edit form has its kept pictures screened before it saves. */
    @Override
    protected void bodyReady() {
        JSONArray images = new JSONArray(), kept = new JSONArray();
        for (ImageDataResponse picture : pictures) {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            picture.getBitmap().compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            images.put("data:image/jpeg;base64," + Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
        }
        for (ImageDataResponse picture : keptPictures) {
            kept.put(picture.getImagePath());
        }
        try {
            postBody.put("images", images).put("oldImages", kept).put("video", video);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        screening = keptPictures.size();
        if (screening == 0) {
            super.bodyReady();
        }
        for (ImageDataResponse picture : keptPictures) {
            screenPicture(AppConstants.Validate_Images_API1 + Uri.encode(picture.getImagePath()));
        }
    }

    /** The image screen's answer for one kept picture (XML; null when it failed): when all passed, the ad is saved. */
    public void validateFormImages(String response) {
        if (screening == 0) {
            return; // an earlier answer stopped the save
        }
        Matcher nudity = Pattern.compile("<nudity>(\\d+)</nudity>").matcher(response == null ? "" : response);
        String found = nudity.find() ? nudity.group(1) : "";
        if (found.equals("0")) {
            if (--screening == 0) {
                super.bodyReady();
            }
        } else {
            screening = 0;
            submitAdd.setVisibility(View.VISIBLE);
            Toast.makeText(this, found.isEmpty() ? getString(R.string.please_try_again) : "A picture is not allowed!", Toast.LENGTH_SHORT).show();
        }
    }

    /** The picked pictures' and video's places instead of their content, as AddJobForm hands over its CV. */
    @Override
    protected String handOffJson() {
        JSONArray paths = new JSONArray();
        for (ImageDataResponse picture : pictures) {
            paths.put(picture.getImagePath());
        }
        try {
            return new JSONObject(postBody.toString()).put("images", paths).put("video", videoUri == null ? "" : videoUri.toString()).toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return postBody.toString();
        }
    }

    /** Videos left: the video picker; none left: the video packages; "Error" (or no answer): please_try_again. */
    @Override
    public void availableVideo(String response) {
        try {
            JSONObject answer = new JSONObject(response);
            if (answer.getString("status").equals("success")) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), REQUEST_VIDEO);
                return;
            }
            AvailablePostAndVideos.videoPackages(answer, videoPackages);
            packagesList.getAdapter().notifyDataSetChanged();
            packagesList.setVisibility(View.VISIBLE);
            Toast.makeText(this, "No videos left: choose a video package", Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            Toast.makeText(this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
        }
    }

    /** A video package is bought as a package is. */
    @Override
    public void onPkgClick(int pos, String userId, String packageId, String packagePrice) {
        AppConstants.PackageId = packageId;
        AppConstants.currentAmt = packagePrice;
        new AppPreferences().setPreferences(this, AppConstants.PackageJobsJSON, "");
        Utils.callPaymentMethod(this, packagePrice);
    }

    /** A picture was removed (the adapters take it out of the list themselves). */
    @Override
    public void onItemClick(int remaining) {
    }

    /** A picture was tapped. */
    @Override
    public void onItemClick1(int position) {
    }
}
