/*
 * Takes a manual weight reading from a Bluetooth body-fat scale through the VT BLE SDK and uploads
 * it. initView reads the current member's age, sex and height from preferences, asks for
 * permissions, makes sure Bluetooth is on and starts a scan for one scale model, while decorative
 * images spin. Once the scale is found, mDataListener receives its replies: a code 200 reply is
 * answered with the member's data, and any other reply is parsed as the result, which stops the
 * spinners and counts the weight up on screen. When the number view reports 100, numberAnimatStop
 * sends the result to the presenter, and returnToken then opens the result screen with the
 * returned id.
 */
package com.galmevex.ozo.ui.home.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.quanolin.vtble.VTDevice;
import com.quanolin.vtble.VTDeviceManager;
import com.quanolin.vtble.VTDeviceScale;
import com.quanolin.vtble.VTModelIdentifier;
import com.galmevex.ozo.R;
import com.galmevex.ozo.base.BaseActivity;
import com.galmevex.ozo.baseapp.BaseApplication;
import com.galmevex.ozo.net.basebean.BaseResponse;
import com.galmevex.ozo.ui.home.bean.WeightResponseBean;
import com.galmevex.ozo.ui.home.bean.WeightResultBean;
import com.galmevex.ozo.ui.home.contract.WeighingContract;
import com.galmevex.ozo.ui.home.model.WeighingModel;
import com.galmevex.ozo.ui.home.presenter.WeighingPresenter;
import com.galmevex.ozo.ui.home.view.NumberAnimTextView;
import com.galmevex.ozo.util.ImageLoaderUtils;
import com.galmevex.ozo.util.JsonUtils;
import com.galmevex.ozo.util.LogUtils;
import com.galmevex.ozo.util.SPUtils;
import com.galmevex.ozo.util.StringUtils;
import com.galmevex.ozo.util.ToastUitl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.functions.Consumer;

/**
 * 首页手动测量功能页面
 */
public class WeighingActivity extends BaseActivity<WeighingPresenter, WeighingModel> implements WeighingContract.View, VTDeviceManager.VTDeviceManagerListener, NumberAnimTextView.NumberAnimStopListener {

    /**
     * Request code for the enable-Bluetooth dialog, matched again in onActivityResult.
     */
    private static final int BLE_OPEN_REQUESTCODE = 100;
    private NumberAnimTextView mTv_tizhong;
    private ImageView iv_title_back;
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private ImageView image4;
    private RelativeLayout mRlSetWeighing;
    private ImageView ivHead;
    private TextView tvName;
    private VTDeviceManager mBleManager;
    /**
     * mAge, mSex and mHeight stay 0 when preferences hold nothing, and are copied into userJson
     * each time scanBluetooth runs.
     */
    private int mAge;
    private int mSex;
    private float mHeight;
    private Date birthDate;
    /**
     * Scale reported by service or advertisement discovery; mDataListener is attached to it, and
     * it receives userJson.
     */
    private VTDeviceScale mDevice;
    private JSONObject userJson; //用户信息Json
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Latest parsed measurement. It is null until the scale sends a reply whose code is not 200,
     * and numberAnimatStop posts nothing while it is null.
     */
    private WeightResultBean mWeightResultBean;
    private int mStopAnimat;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_weighting;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {

        // SPUtils returns the stored Integer or the default 0, so an absent age leaves mAge at 0.
        if ((Integer) SPUtils.get(this, "member_age", 0)!= 0) {
            mAge = (Integer) SPUtils.get(this, "member_age",0);

        }

        if (!StringUtils.isEmpty((String) SPUtils.get(this, "member_sex",""))) {
            String s = (String) SPUtils.get(this, "member_sex","");
            // Sex is stored as a string; a non-numeric value makes parseInt throw here.
            mSex = Integer.parseInt(s);
        }

        if (!StringUtils.isEmpty((String) SPUtils.get(this, "member_height",""))) {
            String s = (String) SPUtils.get(this, "member_height","");
            // Height is parsed as a whole number and widened to float, so "170" gives 170.0, while
            // "170.5" throws.
            mHeight =Integer.parseInt(s);
        }

        // Starts the permission request and the Bluetooth check before the views are looked up;
        // the scan path uses only the fields read above, not the views.
        requestpermission();
        mTv_tizhong = findViewById(R.id.tv_tizhong);
        iv_title_back = findViewById(R.id.iv_title_back);
        ivHead = findViewById(R.id.iv_member_head);
        tvName = findViewById(R.id.tv_member_name);
        image1 = (ImageView) findViewById(R.id.image1);
        image2 = (ImageView) findViewById(R.id.image2);
        image3 = (ImageView) findViewById(R.id.image3);
        image4 = (ImageView) findViewById(R.id.image4);
        mRlSetWeighing = findViewById(R.id.rl_weighing_num);
        // The weight text and its container stay hidden until onDataAvailable parses a result.
        mTv_tizhong.setVisibility(View.GONE);
        mRlSetWeighing.setVisibility(View.GONE);
        String nickName = (String) SPUtils.get(this, "member_nickname", "");
        tvName.setText("你好,"+nickName);
        String avatarStr = (String) SPUtils.get(this, "member_avatar", "");
        if(!StringUtils.isEmpty(avatarStr)){
            ImageLoaderUtils.displayCircle(this,ivHead,avatarStr);
        }else {
            ivHead.setImageResource(R.mipmap.ic_default_avatar);
        }

        // Lets the number view call numberAnimatStop, which is where the upload is triggered.
        mTv_tizhong.setStopListener(this);
        // Starts the spinning images, which run until a result or a disconnect calls
        // stopAnimation.
        addNumber();
    }

    private void requestpermission() {

        // RxPermissions emits one Boolean for the whole group, true only when every listed
        // permission is granted, so a single denial takes the settings branch.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.BLUETOOTH,
                        Manifest.permission.BLUETOOTH_ADMIN,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (!aBoolean) {
                            Toast.makeText(BaseApplication.getAppContext(), "获取定位权限失败，蓝牙将无法正常使用，请到设置界面授权", Toast.LENGTH_SHORT).show();
                            // After a one-second delay, the app's system details screen opens so
                            // the user can grant permissions by hand.
                            mHandler.postDelayed(() -> {
                                Uri packageURI = Uri.parse("package:com.galmevex.ozo");
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                startActivity(intent);
                            }, 1000);


                        } else if (mBleManager != null) {
                            // Granted after the scan below started without the location, which
                            // finds no scale: scan again.
                            scanBluetooth(mBleManager);
                        }

                    }
                });
        final PackageManager pm = getPackageManager();
        // Without Bluetooth LE support nothing more happens here: no scan starts and the spinners
        // keep turning.
        if (pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // Initializes Bluetooth adapter.
            final BluetoothManager mBluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
            mBluetoothAdapter = mBluetoothManager.getAdapter();

            // When Bluetooth is off, the system enable dialog is shown and the scan starts from
            // onActivityResult instead.
            if (mBluetoothAdapter.isEnabled()) {
                //蓝牙开启状态
                if (mBleManager == null) {
                    // The manager is a shared instance, fetched once and kept for the permission
                    // callback, onActivityResult and onDestroy.
                    mBleManager = VTDeviceManager.getInstance();
                }
                LogUtils.loge("weighing5", "蓝牙1");
                scanBluetooth(mBleManager);

            } else {
                Intent openBle = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(openBle, BLE_OPEN_REQUESTCODE);
            }
        }

    }

    private void scanBluetooth(VTDeviceManager m) {

        // Key, listener and start are applied to the field mBleManager, while the scan uses the
        // parameter; every caller passes mBleManager, so both are the same object.
        mBleManager.setKey("YOUR_VTBLE_KEY");
        // Registers this activity for the device callbacks below before BLE is started.
        mBleManager.setDeviceManagerListener(this);
        mBleManager.startBle(this);


        // Rebuilt on each scan from mAge, mHeight and mSex, for example age 30, height 170 and
        // gender 1; it reaches the scale only after a code 200 reply.
        userJson = new JSONObject();
        try {
            userJson.put("age", mAge);
            userJson.put("height", mHeight);
            userJson.put("gender", mSex);
            Log.e("scanBluetooth", userJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<VTModelIdentifier> vtModels = new ArrayList<>();

        //添加需要扫描的设备广播识别码，同时只能支持扫描一个体脂秤，循环添加会覆盖。
        VTModelIdentifier identifier = new VTModelIdentifier((byte) 3, (byte) 3, (byte) 6, (byte) 0x0F);
        vtModels.add(identifier);
        //开始扫描
        LogUtils.loge("weighing6", "连接===" + vtModels.size());
        // Scans with a limit of 30 for the single model in vtModels; matches are handled in
        // onDeviceAdvDiscovered and onDeviceServiceDiscovered.
        m.startScan(30, vtModels);
    }

    private void addNumber() {
        // setAnimate also assigns its rotation to image2 and image3 on every call, so after these
        // three calls image1 keeps -540, image2 and image3 share the last 540 rotation, and
        // rotate_anim is started on image4 three times.
        setAnimate(image1, -540);
        setAnimate(image2, 540);
        setAnimate(image3, 540);
    }

    /**
     * Builds a rotation from 0 to todegress about the view centre, 2 s per cycle at constant
     * speed, and sets it on the given image and on image2 and image3; it then loads and starts
     * rotate_anim on image4.
     */
    private void setAnimate(final ImageView image1, float todegress) {
        RotateAnimation rotate = new RotateAnimation(0, todegress,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setDuration(2000);
        // -1 is Animation.INFINITE, so the rotation repeats until stopAnimation clears it.
        rotate.setRepeatCount(-1);
        // setAnimation only attaches the rotation, which starts when the view is next drawn,
        // unlike the startAnimation call used for image4.
        image1.setAnimation(rotate);
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        image2.setAnimation(rotate);
        image3.setAnimation(rotate);

        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        LinearInterpolator lin1 = new LinearInterpolator();
        operatingAnim.setInterpolator(lin1);
        image4.startAnimation(operatingAnim);
        operatingAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    @Override
    public void initEvent() {
        iv_title_back.setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁蓝牙对象
        if (mBleManager != null) {
            // The manager exists only once Bluetooth was found enabled; without Bluetooth LE, or
            // while the enable dialog is pending, it stays null and nothing is released.
            mBleManager.releaseBleManager();
        }
    }

    @Override
    public void onInited() {
        LogUtils.loge("weighing", "onInited===");
    }

    @Override
    public void onDeviceDiscovered(VTDevice vtDevice) {
        LogUtils.loge("weighing7", "onDeviceDiscovered===");
    }

    /**
     * 设备连接上了
     *
     * @param vtDevice
     */
    @Override
    public void onDeviceConnected(VTDevice vtDevice) {
        LogUtils.loge("weighing8", "onDeviceConnected===");

    }

    /**
     * 设备断开连接
     *
     * @param vtDevice
     */
    @Override
    public void onDeviceDisconnected(VTDevice vtDevice) {
        LogUtils.loge("weighing9", "onDeviceDisconnected===");
        // A dropped connection stops the spinners; the views stay as they are and no new scan is
        // started.
        stopAnimation();
    }

    private void stopAnimation() {
        // Each image is cleared only while it holds an animation, so a second call, after a result
        // and then a disconnect, has no further effect.
        if(image1.getAnimation()!=null) {
            image1.clearAnimation();
        }
        if(image2.getAnimation()!=null) {
            image2.clearAnimation();
        }
        if(image3.getAnimation()!=null) {
            image3.clearAnimation();
        }
        if(image4.getAnimation()!=null) {
            image4.clearAnimation();
        }
    }

    @Override
    public void onDeviceServiceDiscovered(VTDevice vtDevice) {
        LogUtils.loge("weighing", "onDeviceServiceDiscovered===");
        // Both this callback and onDeviceAdvDiscovered store the device and attach mDataListener,
        // so either one is enough to route data to onDataAvailable.
        mDevice = (VTDeviceScale) vtDevice;
        mDevice.setScaleDataListener(mDataListener);
    }

    @Override
    public void onDevicePaired(VTDevice vtDevice) {
        LogUtils.loge("weighing10", "onDevicePaired===");
    }

    @Override
    public void onScanStop() {
        LogUtils.loge("weighing11", "onScanStop===");
    }

    @Override
    public void onDeviceAdvDiscovered(VTDevice vtDevice) {
        LogUtils.loge("weighing12", "onDeviceAdvDiscovered===");
        mDevice = (VTDeviceScale) vtDevice;
        mDevice.setScaleDataListener(mDataListener);
    }

    @Override
    public void onDeviceAdvDisappeared(VTDevice vtDevice) {
        LogUtils.loge("weighing13", "onDeviceAdvDisappeared===");
    }
    /**
     * 带测量体征数据返回到这里
     */
    VTDeviceScale.VTDeviceScaleListener mDataListener = new VTDeviceScale.VTDeviceScaleListener() {

        @Override
        public void onDataAvailable(String res) {
            super.onDataAvailable(res);
            LogUtils.loge("weighing111-----res------>     " , res.toString());
            try {
                // The reply's code field picks the branch: 200 is answered by sending userJson to
                // the scale, and any other value is read as a finished measurement. A missing or
                // non-integer code throws and lands in the catch below.
                if ((int) new JSONObject(res).get("code") == 200) {
                    WeightResponseBean bean = JsonUtils.parse(res, WeightResponseBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });

                    // The scale receives age, height and gender only at this point, not when it
                    // connects.
                    mDevice.setmUserInfo(userJson);

                } else {
                    Log.e("onDataAvailable", res);

                    //这个是秤
                    mWeightResultBean = JsonUtils.parse(res, WeightResultBean.class);
                    //设置测量结果
                    stopAnimation();
                    // image4 is hidden outright, while the other spinners are only stopped.
                    image4.setVisibility(View.GONE);
                    mRlSetWeighing.setVisibility(View.VISIBLE);
                    mTv_tizhong.setVisibility(View.VISIBLE);
                    // Animates the weight text from 0 to the measured value, for example 0 up to
                    // 62.5; numberAnimatStop is this view's stop callback.
                    mTv_tizhong.setNumberString("0", "" + mWeightResultBean.getDetails().getWeight());
                    List list = mWeightResultBean.getDetails().getBmiRange();
                    LogUtils.loge("weighing2","bmiRange=="+list.size());
                    String userId = (String) SPUtils.get(WeighingActivity.this, "member_id","");
                    // Tags the result with the member_id that MemberManagerActivity stores, or an
                    // empty string if none is stored.
                    mWeightResultBean.setMemberId(userId);

                }

            } catch (Exception e) {
                // Any parse or view error is only logged; the screen stays as it was and no retry
                // is made.
                e.printStackTrace();
                LogUtils.loge("weighing4", "e=" + e.toString());

            }

        }





        @Override
        public void onRssiReceived(int rssi) {
            super.onRssiReceived(rssi);
        }
    };

    @Override
    public void returnToken(BaseResponse baseResponse) {
        LogUtils.loge("weighing14", "s.getcode==" + baseResponse.getState() +"   "+baseResponse.getData());
        // Navigation happens only on state 200 with non-empty data; otherwise the screen stays
        // open with the result shown.
        if (baseResponse.getState() ==200 && !StringUtils.isEmpty(baseResponse.getData() + "")) {
            //保存成功,跳转上传成功页面
            mHandler.postDelayed(() -> {
                Intent intent = new Intent(WeighingActivity.this, WeighingResultActivity.class);
                intent.putExtra("bodyDetailId", baseResponse.getData() + "");
               startActivity(intent);
                this.finish();
            },300);

        }

    }

    /**
     * Created along with the activity on the main thread, so posted tasks run there; it carries
     * the settings delay and the result-screen delay.
     */
    Handler mHandler = new Handler();

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void numberAnimatStop(int value) {
        LogUtils.loge("weighing111-----i==------>     " + value);
        mStopAnimat = value;
        // Only the value 100 triggers the upload, and only once a result has been parsed.
        if(value==100){
            LogUtils.loge("weighing111-----2==------>     " + value);
            if (mWeightResultBean != null) {
                // Ages from 10 to 99 inclusive are accepted; an age missing from preferences stays
                // 0 and gets the toast instead of a post, and so does 100.
                if(mAge<10 || mAge>99){
                    ToastUitl.showShort("测量报告无法生成哦~");
                    return;
                }
                // Posts the result with empty strings for the other two arguments; the presenter's
                // answer arrives in returnToken.
                mPresenter.postMeasurementData(this, "", mWeightResultBean,"");
            }
        }

    }

    @Override
    public void onEvent(Object event) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A declined request does not return RESULT_OK and is ignored, which leaves the spinners
        // running without a scan.
        if (resultCode == RESULT_OK && requestCode == BLE_OPEN_REQUESTCODE) {
            //打开蓝牙操作
            LogUtils.loge("weighing9", "蓝牙请求回调===");
            final PackageManager pm = getPackageManager();
            if (pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                // Initializes Bluetooth adapter.
                final BluetoothManager mBluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
                mBluetoothAdapter = mBluetoothManager.getAdapter();

                if (mBluetoothAdapter.isEnabled()) {
                    //蓝牙开启状态
                    if (mBleManager == null) {
                        mBleManager = VTDeviceManager.getInstance();
                    }
                    LogUtils.loge("weighing5", "蓝牙1");
                    scanBluetooth(mBleManager);

                } else {
                    // If Bluetooth is still off after the dialog, the screen closes.
                    finish();
                }
            }
        }
    }
}
