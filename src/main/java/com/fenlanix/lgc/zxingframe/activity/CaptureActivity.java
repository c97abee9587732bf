/*
 * Runs a QR scan loop over the camera preview and sends the first code found to a sign-in request.
 * Frames are taken one at a time: requestFrame asks the camera for a single preview frame,
 * onPreviewFrame hands it to a background decode thread, and the result comes back to the main
 * thread, which either signs in through onScanned or waits FRAME_DELAY and asks for another. The
 * camera opens only once the surface exists and the camera permission is held, whichever comes
 * last, and it closes on pause or when the surface goes. The scanning flag gates every step, so
 * work still in flight after closeCamera ends without effect.
 */
package com.fenlanix.lgc.zxingframe.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.lgc.view.BeanCallBack;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lzy.okhttputils.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 扫一扫: the seller's sign-in scan. It shows the camera, reads preview frames until one holds a
 * QR code (the reservation number), signs that reservation in for the store the screen was opened
 * for (the "store_id" extra), shows the server's message and closes.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "CaptureActivity";

    private static final int REQUEST_CAMERA = 1;
    /** 两次取帧的间隔 (ms) */
    private static final long FRAME_DELAY = 300;

    private String storeId;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    /**
     * Created in onResume and quit in onPause; decodeHandler is null whenever the thread is not
     * running, which onPreviewFrame checks.
     */
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Used only from the decode thread; decode resets it after each frame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * True from a successful openCamera until closeCamera; requestFrame, onPreviewFrame, onScanned
     * and the delayed retry all stop when it is false.
     */
    private boolean scanning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lgc_capture_activity);
        storeId = getIntent().getStringExtra("store_id");

        // Limiting the formats to QR codes means the reader tries only its QR decoder on each
        // frame; UTF-8 is the charset hint for the code's text.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);

        findViewById(R.id.lgc_capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SurfaceView preview = (SurfaceView) findViewById(R.id.lgc_capture_preview);
        preview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh decode thread each time, as onPause quits the previous one.
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        // If the surface doesn't exist yet, surfaceCreated opens the camera instead; without the
        // permission on Android 6 and later, the request's result decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        } else if (surfaceHolder != null) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // The camera is closed before the thread is quit; a decode already running finishes and
        // posts back, and its result is dropped because scanning is now false.
        closeCamera();
        decodeThread.quit();
        decodeThread = null;
        decodeHandler = null;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // An empty result, as from an interrupted request, counts as a refusal and the screen
        // closes.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (surfaceHolder != null) {
                openCamera();
            }
        } else {
            Toast.makeText(this, "请在设置中允许使用相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        // openCamera returns early when the camera is already open, so opening from here and from
        // onResume never opens it twice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        // The preview has nothing to draw on once the surface is gone, so the camera is released;
        // surfaceCreated opens it again.
        closeCamera();
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                // Camera.open() returns null on a device without a back-facing camera; throwing
                // sends that case down the same failure path.
                throw new RuntimeException("no back camera");
            }
            // Turns the preview a quarter turn for the portrait screen; frames passed to
            // onPreviewFrame keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            scanning = true;
            requestFrame();
        } catch (Exception e) {
            Log.e(TAG, "openCamera", e);
            // Releases a camera opened before the failing step, then gives up the scan.
            closeCamera();
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void closeCamera() {
        scanning = false;
        // Drops pending retries and decode results, so no requestFrame runs after the camera is
        // gone.
        mainHandler.removeCallbacksAndMessages(null);
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void requestFrame() {
        if (scanning && camera != null) {
            // One-shot: the camera delivers a single frame to onPreviewFrame and then stops, so at
            // most one frame is being decoded at a time.
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (!scanning || decodeHandler == null || camera == null) {
            return;
        }
        // Read for each frame, the preview size gives the frame's dimensions; for example,
        // 1280x720 means the first 921600 bytes are brightness.
        Camera.Size size = cam.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the decode thread; the answer goes back to the main thread, which owns
                // the camera and the scanning flag.
                final String text = decode(data, width, height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (text != null) {
                            onScanned(text);
                        } else {
                            // No code found: wait FRAME_DELAY, then ask for the next frame, so
                            // frames are taken about every 300 ms plus the decode time.
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestFrame();
                                }
                            }, FRAME_DELAY);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads a QR code from one preview frame (NV21: its first width*height bytes are the
     * brightness); null when the frame holds none.
     */
    String decode(byte[] data, int width, int height) {
        try {
            // Uses the whole frame as the scan area, unmirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                    data, width, height, 0, 0, width, height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            // decodeWithState keeps state between calls; resetting it after every frame, hit or
            // miss, makes each frame decode on its own.
            reader.reset();
        }
    }

    /**
     * Signs the scanned reservation in, shows the answer's message and closes the scan.
     */
    void onScanned(String text) {
        // Stops a second result that arrives after the first has closed the camera, so a
        // reservation is signed in once per scan.
        if (!scanning) {
            return;
        }
        closeCamera();
        // The scanned text is URL-encoded so characters such as & or spaces stay inside
        // reservation_sn; for example, A&B becomes A%26B.
        OkHttpUtils.get("https://www.shop.example/index.php?app=shop_center&act=sign&store_id=" + storeId
                + "&reservation_sn=" + Uri.encode(text)).execute(new BeanCallBack<String>() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                try {
                    // The answer is parsed as JSON and its msg field is shown as is; an answer
                    // without it shows nothing.
                    Toast.makeText(CaptureActivity.this, new JSONObject(result).getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter(String result, Exception e) {
                // The screen closes in onAfter, after onSuccess has had its chance to show the
                // message.
                finish();
            }
        });
    }
}
