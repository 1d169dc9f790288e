/*
 * Builds and submits a motor ad on top of MediaFormBase, adding make, model, colour and price.
 * loadLists fetches the makes and the colours, each list led by a placeholder with id "", and
 * selects the ad's saved values. Picking a different make stores its id in makeId and calls
 * loadModels, which resets the models to the placeholder and fetches that make's models. The lists
 * stay parallel to their spinners, so ownFieldsValid treats position 0 as unchosen and
 * putOwnFields reads ids by position.
 */
package com.dormetix.Activity.AddPostForms;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetix.Adapter.AdapterImageAdded;
import com.dormetix.Adapter.AdapterSubCategory;
import com.dormetix.Adapter.CustomAdapterForMakes;
import com.dormetix.Adapter.CustomAdapterForModels;
import com.dormetix.Adapter.CustomAdapterSpinner;
import com.dormetix.Adapter.CustomAdpterForCategory;
import com.dormetix.Adapter.CustomColorAdapter;
import com.dormetix.Adapter.VideoPackageAdapter;
import com.dormetix.CallBacks.ValidateFormContentCallBack;
import com.dormetix.Models.CategoryModel;
import com.dormetix.Models.CityModel;
import com.dormetix.Models.ColorModel;
import com.dormetix.Models.ImageDataResponse;
import com.dormetix.Models.MakesModel;
import com.dormetix.Models.ModelsModel;
import com.dormetix.Models.PackagesModel;
import com.dormetix.Models.SubCategoryModel;
import com.dormetix.R;
import com.dormetix.Services.ValidateFormContentWebservice;
import com.dormetix.UtilsClass.AppConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Posts a motor ad (extras "page", "person"): MediaFormBase's fields, pictures and video, the make and then one of its
 * models (motorsMakes, motorsModels), the colour (motors_data) and the price.
 */
public class AddMotorForm extends MediaFormBase {

    private final ArrayList<MakesModel> listMakes = new ArrayList<>();
    private final ArrayList<ModelsModel> listModels = new ArrayList<>();
    private final ArrayList<ColorModel> listColors = new ArrayList<>();
    /**
     * makeId "" means no make is chosen; each new pick is compared with it to decide whether the
     * models must reload.
     */
    private String person, makeId = "";
    private Spinner makeSpinner, modelSpinner, colorSpinner;
    private EditText et_Price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_motor_form);
        makeSpinner = findViewById(R.id.spinner_Make);
        modelSpinner = findViewById(R.id.spinner_Model);
        colorSpinner = findViewById(R.id.spinner_Color);
        et_Price = findViewById(R.id.et_Price);
        person = getIntent().getStringExtra("person");
        makeSpinner.setOnItemSelectedListener(onPick(position -> {
            // The listener also fires when an adapter or selection is set, so this guard skips a
            // reload when the id has not changed. Example: the first make adapter selects the
            // placeholder, whose id "" equals the initial makeId "", so nothing loads.
            if (!listMakes.get(position).getMakesId().equals(makeId)) {
                makeId = listMakes.get(position).getMakesId();
                loadModels();
            }
        }));
        setUpForm();
    }

    @Override
    protected void fill() throws JSONException {
        super.fill();
        // An edit takes the person from the ad's "userType" instead of the extra; optString gives
        // "" when the key is absent.
        person = ad.optString("userType");
        et_Price.setText(ad.optString("price"));
    }

    /** The makes and the colours behind the placeholders "Make" and "Colour" (id ""). */
    @Override
    protected void loadLists() {
        // super runs first so the base form's own lists still load.
        super.loadLists();
        request(url(AppConstants.MotorMakesFilterData), null, answer -> {
            JSONArray rows = answer.getJSONArray("makes");
            // The placeholder sits at index 0, so spinner position k maps to listMakes.get(k).
            listMakes.add(make("", "Make"));
            for (int i = 0; i < rows.length(); i++) {
                listMakes.add(make(rows.getJSONObject(i).getString("makesId"), rows.getJSONObject(i).getString("makesname")));
            }
            makeSpinner.setAdapter(new CustomAdapterForMakes(this, listMakes));
            // Selecting the ad's saved make fires the listener, which loads that make's models,
            // and loadModels then selects the ad's "model".
            makeSpinner.setSelection(indexOf(listMakes, MakesModel::getMakesId, ad.optString("make")));
        });
        request(url(AppConstants.MotorsFormData), null, answer -> {
            JSONArray rows = answer.getJSONArray("color");
            listColors.add(color("", "Colour"));
            for (int i = 0; i < rows.length(); i++) {
                listColors.add(color(rows.getJSONObject(i).getString("colorId"), rows.getJSONObject(i).getString("colorName")));
            }
            colorSpinner.setAdapter(new CustomColorAdapter(this, listColors));
            colorSpinner.setSelection(indexOf(listColors, ColorModel::getColorId, ad.optString("color")));
        });
    }

    /** The models of the make chosen, behind the placeholder "Model" (id ""). */
    private void loadModels() {
        // The list is cleared and shown with only the placeholder before the request, so the last
        // make's models disappear at once and the position resets to 0.
        listModels.clear();
        listModels.add(model("", "Model"));
        modelSpinner.setAdapter(new CustomAdapterForModels(this, listModels));
        // For the placeholder make no request is made, and the model list stays at the placeholder
        // alone.
        if (!makeId.equals("")) {
            // makeId is appended to the models URL as the makesId parameter.
            request(url(AppConstants.MotorModelFilterData + "&makesId=" + makeId), null, answer -> {
                JSONArray rows = answer.getJSONArray("models");
                for (int i = 0; i < rows.length(); i++) {
                    listModels.add(model(rows.getJSONObject(i).getString("modelsId"), rows.getJSONObject(i).getString("modelsname")));
                }
                // A new adapter is set so the spinner shows the rows appended after the
                // placeholder.
                modelSpinner.setAdapter(new CustomAdapterForModels(this, listModels));
                modelSpinner.setSelection(indexOf(listModels, ModelsModel::getModelsId, ad.optString("model")));
            });
        }
    }

    /**
     * Placeholders and server rows are built the same way, so each adapter sees one model type.
     */
    private static MakesModel make(String id, String name) {
        MakesModel m = new MakesModel();
        m.setMakesId(id);
        m.setMakesname(name);
        return m;
    }

    private static ModelsModel model(String id, String name) {
        ModelsModel m = new ModelsModel();
        m.setModelsId(id);
        m.setModelsname(name);
        return m;
    }

    private static ColorModel color(String id, String name) {
        ColorModel m = new ColorModel();
        m.setColorId(id);
        m.setColorName(name);
        return m;
    }

    @Override
    protected boolean ownFieldsValid() {
        // The make is checked through makeId, which the listener sets to "" when the placeholder
        // is picked.
        if (makeId.equals("")) {
            return toast("Please Choose Make", makeSpinner);
        } else if (modelSpinner.getSelectedItemPosition() <= 0) {
            return toast("Please Choose Model", modelSpinner);
        } else if (colorSpinner.getSelectedItemPosition() <= 0) {
            return toast("Please Choose Colour", colorSpinner);
        } else if (et_Price.getText().toString().equals("")) {
            return error(et_Price, "Price Required");
        }
        return true;
    }

    @Override
    protected void putOwnFields(JSONObject body) throws JSONException {
        // Model and colour ids are read from the parallel lists at the spinner positions, while
        // the make id comes from makeId.
        body.put("userType", person).put("make", makeId).put("model", listModels.get(modelSpinner.getSelectedItemPosition()).getModelsId())
                .put("color", listColors.get(colorSpinner.getSelectedItemPosition()).getColorId()).put("price", et_Price.getText().toString());
    }

    @Override
    protected String categoryGroup() {
        return "2";
    }

    @Override
    protected String tagType() {
        return "motors";
    }

    @Override
    protected String addUrl() {
        return AppConstants.PostAddForMotors;
    }

    @Override
    protected String handOffPage() {
        return "AdMotor";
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

    @Override
    protected void screenText(String url) {
        new ValidateFormContentWebservice(this, url, new ValidateFormContentCallBack(this)).execute();
    }

    /**
     * The adapter gets MAX_PICTURES (5) and this activity as its AdapterImageAdded.ClickListener.
     */
    @Override
    protected RecyclerView.Adapter<?> pictureAdapter(ArrayList<ImageDataResponse> list) {
        return new AdapterImageAdded(this, list, MAX_PICTURES, this);
    }

    /**
     * Package clicks come back to MediaFormBase.onPkgClick, which starts the payment for the
     * package.
     */
    @Override
    protected RecyclerView.Adapter<?> videoPackageAdapter(ArrayList<PackagesModel> list) {
        return new VideoPackageAdapter(this, list, this);
    }
}
