/*
 * Shows a web page full-screen with a title bar and a back button. The starting intent must carry
 * the "url" and "text" extras. "text" becomes the title, and "url" is appended to HttpUtils.URL1
 * and loaded with JavaScript enabled.
 */
package com.lenovo.suguo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.json.HttpUtils;

public class MyWebActivity extends Activity {


    WebView mWebView;
    TextView routeplanpagetext1;
    ImageView routeplanpageback;
    String url = null;
    String text = null;
    String pointX;
    String pointY;
    String coordinate;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.routeplan);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras() returns null if no extras were passed, and the next call then throws, so
        // callers must always pass both extras.
        url = bundle.getString("url");
        text = bundle.getString("text");
        routeplanpagetext1 = (TextView) findViewById(R.id.routeplanpagetext1);
        routeplanpagetext1.setText(text);

        routeplanpageback = (ImageView) findViewById(R.id.routeplanpageback);
        routeplanpageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Returns RESULT_OK with an empty intent.
                Intent intent = new Intent();
                MyWebActivity.this.setResult(RESULT_OK, intent);
                MyWebActivity.this.finish();
            }
        });




        // url is a path relative to the server base, not a full address.
        String url1 = HttpUtils.URL1+url;
        Log.i("123", HttpUtils.URL1+url);
        mWebView = (WebView) findViewById(R.id.webView1);


        mWebView.loadUrl(url1);
        mWebView.getSettings().setJavaScriptEnabled(true);




    }
}
