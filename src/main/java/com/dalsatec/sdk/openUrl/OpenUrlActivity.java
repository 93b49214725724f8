/*
 * Launched from a URL, it keeps the URI's query string in the static urlParams (null when the URI
 * has no query), then hands over to UnityPlayerActivity and closes itself.
 */
package com.dalsatec.sdk.openUrl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jalleria.game.UnityPlayerActivity;

public class OpenUrlActivity extends Activity {

    public static String urlParams = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        urlParams = uri.getQuery();

        Intent intent =new Intent(this, UnityPlayerActivity.class);
        startActivity(intent);
        finish();
    }
}
