// Stand-in for the multi-image picker library: lists the device's images (MediaStore) and returns the picked paths.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MultiImageSelectorActivity extends Activity {
    /** boolean; kept only: this stand-in offers no camera. */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    /** int, the most images that may be picked. */
    public static final String EXTRA_SELECT_COUNT = "select_count";
    /** int, MODE_SINGLE (a tap returns that image) or MODE_MULTI (tick, then Done). */
    public static final String EXTRA_SELECT_MODE = "select_mode";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    /** Result: ArrayList of String, the picked images' file paths. */
    public static final String EXTRA_RESULT = "select_result";

    private final ArrayList<String> picked = new ArrayList<>();
    private int maxCount;
    private Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        boolean single = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_SINGLE;

        List<String> images = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) images.add(cursor.getString(0));
            cursor.close();
        }

        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, 0, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return row(getItem(position), single);
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            String path = images.get(position);
            if (single) {
                picked.add(path);
                finishWithResult();
            } else {
                // Past the limit a tap on an unticked image is silently ignored here, whereas the
                // library's picker shows a toast saying the most images are already picked.
                if (!picked.remove(path) && picked.size() < maxCount) picked.add(path);
                ((CheckBox) view.getTag()).setChecked(picked.contains(path));
                updateDone();
            }
        });

        done = new Button(this);
        done.setOnClickListener(v -> finishWithResult());
        updateDone();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (images.isEmpty()) {
            TextView none = new TextView(this);
            none.setText("No images on this device");
            root.addView(none);
        }
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        if (!single) root.addView(done);
        setContentView(root);
    }

    /** A row: thumbnail, file name and, in multi mode, a tick box. */
    private View row(String path, boolean single) {
        LinearLayout row = new LinearLayout(this);
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        ImageView thumb = new ImageView(this);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumb.setImageBitmap(thumbnail(path, size));
        row.addView(thumb, new LinearLayout.LayoutParams(size, size));
        CheckBox box = new CheckBox(this);
        box.setText(new File(path).getName());
        box.setChecked(picked.contains(path));
        box.setClickable(false);
        box.setFocusable(false);
        if (single) box.setButtonDrawable(null);
        row.addView(box);
        row.setTag(box);
        return row;
    }

    private static Bitmap thumbnail(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / size);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private void updateDone() {
        done.setText("Done (" + picked.size() + "/" + maxCount + ")");
    }

    private void finishWithResult() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, new ArrayList<>(picked)));
        finish();
    }
}
