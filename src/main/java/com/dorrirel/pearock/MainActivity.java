package com.dorrirel.pearock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class MainActivity extends Activity {

    WebView myWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //this maps the xml layout layout
        myWebView = findViewById(R.id.webView);

        WebSettings webSettings = myWebView.getSettings();

        //Enable JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //prevents to open an new window,
        //it opens in the current one
        myWebView.setWebViewClient(new WebViewClient());

        myWebView.setWebChromeClient(new WebChromeClient());

        Context ctx = myWebView.getContext();

        File filesDir = ctx.getFilesDir();
        Log.d("FILE PATH", filesDir.getAbsolutePath() );

        if(filesDir.exists()){
            filesDir.setReadable(true, false);

            //Copy files from assets folder to internal ./files directory
            String sounds[];
            try{
                // The listing holds bare file names, so the folder path is put back before each
                // asset is opened.
                sounds = ctx.getAssets().list("web/media/sound");

                // Files already present in the internal ./files/ directory
                String currentFiles[] = ctx.fileList();

                ArrayList<String> matchFiles;
                matchFiles = new ArrayList<String>();

                for(String current : currentFiles){
                    matchFiles.add(current);
                }

                // openFileOutput replaces any file of the same name, so every launch copies all
                // the sounds again. A null listing skips copying.
                if( sounds != null ){
                    //Copy each sound file from the assets into "./files/"
                    for (int i = 0; i < sounds.length; i++) {
                        //"it" instance the input stream (the file that we will be copied)
                        //"outcoming" instance for the copy in the internal memory
                        //Both streams are closed when the copy ends or fails
                        try (InputStream it = ctx.getAssets().open("web/media/sound/" + sounds[i] );
                             FileOutputStream outcoming = ctx.openFileOutput(sounds[i], Context.MODE_WORLD_READABLE)) {

                            // Copies in chunks of up to 8192 bytes and writes only the count read, so
                            // a 20000-byte file goes out as 8192, 8192 and 3616. The loop ends at end
                            // of stream, when read returns -1.
                            byte[] fBuffer = new byte[8192];
                            int count;


                            //Write on the copied file the incoming buffer chunk by chunk
                            while( ( count = it.read( fBuffer ) ) > 0 ){
                                outcoming.write(fBuffer, 0, count);
                            }

                            //Flush the copy
                            outcoming.flush();
                        }
                    }
                }


            }  catch( Exception e ){
                // The first failure stops the remaining copies, while files already copied stay in
                // place.
                e.printStackTrace();
            }

        }


        // DEBUG
        String[] fileList = ctx.fileList();
        Log.d("FILE LIST", "--------------");
        for(String fLName:fileList){
            Log.d("- FILE", fLName );
        }

        //load the local start page from the assets folder
        myWebView.loadUrl("file:///android_asset/web/index.html");

    }

    //add these lines for the WebView to respond to back
    // button,
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first and leaves the activity only once there is
        // none.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
            myWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Blank the page while paused and load the start page again on resume
    @Override
    protected void onPause() {
        super.onPause();
        myWebView.loadUrl("about:blank");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first launch loads the start page twice.
        // Any page state is lost after a pause.
        myWebView.loadUrl("file:///android_asset/web/index.html");
    }
}
