/*
 * Builds and submits a job ad on top of AdFormBase. onCreate reads the "person" extra, shows the
 * CV section only for "Job Seeker", wires up the CV picker and fills the five jobs spinners from
 * the JobsFormData answer. ownFieldsValid rejects a placeholder or empty choice in any spinner,
 * and rejects a seeker with no CV. putOwnFields then writes the chosen texts and the CV fields
 * into the body. onActivityResult reads a picked CV into strResumeBase64 and extension, and
 * handOffJson puts the file's URI in place of that content.
 */
package com.dormetix.Activity.AddPostForms;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dormetix.Adapter.AdapterSubCategory;
import com.dormetix.Adapter.CustomAdapterSpinner;
import com.dormetix.Adapter.CustomAdpterForCategory;
import com.dormetix.CallBacks.ValidateFormContentCallBack;
import com.dormetix.Models.CategoryModel;
import com.dormetix.Models.CityModel;
import com.dormetix.Models.SubCategoryModel;
import com.dormetix.R;
import com.dormetix.Services.ValidateFormContentWebservice;
import com.dormetix.UtilsClass.AppConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts a job ad for a "Job Seeker" or a "Job Provider" (extra "person"): AdFormBase's fields, the jobs lists
 * (salary, experience, education, employee type, salary period) and, for a seeker, a CV.
 */
public class AddJobForm extends AdFormBase {

    /**
     * Ties the CV picker's result back to onActivityResult; any other request code is left to the
     * base class.
     */
    private static final int REQUEST_CODE_DOC = 83;
    private String person, strResumeBase64 = "", extension = "";
    private Uri selectedFileURI;
    private Spinner salSpinner, expSpinner, eduSpinner, empTypeSpinner, salPerSpinner;
    private TextView tv_Document;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_job_form);
        // No null check follows, because equals is called on person just below, so the "person"
        // extra is expected to be set.
        person = getIntent().getStringExtra("person");
        salSpinner = findViewById(R.id.spinner_Salary);
        expSpinner = findViewById(R.id.spinner_Experience);
        eduSpinner = findViewById(R.id.spinner_Education);
        empTypeSpinner = findViewById(R.id.spinner_EmpType);
        salPerSpinner = findViewById(R.id.spinner_SalPer);
        tv_Document = findViewById(R.id.tv_Document);
        findViewById(R.id.lL_UploadResume).setVisibility(person.equals("Job Seeker") ? View.VISIBLE : View.GONE);
        findViewById(R.id.cv_UploadCV).setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE).setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/msword", "application/pdf"}),
                REQUEST_CODE_DOC));
        setUpForm();
        // No request body is sent. Each of the five keys must be in the answer, or getJSONArray
        // throws JSONException inside the callback and the later spinners stay unfilled.
        request(url(AppConstants.JobsFormData), null, answer -> {
            fill(salSpinner, answer.getJSONArray("salary"));
            fill(expSpinner, answer.getJSONArray("experience"));
            fill(eduSpinner, answer.getJSONArray("education"));
            fill(empTypeSpinner, answer.getJSONArray("employee_type"));
            fill(salPerSpinner, answer.getJSONArray("salary_period"));
        });
    }

    /** A jobs list; its first item is the placeholder (R.string.salary and the others). */
    private void fill(Spinner spinner, JSONArray items) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            list.add(items.getString(i));
        }
        // A new adapter replaces any earlier one, so the spinner shows exactly the server's list,
        // in the server's order.
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, list));
    }

    /**
     * True when nothing is selected or when the selected text equals the placeholder string, e.g.
     * the text of R.string.salary. Before the JobsFormData answer fills the spinner,
     * getSelectedItem is null, so the choice counts as unchosen.
     */
    private boolean unchosen(Spinner spinner, int placeholder) {
        return spinner.getSelectedItem() == null || spinner.getSelectedItem().toString().equals(getString(placeholder));
    }

    @Override
    protected boolean ownFieldsValid() {
        // The checks run in a fixed order and stop at the first failure, returning toast's result
        // for that field.
        if (unchosen(salSpinner, R.string.salary)) {
            return toast("Please Choose Salary", salSpinner);
        } else if (unchosen(expSpinner, R.string.experience1)) {
            return toast("Please Select Experience", expSpinner);
        } else if (unchosen(eduSpinner, R.string.education)) {
            return toast("Select Education", eduSpinner);
        } else if (unchosen(empTypeSpinner, R.string.employee_type)) {
            return toast("Employee Type", empTypeSpinner);
        } else if (unchosen(salPerSpinner, R.string.salary_period)) {
            return toast("Please Choose Salary Period", salPerSpinner);
        } else if (person.equals("Job Seeker") && strResumeBase64.equals("")) {
            return toast("Please attach your resume!", tv_Document);
        }
        return true;
    }

    @Override
    protected void putOwnFields(JSONObject body) throws JSONException {
        // The spinners' displayed texts are sent, not ids. "ext" and "resume" are "" until a CV
        // has been read.
        body.put("jobType", person).put("salary", salSpinner.getSelectedItem().toString())
                .put("experience", expSpinner.getSelectedItem().toString()).put("education", eduSpinner.getSelectedItem().toString())
                .put("empType", empTypeSpinner.getSelectedItem().toString()).put("salaryPeriod", salPerSpinner.getSelectedItem().toString())
                .put("ext", extension).put("resume", strResumeBase64);
    }

    /** The picked CV: its name shown, its content kept as a data URL, its extension (no dot) sent as "ext". */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_DOC) {
            return;
        }
        // A cancelled or empty pick keeps any CV read earlier: strResumeBase64, extension and the
        // shown name stay as they were.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            Toast.makeText(this, "Nothing selected!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The URI is stored before the read, so handOffJson uses it even if the read below fails.
        selectedFileURI = data.getData();
        try {
            String name = displayName(selectedFileURI, "");
            byte[] bytes = read(selectedFileURI);
            // Takes the text after the last dot, lowercased; with no dot, lastIndexOf gives -1, so
            // the whole name is used. Example: "CV.Final.PDF" gives "pdf".
            extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            // doc and docx map to their Word types, and any other extension becomes "application/"
            // plus the extension, so "pdf" gives "application/pdf".
            String mime = extension.equals("doc") ? "application/msword" : extension.equals("docx")
                    ? "application/vnd.openxmlformats-officedocument.wordprocessingml.document" : "application/" + extension;
            // NO_WRAP keeps the Base64 text on one line, with no newlines inside the data URL.
            strResumeBase64 = "data:" + mime + ";base64," + Base64.encodeToString(bytes, Base64.NO_WRAP);
            tv_Document.setText(name);
            findViewById(R.id.resumeRl).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
        }
    }

    /** The picked CV's URI instead of its content, as EditJobForm hands it to PackageActivity. */
    @Override
    protected String handOffJson() {
        try {
            // Sets "resume" in postBody itself, not in a copy; with no file picked, postBody is
            // left unchanged.
            if (selectedFileURI != null) {
                postBody.put("resume", selectedFileURI.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postBody.toString();
    }

    /**
     * A fixed value that AdFormBase asks of each form; the motor and property forms return "2" and
     * "1" here.
     */
    @Override
    protected String categoryGroup() {
        return "5";
    }

    @Override
    protected String tagType() {
        return "job";
    }

    @Override
    protected String availabilityType() {
        return "Jobs";
    }

    @Override
    protected String addUrl() {
        return AppConstants.PostAddForJobs;
    }

    @Override
    protected String handOffPage() {
        return "AdJob";
    }

    @Override
    protected SpinnerAdapter categoryAdapter(ArrayList<CategoryModel> list) {
        return new CustomAdpterForCategory(this, list);
    }

    @Override
    protected SpinnerAdapter subCategoryAdapter(ArrayList<SubCategoryModel> list) {
        return new AdapterSubCategory(this, list);
    }

    @Override
    protected SpinnerAdapter cityAdapter(ArrayList<CityModel> list) {
        return new CustomAdapterSpinner(this, list);
    }

    /**
     * Starts the text check on the given url, with a ValidateFormContentCallBack bound to this
     * activity.
     */
    @Override
    protected void screenText(String url) {
        new ValidateFormContentWebservice(this, url, new ValidateFormContentCallBack(this)).execute();
    }
}
