package com.dormetix.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class RequestQuoteActivity extends AppCompatActivity {
}
