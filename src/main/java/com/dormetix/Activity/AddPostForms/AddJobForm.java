package com.dormetix.Activity.AddPostForms;

import androidx.appcompat.app.AppCompatActivity;

import com.dormetix.Interface.ValidateFormContentInterface;

public class AddJobForm extends AppCompatActivity implements ValidateFormContentInterface {

    @Override
    public void validateFormContent(String response) {
    }
}
