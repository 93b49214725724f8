/*
 * Activity that takes all its behavior from WBShareCallBackActivity.
 */
package com.jalleria.game;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
