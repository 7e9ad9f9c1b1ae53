/*
 * Unlock screen that runs a ZXing CaptureManager on a DecoratedBarcodeView to scan a bike code,
 * and also accepts a typed bike number. A typed number is posted on the default EventBus as a
 * ManualUnlockEvent, and then the screen closes. The capture manager's onResume, onPause and
 * onDestroy are called from the matching activity callbacks, so scanning follows the activity
 * lifecycle.
 */
package net.dorlazo.smartbike.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import net.dorlazo.smartbike.R;
import net.dorlazo.smartbike.event.ManualUnlockEvent;

import org.greenrobot.eventbus.EventBus;

public class UnlockActivity extends BaseActivity {

    @BindView(R.id.toolbar_unlock)
    Toolbar toolbar;
    @BindView(R.id.et_unlock_bike_number)
    EditText etBikeNumber;
    @BindView(R.id.btn_unlock)
    Button btnUnlock;
    @BindView(R.id.zxing_barcode_scanner)
    DecoratedBarcodeView barcodeView;
    private CaptureManager capture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock);
        ButterKnife.bind(this);
        initToolBarWithBackAction(toolbar, "扫码开锁");
        // 扫到的车牌号以 SCAN_RESULT 返回给 MainActivity.onActivityResult
        capture = new CaptureManager(this, barcodeView);
        // Scan settings come from the launching intent and any saved state before decode starts
        // scanning.
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
        btnUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bikeNumber = etBikeNumber.getText().toString().trim();
                // An empty or whitespace-only entry shows a prompt, and nothing is posted.
                if (bikeNumber.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "请输入车牌号码", Toast.LENGTH_SHORT).show();
                } else {
                    // MainActivity.onMessageEvent 收到后开锁
                    EventBus.getDefault().post(new ManualUnlockEvent(bikeNumber));
                    // Finishing right after the post leaves the actual unlock to the event's
                    // subscriber.
                    finish();
                }
            }
        });
    }

    /**
     * Each lifecycle callback is forwarded to capture, which starts and stops the scanner with the
     * activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }
}
