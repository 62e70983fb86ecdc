/*
 * Shows one image full-screen. The URL comes from the "imageurl" extra and is loaded with Glide; a
 * default drawable is used when the extra is null or empty. A PhotoViewAttacher is attached once
 * the image is in place. onCreate also sets a static Handler that, on message 100, asks the media
 * scanner to index the file path stored under "url" in the message data.
 */
package com.drarolix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.valmetor.livemogu.live1.R;
import com.view.photoview.PhotoViewAttacher;

import java.io.File;

public class ImageInfoActivity extends Activity {

    private ImageView image;
    /**
     * Static and reassigned on every onCreate, so a sender always reaches the handler of the most
     * recently created instance.
     */
    public static Handler handler;
    private String imageurl;
    private Bitmap bitmap;
    private PhotoViewAttacher mAttacher;
    private ImageInfoActivity instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance=this;
        setContentView(R.layout.act_imageinfo);
        image = (ImageView) findViewById(R.id.image);

        imageurl = getIntent().getStringExtra("imageurl");
        if (imageurl==null||"".equals(imageurl)){
            image.setImageResource(R.drawable.lf_default_img);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            mAttacher = new PhotoViewAttacher(image);
        }else {
            Glide.with(this)
                    .load(imageurl)
                    .centerCrop()
                    .error(R.drawable.lf_default_img)
                    .crossFade()
                    .into(new GlideDrawableImageViewTarget(image) {
                        // The attacher is created only when the load succeeds. A failed load shows
                        // the error drawable through Glide's failure path, which does not call
                        // this method.
                        @Override
                        public void onResourceReady(GlideDrawable drawable, GlideAnimation anim) {
                            super.onResourceReady(drawable, anim);

                            image.setScaleType(ImageView.ScaleType.FIT_XY);

                            mAttacher = new PhotoViewAttacher(image);

                        }
                    });

        }

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 3) {
                }
                // The broadcast asks the system media scanner to index the file, so it becomes
                // visible to media-browsing apps.
                if (msg.what == 100) {
                    Bundle bu = msg.getData();
                    String path = bu.getString("url");
                    File file = new File(path);
                    Intent intent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri=Uri.fromFile(file);
                    intent.setData(uri);
                    sendBroadcast(intent);
                }
            }
        };
    }
}
