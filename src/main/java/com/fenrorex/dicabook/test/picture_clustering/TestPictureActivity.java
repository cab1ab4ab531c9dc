/*
 * A test screen that requests image-loading permissions and watches PictureActivityViewModel's
 * clustering state, hiding the progress indicator once clustering succeeds or fails. Its buttons
 * clear the stored cluster response data or open the main screen. btnTest shows the progress
 * indicator, loads device photos through LoadDevicePhoto and hands the result to the view model's
 * clustering request, whose callbacks also dismiss the progress. btnBubbleTest sets up the bubble
 * view and updates its text from a background thread.
 */
package com.fenrorex.dicabook.test.picture_clustering;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.fenrorex.dicabook.MainActivity;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.manager.LoadDevicePhoto;
import com.fenrorex.dicabook._0_photo_select.viewmodel.IsRequestMode;
import com.fenrorex.dicabook._0_photo_select.viewmodel.PictureActivityViewModel;
import com.fenrorex.dicabook._0_root.RootActivity;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.data.TimeMillDebug;
import com.fenrorex.dicabook.databinding.ActivityTestPictureBinding;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.manager.cluster.GpsDataSameCheck;
import com.fenrorex.dicabook.manager.permission.PermissionManager;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import java.util.ArrayList;

public class TestPictureActivity extends RootActivity {

    ActivityTestPictureBinding binding;
    private String TAG = "TestPictureActivity";
    /**
     * Kept as a field because inside the anonymous listener and Runnable classes below, this would
     * refer to the inner object rather than the activity.
     */
    private TestPictureActivity mActivity;
    private PictureActivityViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTestPictureBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        mActivity = this;

        //권한 모두 허용 되었는지 검사
        new PermissionManager(mActivity, AndroidUtils.getCheckPermissionListsOfLoadImage(), 1234).isNeedPermission_AndRequest(mActivity);

        // Scoped to this activity, so the same view model instance is returned for the activity's
        // lifetime.
        viewModel = new ViewModelProvider(mActivity).get(PictureActivityViewModel.class);
        viewModel.getIsClusterRequestMode().observe(mActivity, new Observer<IsRequestMode>() {
            @Override
            public void onChanged(IsRequestMode isRequestMode) {
                // Only the two terminal modes end the wait; any other mode leaves the progress
                // indicator showing.
                if(isRequestMode == IsRequestMode.IS_REQUEST_MODE_SUCCESS || isRequestMode == IsRequestMode.IS_REQUEST_MODE_FAIL) {
                    //clustering 끝남
                    Log.d(TAG, "");

                    // Pairs with showProgress in btnTest, whose clustering callbacks dismiss the
                    // progress as well.
                    AndroidUtils.dismissProgress();
                }
            }
        });

        binding.btnTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        binding.btnRemoveCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored data and the text view are cleared together, so the screen shows no
                // stale result afterwards.
                AppDB.getInstance().deleteClusterResponseData();

                binding.tv.setText("");
                InAppToast.showCenter(mActivity, "캐시 삭제 됐습니다.");

            }
        });

        binding.btnMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is not finished, so it stays on the back stack beneath the main
                // screen.
                Intent intent = MainActivity.getIntent(mActivity, false);
                mActivity.startActivity(intent);
            }
        });

    }

    /**
     * Sizes are scaled through SizeUtilsNew.getW_Size before the bubble is set up, then a
     * background thread counts i from 0 to 100 inclusive. That is 101 updates 100 ms apart,
     * roughly ten seconds.
     */
    private void btnBubbleTest() {
        int textSize = SizeUtilsNew.getW_Size(mActivity, 13);
        String text = mActivity.getResources().getString(R.string.check_clustering);
        int width = SizeUtilsNew.getW_Size(mActivity, 200);
        int height = SizeUtilsNew.getW_Size(mActivity, 40);
        binding.bubbleViewGroup.setInit(text, textSize, width, height, 5);

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i=0 ; i<=100 ; i++) {
                    String str = mActivity.getResources().getString(R.string.check_clustering);
                    // The loop variable changes each pass, so an effectively final copy is needed
                    // for the Runnable to capture.
                    final int finalI = i;
                    // View updates must happen on the UI thread, so each step is posted there
                    // while the sleep stays on the background thread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            binding.bubbleViewGroup.setText(str, String.valueOf(finalI));
                        }
                    });
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // An interrupt ends the loop by rethrowing as an unchecked exception on
                        // the background thread.
                        throw new RuntimeException(e);
                    }
                }
            }
        });
        t.start();
    }

    /**
     * The progress indicator is shown first and dismissed only in the clustering callbacks or the
     * view model observer. The photo load runs through execute(), and its end callback starts
     * clustering with the loaded device data.
     */
    private void btnTest() {
        AndroidUtils.showProgress(mActivity);

        new LoadDevicePhoto(new LoadDevicePhoto.CallbackLoadDevicePhoto() {
            @Override
            public void end( LoadDevicePhoto.DeviceResultData deviceResultData) {
                // 디바이스 사진 전부 가져옴


                viewModel.requestClusteringAlbum(deviceResultData, new PictureActivityViewModel.AutoMoveCallback() {
                    @Override
                    public void notAutoMove() {
                        AndroidUtils.dismissProgress();


                        Log.d(TAG, "");
                    }
                    @Override
                    public void doAutoMove() {
                        //클러스터링 끝남 페이지 이동해야함
                        AndroidUtils.dismissProgress();

                        Log.d(TAG, "");

                    }
                });
            }
        }).execute();
    }


    /**
     * The body is empty, so calling it has no effect.
     */
    public void afterLoadGps( ArrayList<PictureDto> devicePhotoList, GpsDataSameCheck gpsDataSameCheck, TimeMillDebug totalTimeDebug) {
    }




}
