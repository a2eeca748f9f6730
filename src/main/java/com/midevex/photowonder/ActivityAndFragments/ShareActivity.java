/*
 * Shows the image file whose path arrives in the "temp_savedPath" extra, decoded straight into the
 * sharedImage view. Share turns that path into a content URI from FileProvider, using the
 * authority package name plus ".provider", and offers it to a chooser as a JPEG. Delete removes
 * the file, passes the path to ViewFilesFragment.update with true, and closes the screen.
 */
package com.midevex.photowonder.ActivityAndFragments;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.midevex.photowonder.R;

import java.io.File;

/**
 * Shows a saved picture, shares it, or deletes it from the app's folder and the View Files list.
 */
public class ShareActivity extends AppCompatActivity {
    /**
     * Read once in onCreate; both button handlers act on this same path.
     */
    String savedPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_layout);
        savedPath = getIntent().getStringExtra("temp_savedPath");
        ((ImageView) findViewById(R.id.sharedImage)).setImageBitmap(BitmapFactory.decodeFile(savedPath));

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = FileProvider.getUriForFile(ShareActivity.this, getPackageName() + ".provider", new File(savedPath));
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/jpeg");
                send.putExtra(Intent.EXTRA_STREAM, uri);
                // Gives whichever app is picked in the chooser temporary read access to this
                // content URI.
                send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(send, "Share via"));
            }
        });
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file is removed first, then the list entry, and finish() comes last, so the
                // screen closes only after both are done.
                new File(savedPath).delete();
                ViewFilesFragment.update(savedPath, true);
                finish();
            }
        });
    }
}
