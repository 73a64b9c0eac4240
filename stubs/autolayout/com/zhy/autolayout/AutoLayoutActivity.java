package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the AutoLayout library's base activity, which no registry here serves. The real
 * one scales its layouts to the screen; this one is a plain AppCompatActivity, so the screens keep
 * their layouts' own sizes and can hold the support library's fragments.
 */
public class AutoLayoutActivity extends AppCompatActivity {
}
