/*
 * Declares an activity that adds nothing beyond BaseActivity.
 */
package com.dorvanor.app_translator.ui;

import com.dorvanor.app_translator.base.BaseActivity;

public class ShareActivity extends BaseActivity {
}
