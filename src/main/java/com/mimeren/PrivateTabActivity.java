package com.mimeren;

import android.support.v7.app.AppCompatActivity;

public class PrivateTabActivity extends AppCompatActivity {
}
