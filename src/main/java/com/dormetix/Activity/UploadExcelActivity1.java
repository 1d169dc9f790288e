/*
 * Lets a user fetch a sample spreadsheet for one listing category, pick an Excel file from device
 * storage, have the server validate it, and then submit it for saving. The "flag" intent extra
 * picks the toolbar title, the sample file address, the type value sent to the server and the
 * local name of the downloaded sample. The Save button's text works as a two-step switch: while it
 * reads the validate string, a press uploads the file for validation, and a successful answer
 * stores the returned link and changes the text to save. The next press posts that link with
 * device details to a category-specific save service. Permission results are routed by request
 * code to either the sample download or the document picker, and static helpers keep one shared,
 * counted progress dialog that the save response cancels.
 */
package com.dormetix.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.dormetix.R;
import com.dormetix.Services.RequestGenerator;
import com.dormetix.Services.ResponseListener;
import com.dormetix.UtilsClass.AppPreferences;
import com.dormetix.UtilsClass.PathUtil;
import com.dormetix.UtilsClass.UploadMultipart;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every click is handled in onClick by comparing the clicked view with the stored view fields.
 */
public class UploadExcelActivity1 extends AppCompatActivity implements View.OnClickListener{

    private ImageView img_Back;
    private TextView tv_SampleFile,tv_FilePath,btn_Close,btn_Save;
    private Button btn_ChooseFile;
    private TextView title_toolbar;
    /**
     * countryFlag and languageFlag are read from preferences in init and sent as lang and country
     * query values on both the validate and save requests.
     */
    private String countryFlag,page,languageFlag;
    /**
     * flagsCurent keeps the raw intent extra, used later for navigation and the sample file name;
     * flag keeps the server-side type value mapped from it in onCreate.
     */
    String flagsCurent,flag;
    private ProgressBar progressBar;
    /**
     * Set to "Yes" when validation answers "subscribe"; being static, the value outlives this
     * activity instance for the rest of the process.
     */
    public static String subcribeFlag="No";
    private String finalAmount;

    String userId;
    String strBase64="",extension="";
    AppPreferences appPreferences;


    /**
     * Request code whose permission result opens the document picker.
     */
    private static final int PERMISSIONS_MULTIPLE_REQUEST = 555;
    /**
     * Request code whose activity result carries the picked spreadsheet.
     */
    private static final int REQUEST_CODE_DOC = 83;
    /**
     * Request code whose permission result starts the sample download.
     */
    private static final int REQUEST_GALLERY_PERMISSION = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_excel1);

        appPreferences = new AppPreferences();
        userId = appPreferences.getPreferences(this,"userId");

        // Each recognised extra sets flag, the title and the sample address together; "Job
        // Seekers" maps to "jobSeeker" while "Job Provider" keeps its own text, and both share the
        // jobs sample. Only the Communities test ignores case. If no branch matches, flag stays
        // null and the static file_url keeps any value set earlier.
        flagsCurent =getIntent().getStringExtra("flag");
        title_toolbar=findViewById(R.id.toolbar_title);
        if (flagsCurent.toString().equals("PropertiesSale"))
        {
            flag = "Sale";
            title_toolbar.setText(getString(R.string.upload_prop_sale_excel));
            file_url = "https://www.files-host.example/appservice4.8.0/samples/Properties.xlsx";
        }
        else if (flagsCurent.toString().equals("PropertiesRent"))
        {
            flag = "Rent";
            title_toolbar.setText(getString(R.string.upload_prop_rent_excel));
            file_url = "https://www.files-host.example/appservice4.8.0/samples/Properties.xlsx";
        }
        else  if ((flagsCurent.toString().equals("Motors")))
        {
            flag = "Motors";
            title_toolbar.setText(getString(R.string.motorExcel));
            file_url = "https://www.files-host.example/appservice4.8.0/samples/Motors.xlsx";
        }
        else if ((flagsCurent.toString().equals("Job Seekers")))
        {
            flag = "jobSeeker";
            title_toolbar.setText(getString(R.string.motorJob));
            file_url = "https://www.files-host.example/appservice4.8.0/samples/jobs.xlsx";
        }
        else if ((flagsCurent.toString().equals("Job Provider")))
        {
            flag = "Job Provider";
            title_toolbar.setText(getString(R.string.motorJob));
            file_url = "https://www.files-host.example/appservice4.8.0/samples/jobs.xlsx";
        }
        else if ((flagsCurent.equals("Classifieds")))
        {
            flag = "Classifieds";
            title_toolbar.setText(getString(R.string.classifiedsExcel));
            file_url = "https://www.files-host.example/appservice4.8.0/samples/classifiedsExcel.xlsx";
        }
        else if ((flagsCurent.equalsIgnoreCase("Communities")))
        {
            flag = "Communities";
            title_toolbar.setText(getString(R.string.communityExcel));
            file_url = "https://www.files-host.example/appservice4.8.0/samples/communities.xlsx";
        }


        // Replaces this thread's StrictMode policy with one that permits everything, so no
        // StrictMode penalty fires for disk or network work done on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        init();
    }

    private void init() {
        progressBar=new ProgressBar(this,null,android.R.attr.progressBarStyleLarge);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);

        img_Back=findViewById(R.id.img_Back);
        tv_SampleFile=findViewById(R.id.tv_SampleFile);
        tv_FilePath=findViewById(R.id.tv_FilePath);
        btn_ChooseFile=findViewById(R.id.btn_ChooseFile);
        btn_Close=findViewById(R.id.btn_Close);
        btn_Save=findViewById(R.id.btn_Save);
        img_Back.setOnClickListener(this);
        tv_SampleFile.setOnClickListener(this);
        btn_ChooseFile.setOnClickListener(this);
        btn_Close.setOnClickListener(this);
        btn_Save.setOnClickListener(this);

        // Both values come from the country preference store, not the general one used for userId.
        countryFlag=appPreferences.getPreferencesCountry(this,"country_flag");
        languageFlag=appPreferences.getPreferencesCountry(this,"language");
    }

    @Override
    public void onClick(View v) {
        // The tests are separate ifs rather than else-ifs; since each is an identity check against
        // a different view, at most one branch runs per click.
        if (v==img_Back)
        {
            onBackPressed();
        }
        if (v==tv_SampleFile)
        {
            // When the permission is missing, a request is raised and the download starts later
            // from onRequestPermissionsResult if it is granted.
            if (checkGalleryPermission())
            {
                new DownloadFileFromURL().execute(file_url);
            }
        }
        if (v==btn_ChooseFile)
        {
            // Picking a file always resets Save to the validate step, so a newly chosen file must
            // pass validation before it can be saved.
            btn_Save.setText(getString(R.string.validate));
            checkPermission();
        }
        if(v==btn_Close)
        {
            // Only the displayed path is cleared; filePath keeps its value, but the empty text
            // blocks both Save branches because they test the text.
            tv_FilePath.setText("");
        }
        if (v==btn_Save)
        {
            // The button text is the only state telling the two steps apart; for example, after a
            // successful validation the text is the save string, so this test fails and the else
            // branch saves.
            if(btn_Save.getText().toString().equals(getString(R.string.validate)))
            {
                if (tv_FilePath.getText().toString().equals(""))
                {
                    Toast.makeText(getApplicationContext(),"Please Select File!",Toast.LENGTH_SHORT).show();

                }
                else if(tv_FilePath.getText().toString().contains(".xlsx")|| (tv_FilePath.getText().toString().contains(".xls")))
                {
                    // Validation uploads the filePath field, not the displayed text.
                    validateExcelFile(userId,filePath);
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Please Select Excel File only!",Toast.LENGTH_SHORT).show();

                }

            }
            else
            {
                if (tv_FilePath.getText().toString().equals(""))
                {
                    Toast.makeText(getApplicationContext(),"Please Select File!",Toast.LENGTH_SHORT).show();
                }
                else if(tv_FilePath.getText().toString().contains(".xlsx") || (tv_FilePath.getText().toString().contains(".xls")))
                {
                    // Saving sends the link stored by the last successful validation, not the file
                    // itself.
                    saveFile();
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Please Select Excel File only!",Toast.LENGTH_SHORT).show();

                }

            }

        }
    }



    /**
     * Avoids repeating the maker name when the model already starts with it; the prefix test is
     * case-sensitive. Example: maker "acme" with model "acme x1" gives "Acme X1", while model "Z
     * 5" gives "Acme Z 5".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    /**
     * Uppercases the first letter of each whitespace-separated word and leaves other characters as
     * they are; null or empty input is returned unchanged. Because the flag stays set until a
     * letter is seen, "1abc def" becomes "1Abc Def".
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }

    /**
     * Builds the save request body from the user id, the validation link, the mapped type and
     * device details, picks the service by type and posts it; a JSONException while building the
     * body is only printed.
     */
    private void saveFile(){
        try {
            final WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // getIpAddress returns the address packed into an int, so this sends its decimal form,
            // not a dotted address.
            String ipAddress = String.valueOf(manager.getConnectionInfo().getIpAddress());
            String Wifimac = manager.getConnectionInfo().getMacAddress();

            String deviceinfo = android.os.Build.MODEL;
            String mManufacturer = android.os.Build.MANUFACTURER;
            JSONObject object = new JSONObject();
            object.put("userId", userId);

            object.put("link", link);
            object.put("type", flag);
            object.put("deviceType", "android");
            object.put("ip", ipAddress);
            object.put("mac", Wifimac);
            object.put("device_model", deviceinfo);
            object.put("device_manufacturer", mManufacturer);

            String url ;

            // Example: flag "jobSeeker" and flag "Job Provider" both reach the jobs service, while
            // "Sale" and "Rent" match no branch and use the generic entry service.
            if (flag.equalsIgnoreCase("Motors")) {
                url = "https://203.0.113.10/appservice4.8.0/excelUpload.php?servicename=exceluploadMotors&lang=" + languageFlag + "&country=" + countryFlag;
            }
            else if (flag.equalsIgnoreCase("Classifieds")) {
                url = "https://203.0.113.10/appservice4.8.0/excelUpload.php?servicename=exceluploadClassifieds&lang=" + languageFlag + "&country=" + countryFlag;
            }
            else if (flag.equalsIgnoreCase("Communities")) {
                url = "https://203.0.113.10/appservice4.8.0/excelUpload.php?servicename=exceluploadCommunities&lang=" + languageFlag + "&country=" + countryFlag;
            }
            else if (flag.equalsIgnoreCase("Job Provider") || (flag.equalsIgnoreCase("jobSeeker"))) {
                url = "https://203.0.113.10/appservice4.8.0/excelUpload.php?servicename=exceluploadJobs&lang=" + languageFlag + "&country=" + countryFlag;
            }
            else {
                url = "https://203.0.113.10/appservice4.8.0/excelUpload.php?servicename=uploadexcelentry&lang=" + languageFlag + "&country=" + countryFlag;
            }

            Log.e("SaveExcel Req",object.toString() + " "+url);
            {
                RequestGenerator.makePostRequest(this, url, object, true, new ResponseListener() {
                    @Override
                    public void onError(VolleyError error) {
                        // Any Volley error, whatever its cause, shows this same fixed message.
                        Toast.makeText(getApplicationContext(), "Duplicate Entries!!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String result) throws JSONException {
                        // An empty response is ignored without feedback; a missing "status" key
                        // makes getString throw out of onSuccess, which declares JSONException.
                        if (!result.equals(""))
                        {

                            Log.e("SaveExcel Res",result);
                            JSONObject mainObject = new JSONObject(result);
                            String status=mainObject.getString("status");

                            if(status.equals("success")) {
                                // The shared progress dialog is cancelled before the toast and
                                // navigation on both the success and the failure path.
                                UploadExcelActivity1.cancelProgressDialog();

                                // Job categories return to HomeActivity; every other category
                                // opens PostListActivity with the same raw extra under "Flag".
                                // finish removes this screen from the back stack either way.
                                if (flagsCurent.equalsIgnoreCase("Job Provider") || (flagsCurent.equalsIgnoreCase("Job Seekers")))
                                {
                                    Toast.makeText(getApplicationContext(), "Excel saved successfuly!", Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                                    finish();
                                }
                                else
                                {
                                    Toast.makeText(getApplicationContext(), "Excel saved successfuly!", Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(getApplicationContext(), PostListActivity.class)
                                            .putExtra("Flag", flagsCurent));
                                    finish();
                                }
                            }
                            else {
                                UploadExcelActivity1.cancelProgressDialog();
                                // On a non-success answer the status text itself is shown as the
                                // message.
                                Toast.makeText(getApplicationContext(), status, Toast.LENGTH_SHORT).show();

                            }

                        }
                    }
                });
            }
        }catch (JSONException exp) { exp.printStackTrace(); }
    }

    /**
     * Collects each entry of the permissions array that is not yet granted and requests them
     * together; returns true only when nothing is missing, and false after raising a request whose
     * answer arrives in onRequestPermissionsResult.
     */
    private boolean checkGalleryPermission() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_GALLERY_PERMISSION);
            return false;
        }
        return true;
    }

    /**
     * Routes the permission answer by request code: the gallery code resumes the sample download,
     * the multiple-request code opens the document picker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GALLERY_PERMISSION:
                // Only the first result is read; both requests ask for a single permission, so it
                // is the one that matters.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new DownloadFileFromURL().execute(file_url);

                } else {
                    Toast.makeText(this, "To download sample file, please allow permission access.", Toast.LENGTH_SHORT).show();
                }
                break;

            case PERMISSIONS_MULTIPLE_REQUEST:
                // A denial here does nothing and shows no message, unlike the sample download
                // branch.
                if (grantResults.length > 0) {
                    boolean writeExternalStorage = grantResults[0] == PackageManager.PERMISSION_GRANTED ? true : false;
                    if (writeExternalStorage) {
                        browseDocuments();
                    }
                }
                break;
        }
    }

    /**
     * Showing Dialog
     * */
    private ProgressDialog pDialog;
    /**
     * Identifier used with showDialog and dismissDialog for the download progress dialog.
     */
    public static final int progress_bar_type = 0;
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type:
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Downloading file. Please wait...");
                pDialog.setIndeterminate(false);
                // A maximum of 100 lets the progress value be a percentage.
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(true);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

    /**
     * Set from the picker result and passed to validation.
     */
    String filePath="";
    /**
     * Static, so the sample address set by the latest onCreate is shared by every instance.
     */
    private static String file_url;
    /**
     * Filled by a successful validation and sent by saveFile.
     */
    String link="";

    private void browseDocuments() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");

        String[] mimeTypes = {"application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivityForResult(intent, REQUEST_CODE_DOC);
    }
    /**
     * Permissions checked by checkGalleryPermission before the sample download.
     */
    String[] permissions = new String[]{
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Opens the picker at once when storage write access is held; otherwise both rationale
     * branches issue the same request, answered under PERMISSIONS_MULTIPLE_REQUEST.
     */
    private void checkPermission() {

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSIONS_MULTIPLE_REQUEST);
            } else {
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSIONS_MULTIPLE_REQUEST);
            }
        } else {
            browseDocuments();
        }
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_DOC:
                if (resultCode == RESULT_OK) {
                    // The content URI is turned into a file path for the multipart upload; if
                    // PathUtil throws, filePath keeps its previous value and that value is shown.
                    Uri uri = data.getData();

                    try {
                        filePath = PathUtil.getPath(this,uri);
                    } catch (URISyntaxException exp) {
                        exp.printStackTrace();
                    }
                    tv_FilePath.setText(filePath);
                    // Tints Save with the rednew colour once a file has been chosen.
                    btn_Save.setBackgroundTintList(ContextCompat.getColorStateList(this,R.color.rednew));
                    } else {

                    // Clearing the text blocks Save, though filePath keeps any earlier value.
                    tv_FilePath.setText("");
                    Toast.makeText(this, "Nothing selected!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Expects an extension without the dot, such as "xlsx"; MimeTypeMap returns null for an
     * unknown extension.
     */
    private String getMimeType(String extension) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * Uploads the chosen file on a background thread under a blocking dialog and acts on the JSON
     * answer: "success" stores the link and switches Save to its save step, "subscribe" sets the
     * static flag and offers to go home, "failure" shows the message and the first listed error,
     * and any other status shows the message only.
     */
    private void validateExcelFile(String userId, String filepath) {

        class ValidateExcelFile extends AsyncTask<Void, Void, String> {

            ProgressDialog uploading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
                // dismisses it.
                uploading = ProgressDialog.show(UploadExcelActivity1.this, "Validating File", "Please wait...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Dismissing first closes the dialog on every path, including a null result or a
                // JSON parse error.
                uploading.dismiss();
                // the upload returns null when the request failed
                if (s == null) {
                    Toast.makeText(UploadExcelActivity1.this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d("Validation Res",s);

                try {
                    JSONObject mainObject=new JSONObject(s);
                    String status=mainObject.getString("status");
                    // A missing "msg" throws here and is caught below, so nothing is shown.
                    // Example: {"status":"success","msg":"ok","link":"L"} sets Save to save,
                    // stores "L" in link and shows "ok".
                    String msg=mainObject.getString("msg");

                    if (status.equals("success"))
                    {
                        btn_Save.setText(getResources().getString(R.string.save));
                        link=mainObject.getString("link");

                        Toast.makeText(UploadExcelActivity1.this, msg, Toast.LENGTH_SHORT).show();

                    }
                    else if (status.equals("subscribe"))
                    {

                        // Sets the flag before the dialog is shown, so it is already "Yes"
                        // whichever button the user presses.
                        subcribeFlag="Yes";
                        dialogNotify("Subscribe",msg);

                    }
                    else if (status.equals("failure"))
                    {
                        // If "errormsg" is missing or empty, a JSONException is raised after the
                        // first toast has been queued and is caught below.
                        JSONArray errorArray = mainObject.getJSONArray("errormsg");
                        Toast.makeText(UploadExcelActivity1.this, msg, Toast.LENGTH_SHORT).show();
                        Toast.makeText(UploadExcelActivity1.this, errorArray.get(0).toString(), Toast.LENGTH_SHORT).show();
                    }

                    else
                    {
                        Toast.makeText(UploadExcelActivity1.this, msg, Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected String doInBackground(Void... params) {
                try {
                    // Language and country are passed as one ready-made "&lang=…&country=…"
                    // fragment.
                    String additionalPara="&lang="+languageFlag+"&country="+countryFlag;
                    // The upload helper is built with the mapped type value, not the raw extra.
                    UploadMultipart multipart = new UploadMultipart(flag);
                    return multipart.uploadFile(userId, filepath,additionalPara);
                } catch (Exception exc) {
                    // Any failure returns null, which onPostExecute turns into the retry message.
                    exc.printStackTrace();
                    return null;
                }
            }
        }

        new ValidateExcelFile().execute();
    }

    /**
     * Reads the whole document behind a content URI into memory and returns it as Base64 without
     * line breaks; three input bytes become four output characters.
     */
    public String convertFileToByteArray(Uri fileUri) throws Exception {
        InputStream fin = null;
        byte[] bytes=null;
        try {
            int length;

            fin = getContentResolver().openInputStream(fileUri);
            ByteArrayOutputStream ous = new ByteArrayOutputStream();
            byte[] buffer = new byte[11264];
              // Only the count returned by each read is written, so a short final chunk adds no
              // stale buffer bytes.
              while ( (length = fin.read(buffer)) != -1) {
                ous.write(buffer, 0, length);
            }

            bytes=ous.toByteArray();
            // Concatenating an array gives its type and hash, not its contents.
            Log.e("Byte array",">"+bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);

        return base64;
    }

    /**
     * Returns the document's display name, or "" when the query yields no cursor or no row; the
     * size, or "Unknown", is only logged.
     */
    public String dumpDocumentMetaData(Uri fileUri) {
        // The query, since it only applies to a single document, will only return
        // one row. There's no need to filter, sort, or select fields, since we want
        // all fields for one document.

        String selectedFile = "";
        Cursor cursor = getContentResolver()
                .query(fileUri, null, null, null, null, null);
        //Checking for fileName and size for debugging purposes.
        if(cursor != null) {
            try {

                if (cursor != null && cursor.moveToFirst()) {
                    Log.i("SheetApp", "Display Name: " + cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
                    selectedFile = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);

                    // If the size is unknown, the value stored is null.  But since an
                    // int can't be null in Java, the behavior is implementation-specific,
                    // which is just a fancy term for "unpredictable".  So as
                    // a rule, check if it's null before assigning to an int.  This will
                    // happen often:  The storage API allows for remote files, whose
                    // size might not be locally known.
                    String size = null;
                    if (!cursor.isNull(sizeIndex)) {
                        // Technically the column stores an int, but cursor.getString()
                        // will do the conversion automatically.
                        size = cursor.getString(sizeIndex);

                    } else {
                        size = "Unknown";
                    }
                    Log.i("SheetApp", "Size: " + size);

                } } catch (Throwable e) {
                // the name read so far is still returned
            } finally {
                // The cursor is closed on every path once the query has returned one.
                cursor.close();
            }
        }
        return selectedFile;
    }

    /**
     * Shows a non-cancelable dialog built on the item_logout layout, so only its two buttons can
     * close it.
     */
    private void dialogNotify(String title,String desc){
        final Dialog dialog= new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.item_logout);
        dialog.setCancelable(false);

        TextView tv_title,tv_desc,tv_ok,tv_cancel;
        tv_title=dialog.findViewById(R.id.tv_SuccessTitle);
        tv_desc=dialog.findViewById(R.id.tv_SuccessMessage);
        tv_ok=dialog.findViewById(R.id.tv_Ok);
        tv_cancel=dialog.findViewById(R.id.tv_Cancel);

        tv_title.setText(title);
        tv_desc.setText(desc);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(UploadExcelActivity1.this, HomeActivity.class);
                // HomeActivity is opened without finishing this activity, which stays in the back
                // stack.
                startActivity(i);
                dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Inner, non-static task so it can read flagsCurent and the activity's resources; it saves the
     * category's sample to a fixed folder on external storage and returns null on success or a
     * message on failure.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(progress_bar_type);
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;

            // mkdir creates only the final folder level under the external storage root.
            File sdCard = Environment.getExternalStorageDirectory();
            File dir = new File(sdCard.getAbsolutePath() + "/SheetApp/");
            if(!dir.exists()) {
                dir.mkdir();
            }

            HttpURLConnection connection = null;
            InputStream input = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(f_url[0]);
                Log.e("File Link : ", f_url[0]);


                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                connection.getResponseCode();
                connection.getContentLength();

                File outputFile;
                input =connection.getInputStream();


                String fileName="";

                // The local name depends on the category; Job Provider and Job Seekers share one
                // file, and the seeker test ignores case.
                if (flagsCurent.toString().equals("PropertiesSale"))
                {
                     fileName = "/PropertySale.xlsx";
                }
                else if (flagsCurent.toString().equals("PropertiesRent"))
                {
                     fileName = "/PropertyRent.xlsx";
                }
                else  if ((flagsCurent.toString().equals("Motors")))
                {
                     fileName = "/Motors.xlsx";
                }
                else if ((flagsCurent.toString().equals("Job Provider")) || (flagsCurent.toString().equalsIgnoreCase("Job Seekers")))
                {
                    fileName = "/Job.xlsx";
                }
                else if ((flagsCurent.toString().equals("Classifieds")))
                {
                    fileName = "/Classifieds.xlsx";
                }
                else if ((flagsCurent.toString().equals("Communities")))
                {
                    fileName = "/Communities.xlsx";
                }


                outputFile = new File(dir, fileName);

                // Deleting first makes each download replace any earlier copy instead of keeping
                // it.
                if (outputFile.exists()) {
                    outputFile.delete();
                }

                outputFile.createNewFile();

                fos = new FileOutputStream(outputFile,false);
                byte data[] = new byte[1024];
                // Copies the body in chunks until read returns -1 at end of stream.
                while ((count = input.read(data)) != -1) {
                    // writing data to file
                    fos.write(data, 0, count);
                }

                // flushing output
                fos.flush();

                // closing streams
                fos.close();
                // Closing again in finally does no harm, since closing an already closed stream of
                // these kinds has no effect.
                input.close();



            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e));
                // The localised retry text becomes the task result and is shown by onPostExecute.
                return getString(R.string.please_try_again);
            } finally {
                try {
                    if (fos != null) fos.close();
                    if (input != null) input.close();
                } catch (Exception ignored) {
                }
                // Releases the connection on both success and failure.
                if (connection != null) connection.disconnect();
            }
             return null;

        }

        /**
         * Updating progress bar
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String error) {
             // Dismiss the progress dialog after the file was downloaded; a failure's message is shown
            dismissDialog(progress_bar_type);
            // A null result means success, so no toast is shown then.
            if (error != null) {
                Toast.makeText(UploadExcelActivity1.this, error, Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Static, so the count and the dialog are shared by every caller of the helpers below, from
     * any activity.
     */
    private static int COUNT=0;
    private static ProgressDialog progressDialog1;

    //Show Progress Dialog
    public static void showProgressDialog(final Activity context, final String msg) {
        // Any existing dialog is cancelled first, then the new one is created on the UI thread,
        // where the count is raised. Example: from no dialog, show leaves COUNT at 1; a second
        // show cancels the first (COUNT 0) and then brings it back to 1.
        try {
            cancelProgressDialog();
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog1 = new ProgressDialog(context);
                    progressDialog1.setTitle(msg);
                    progressDialog1.setMessage("Please wait...");
                    progressDialog1.setCancelable(false);
                    progressDialog1.show();
                    COUNT += 1;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //Cancel Progress Dialog
    public static void cancelProgressDialog() {
        try {
            if (progressDialog1 != null) {
                // The dialog is closed only when the count is 1 or less; COUNT is lowered only
                // while a dialog exists, so calling cancel with none open leaves it unchanged.
                if (COUNT <= 1) {

                    progressDialog1.cancel();
                    progressDialog1 = null;
                }
                COUNT -= 1;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
