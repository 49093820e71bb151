/*
 * Stand-in for Matisse's picker screen (com.zhihu.matisse), which no registry serves: a list of
 * the images in the device's Pictures folder, headed by "拍照" when the camera is offered.
 * Tapping an image, or taking a photo, returns its path; Back returns nothing.
 */
package com.zhihu.matisse.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MatisseActivity extends AppCompatActivity {
    private static final int REQUEST_CAPTURE = 1;
    private final List<File> images = new ArrayList<>();
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(Matisse.theme());
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] files = pictures.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile() && Matisse.lists(file)) {
                    images.add(file);
                }
            }
        }
        CaptureStrategy capture = Matisse.captureTo();
        if (capture != null) {
            images.add(0, null);
        }
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<File>(this, 0, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(MatisseActivity.this);
                ImageView thumbnail = new ImageView(MatisseActivity.this);
                TextView name = new TextView(MatisseActivity.this);
                row.addView(thumbnail, new LinearLayout.LayoutParams(size, size));
                row.addView(name);
                File file = getItem(position);
                if (file == null) {
                    name.setText("拍照");
                } else {
                    name.setText(file.getName());
                    Matisse.engine().loadThumbnail(MatisseActivity.this, size, thumbnail, Uri.fromFile(file));
                }
                return row;
            }
        });
        // A tap returns the image at once. The library instead toggles a check mark and returns
        // the chosen images when Apply is pressed.
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (images.get(position) == null) {
                takePhoto(capture, pictures);
            } else {
                finishWith(images.get(position));
            }
        });
        setContentView(list);
    }

    private void takePhoto(CaptureStrategy capture, File pictures) {
        pictures.mkdirs();
        photo = new File(pictures, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, capture.authority, photo));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK) {
            finishWith(photo);
        }
    }

    private void finishWith(File image) {
        Intent result = new Intent();
        // Only the list of paths is returned. The library also returns the Uris under its own
        // extra, so Matisse.obtainResult would find nothing here.
        result.putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Arrays.asList(image.getAbsolutePath())));
        setResult(RESULT_OK, result);
        finish();
    }
}
